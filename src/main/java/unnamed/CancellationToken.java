/*
 * Carries only a reference to its source, which holds all the state.
 */
package unnamed;

/** The consumer side of a CancellationTokenSource. */
public final class CancellationToken {
    final CancellationTokenSource source;

    CancellationToken(CancellationTokenSource source) {
        this.source = source;
    }
}
