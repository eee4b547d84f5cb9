package unnamed;

/** A listener a dialog keeps for its owner; it has no callbacks of its own. */
public interface Listener2 {
}
