package unnamed;

import android.content.Context;

/**
 * Stand-in for the sign-in service's session. Resetting signs the user out; the service's stand-in never signs
 * anyone in, so there is nothing to clear.
 */
public final class AccountSession {
    public static void reset(Context context) {
    }
}
