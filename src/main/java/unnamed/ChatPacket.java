/*
 * Travels over ObjectOutputStream. The file constructor copies title, size and type from the local
 * row so the receiver gets them, while the transient message field stays on the sending side.
 */
package unnamed;

/** A chat line (text) or a file header (title, size, type) followed on the link by its bytes. */
public final class ChatPacket extends Packet {
    public String text, title;
    public long size;
    public int fileType;
    /** The local row of a file being sent or received. */
    public transient ChatMessage message;

    public ChatPacket(String text) {
        this.text = text;
    }

    public ChatPacket(ChatMessage message, DeviceEvent target) {
        this.message = message;
        this.target = target;
        this.title = message.title;
        this.size = message.size;
        this.fileType = message.fileType;
    }
}
