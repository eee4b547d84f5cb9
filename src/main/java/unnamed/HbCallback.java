package unnamed;

/** The app's side of the HummingBird update check; it asks for nothing more. */
public class HbCallback {
}
