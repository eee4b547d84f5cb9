/*
 * Immutable serializable holder of one refusal reason code, the nonzero value that
 * RequestHandler.check returns.
 */
package unnamed;

import java.io.Serializable;

/** The host's answer to a refused join: 1 refused, 2 inviting friends, 3 old app, 4 busy. */
public final class RejectInfo implements Serializable {
    public final int reason;

    public RejectInfo(int reason) {
        this.reason = reason;
    }
}
