/*
 * An immutable event carrying the int state that was set.
 */
package unnamed;

/** Event: WifiStateHolder state was set. */
public final class StateChangedEvent {
    public final int state;

    public StateChangedEvent(int state) {
        this.state = state;
    }
}
