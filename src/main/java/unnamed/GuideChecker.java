/*
 * Answers from the bootstrap singleton's shouldShowGuide, whatever context is passed in.
 */
package unnamed;

import android.content.Context;

/** Whether the consent guide's own screen may open at start. */
public final class GuideChecker {
    public static boolean canShow(Context context) {
        return FantasyBootstrap.getInstance().shouldShowGuide();
    }
}
