package unnamed;

/** HummingBird update settings; the app keeps the defaults. */
public interface HummingBirdSettings {
}
