/*
 * An immutable pair of the chat text and the device that sent it.
 */
package unnamed;

/** A chat line that arrived, with the device that wrote it. */
public final class ChatReceived {
    public final String text;
    public final DeviceEvent sender;

    public ChatReceived(String text, DeviceEvent sender) {
        this.text = text;
        this.sender = sender;
    }
}
