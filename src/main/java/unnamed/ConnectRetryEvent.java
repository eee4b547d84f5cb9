/*
 * Event object with a constant code field that is always 1.
 */
package unnamed;

/** Event: the hotspot can't be started here (code 1), so the user is guided to open it. */
public final class ConnectRetryEvent {
    public final int code = 1;
}
