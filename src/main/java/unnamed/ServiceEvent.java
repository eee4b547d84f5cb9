package unnamed;

/** Event: the transfer service changed state. */
public final class ServiceEvent {
}
