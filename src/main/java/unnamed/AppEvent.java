/*
 * Immutable pair of an event type code and an untyped payload object.
 */
package unnamed;

/** An event of a sharing session on the app's event bus: a type code and what it concerns. */
public final class AppEvent {
    public final int type;
    public final Object payload;

    public AppEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
