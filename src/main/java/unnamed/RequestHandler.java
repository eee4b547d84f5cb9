/*
 * check maps the state of a TransferManager to an admission code.
 */
package unnamed;

/** Decides on the host whether a joining peer is let in; Result carries a decided request. */
public final class RequestHandler {
    public static final class Result {
        public final DeviceEvent device;
        public final Object payload;

        public Result(DeviceEvent device, Object payload) {
            this.device = device;
            this.payload = payload;
        }
    }

    /** 0 lets the peer in, else the RejectInfo reason. */
    static int check(TransferManager manager) {
        // Mode 4 takes priority over the active flag: in that mode the answer is 2 even when the
        // manager is active.
        if (manager.mode == 4) {
            return 2;
        }
        // Otherwise an active manager lets the peer in (0) and an inactive one answers 4.
        return manager.active ? 0 : 4;
    }
}
