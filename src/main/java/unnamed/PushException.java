package unnamed;

/**
 * Checked exception that carries only a message.
 */
public final class PushException extends Exception {
	public PushException(String msg) {
		super (msg);
	}
}
