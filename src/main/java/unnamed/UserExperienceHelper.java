/*
 * Keeps one context in a static field and stores the plan flag as user_experience in the
 * data_permission preferences; configClass and extras are only held here for other code to read.
 */
package unnamed;

import android.content.Context;

/**
 * The user experience plan (usage statistics) and what the statistics service is set up with. The
 * plan is joined until the user leaves it here or in the first-run guide.
 */
public final class UserExperienceHelper {
    private static Context context;
    static Class<?> configClass;
    static Object extras;

    public static void init(Context ctx) {
        // The application context is preferred so the static field does not keep an activity
        // alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void registerConfig(Context ctx, Class<?> config) {
        init(ctx);
        configClass = config;
    }

    public static void registerExtras(Object provider) {
        extras = provider;
    }

    public static boolean isEnabled() {
        // Before init, and while the flag was never written, the plan reads as joined.
        return context == null || context.getSharedPreferences("data_permission", Context.MODE_PRIVATE).getBoolean("user_experience", true);
    }

    public static void setEnabled(boolean enabled) {
        // Before init the choice is dropped unsaved.
        if (context != null) {
            context.getSharedPreferences("data_permission", Context.MODE_PRIVATE).edit().putBoolean("user_experience", enabled).apply();
        }
    }
}
