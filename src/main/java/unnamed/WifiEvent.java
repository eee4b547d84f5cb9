/*
 * Immutable holder of one state code, fixed at construction.
 */
package unnamed;

/** Event: Wi-Fi search state: 0 searching, 2 hotspot retry, 3 Wi-Fi failed, 4 hotspot failed, 5 target dropped. */
public final class WifiEvent {
    public final int state;

    public WifiEvent(int state) {
        this.state = state;
    }
}
