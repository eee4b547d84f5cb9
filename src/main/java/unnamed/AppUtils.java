/*
 * Answers the start-up gate and consent questions with fixed values, except for the consent state.
 * That state is read from ConsentManager on every call, so it changes as soon as the user agrees
 * in the first-run guide.
 */
package unnamed;

import android.content.Context;

import com.belvoto.transfer.TheApplication;

/** The start-up block check and the agreement/consent state the app reads. */
public final class AppUtils {
    /** 0 lets the screen or service start; nothing blocks a normal start. */
    public static int getBlockReason(Context context) {
        return 0;
    }

    /** The first-run policy agreement is asked for before the explorer opens. */
    public static boolean isAgreementRequired() {
        return true;
    }

    /** Whether the user has given consent (through the first-run guide). */
    public static boolean isAgreed() {
        // Uses the application context, so it works without a screen's context. needsConsent is
        // the same check, inverted, on a context the caller passes in.
        return ConsentManager.isAgreed(TheApplication.appContext);
    }

    public static int getAgreeState() {
        // Numeric form of isAgreed: 1 when consent is stored, 0 otherwise.
        return isAgreed() ? 1 : 0;
    }

    /** A feature still needs the user's consent until it has been given. */
    public static boolean needsConsent(Context context) {
        return !ConsentManager.isAgreed(context);
    }

    /** The consent switches are offered in the settings. */
    public static boolean shouldShowDataPermission(Context context) {
        return true;
    }

    public static boolean isGuideDisabled() {
        return false;
    }

    public static boolean isShowOnceMode() {
        return true;
    }

    /** The consent SDK's own background service is not run; its stand-in needs none. */
    public static boolean isFantasyServiceDisabled() {
        return true;
    }

    public static boolean isMonitorDisabled(Context context) {
        return false;
    }
}
