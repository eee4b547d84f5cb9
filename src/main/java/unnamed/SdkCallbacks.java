/*
 * Holds the app's callbacks in one eagerly created singleton; each field stays null until the app
 * sets it.
 */
package unnamed;

/** The app's callbacks handed to the SDK parts. */
public final class SdkCallbacks {
    private static final SdkCallbacks INSTANCE = new SdkCallbacks();
    /**
     * SdkState's receiver reads this on every screen-on, so a later change takes effect at the
     * next one.
     */
    public AdNotifyManager.AdNotifyListener adListener;
    public CrossCallback statusCallback;
    public PermissionHost permissionDelegate;
    public ScreenStatusObserver permissionListener;
    public LockerStatusListener lockerStatusListener;

    public static SdkCallbacks getInstance() {
        return INSTANCE;
    }
}
