package unnamed;

/**
 * A class handle any events dispatched from UI thread or background thread.
 *
 */
public class EventHandler {

    /**
     * @param event the event dispatched.
     */
    public void handleEvent(Object event) {
    }
}
