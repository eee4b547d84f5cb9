/*
 * A process-wide singleton holds what the app supplies (callbacks, context and guide display),
 * while static helpers read consent through AppUtils and FantasyPrefs. The context must be set
 * before isMainProcess and the callbacks before launchGuide, since both use them without a null
 * check.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Consent-guide state of this process: the app's callbacks, the consent store and the receiver
 * that applies a later agreement.
 */
public final class FantasyBootstrap {
    private static final FantasyBootstrap INSTANCE = new FantasyBootstrap();
    public static boolean initialized;
    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled; other broadcasts are ignored. The application context
            // is passed on, not the receiver's context.
            if ("action.fantasy.agree".equals(intent.getAction())) {
                AgreementHandler.onAgreed(context.getApplicationContext());
            }
        }
    };
    public BootstrapCallbacks callbacks;
    public Context context;
    public GuideDisplay guideDisplay;
    public final Store store = new Store();

    public static FantasyBootstrap getInstance() {
        return INSTANCE;
    }

    public boolean isMainProcess() {
        // The main process is the one whose name equals the package name, which is the name
        // Android gives it by default.
        return context.getPackageName().equals(ChannelHelper.getProcessName());
    }

    /** Only a display style above 0 asks for the guide's own screen; 0 leaves it to the app. */
    public boolean shouldShowGuide() {
        // With no callbacks set, the guide's screen is never asked for.
        return callbacks != null && callbacks.getDisplayStyle() > 0;
    }

    public static void fillBundle(Bundle data, Context context) {
        // Stored as the string 1 or 0, not as a boolean.
        data.putString("fantasy_agree_s", AppUtils.isAgreed() ? "1" : "0");
    }

    public static final class Store {
        public int getVersion(Context context) {
            // Gives 0 when no version has been stored.
            return FantasyPrefs.getInt(context, "latest_fantasy_version");
        }

        public boolean isAgreed() {
            return AppUtils.isAgreed();
        }
    }

    public static class GuideEntry {
        public final String name;

        public GuideEntry(String name) {
            this.name = name;
        }
    }

    /** What the app tells the consent guide. */
    public abstract static class BootstrapCallbacks {
        public abstract String getRouterClassName();

        public abstract String getGuideClassName();

        public abstract boolean isPlanetEligible();

        public abstract String getChannel();

        public abstract void logEvent(int eventId, Bundle params);

        public abstract GuideEntry createEntry();

        public abstract void onGuideDone(boolean success);

        public abstract String[] getDismissActivities();

        public abstract int getIconRes();

        /**
         * These are defaults a subclass may override: the guide is supported, and display style 0
         * leaves the guide to the app, as shouldShowGuide reads it.
         */
        public boolean isSupported() {
            return true;
        }

        public int getDisplayStyle() {
            return 0;
        }

        /** Opens the app's router, which shows the guide until consent is given. */
        public static void launchGuide(Context context) {
            Intent intent = new Intent();
            intent.setClassName(context, INSTANCE.callbacks.getRouterClassName());
            // Needed because the context may not be an activity, and Android refuses to start an
            // activity from a non-activity context without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Written only after startActivity returns, so a launch that throws leaves the flag
            // unset.
            FantasyPrefs.putBoolean(context, "show_already", true);
        }
    }
}
