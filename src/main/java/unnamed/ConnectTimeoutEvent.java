package unnamed;

/** Event: joining a host's network took too long. */
public final class ConnectTimeoutEvent {
}
