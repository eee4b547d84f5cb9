package unnamed;

/** Hook of the clean-notification feature, kept in CleanDataWrapper. */
public interface CleanNotifyCallback {
}
