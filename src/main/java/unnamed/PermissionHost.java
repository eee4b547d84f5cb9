/*
 * Callback contract: two on/off queries, two enablers and a raw main Class accessor.
 */
package unnamed;

/** Lock-screen switches the SDK glue may read or turn on. */
public interface PermissionHost {
    boolean isSmartLockerOn();

    boolean isCallReminderOn();

    void enableSmartLocker();

    void enableCallReminder();

    Class getMainClass();
}
