/*
 * Immutable event carrying a peer device and an app count, both fixed in the constructor for
 * subscribers to read.
 */
package unnamed;

/** Event: a peer's app list; appCount < 0 offers to ask for it, otherwise it is its size. */
public final class OthersApkEvent {
    public final DeviceEvent device;
    public final int appCount;

    public OthersApkEvent(DeviceEvent device, int appCount) {
        this.device = device;
        this.appCount = appCount;
    }
}
