/*
 * Records consent by setting "show_already", then tells the bootstrap's guide callbacks, if set,
 * that the guide finished with true.
 */
package unnamed;

import android.content.Context;

/** Applies the user's consent: the guide counts as shown and the guide callbacks hear the result. */
public final class AgreementHandler {
    public static void onAgreed(Context context) {
        FantasyPrefs.putBoolean(context, "show_already", true);
        FantasyBootstrap bootstrap = FantasyBootstrap.getInstance();
        if (bootstrap.callbacks != null) {
            bootstrap.callbacks.onGuideDone(true);
        }
    }
}
