package unnamed;

/** Listener of the clean-notification feature, kept in CleanDataWrapper. */
public interface CleanNotifyListener {
}
