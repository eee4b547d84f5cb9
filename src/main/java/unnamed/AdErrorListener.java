package unnamed;

/** Error listener of the login page's ad slot. */
public final class AdErrorListener {
}
