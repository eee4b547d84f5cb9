/*
 * An immutable event that carries a single access-point state number, set at construction.
 */
package unnamed;

/** Event: the access point changed; state 12 is starting, 15 is up. */
public final class HotspotEvent {
    public final int state;

    public HotspotEvent(int state) {
        this.state = state;
    }
}
