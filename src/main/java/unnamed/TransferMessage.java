/*
 * Builds an app-share reply that always passes a null package list to its parent.
 */
package unnamed;

/** An app-share answer without a package list. */
public final class TransferMessage extends AppShareReplyPacket {
    public TransferMessage(int action, DeviceEvent from, DeviceEvent to) {
        super(action, from, to, null);
    }
}
