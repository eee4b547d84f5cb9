/*
 * Immutable pair of an int type and a payload; the one-argument constructor leaves the payload
 * null.
 */
package unnamed;

/** A general event: an int code and an optional object. */
public final class TransferEvent {
    public final int type;
    public final Object data;

    public TransferEvent(int type) {
        this(type, null);
    }

    public TransferEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
