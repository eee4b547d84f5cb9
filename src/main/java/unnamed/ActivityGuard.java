/*
 * Static checks that gate activity starts and creation. The guard is on only when the application
 * context is null.
 */
package unnamed;

import android.content.Context;

/**
 * The check at the top of each Activity: the guard trips only when there is no application
 * context to start in; a normal start of a named screen is let through.
 */
public final class ActivityGuard {
    public static boolean isGuardEnabled(Context appContext) {
        return appContext == null;
    }

    /**
     * A start needs the guard off and a class name, so a null name returns false even with the
     * guard off.
     */
    public static boolean canStart(boolean guardEnabled, String className) {
        return !guardEnabled && className != null;
    }

    /**
     * Creation depends on the guard alone.
     */
    public static boolean canCreate(boolean guardEnabled, String className) {
        return !guardEnabled;
    }
}
