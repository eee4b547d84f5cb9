/*
 * Callback for the switch's on, off and default states and for its start and stop.
 */
package unnamed;

/** Hears the lock-screen feature switch. */
public interface FeatureSwitchListener {
    void onSwitchedOff();

    void onSwitchedOn();

    void onDefaultState();

    void onStop();

    void onStart();
}
