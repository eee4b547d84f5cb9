/*
 * Process-wide holder for one preloaded ad, its loader, an application context and a load
 * listener. The fields are public so a load listener can store the result on it and forward
 * callbacks.
 */
package unnamed;

import android.content.Context;

public final class AdPreloader {
    private static AdPreloader instance;
    public AdObject ad;
    public AdLoader adLoader;
    public Context context;
    public AdLoadListener listener;

    private AdPreloader(Context context) {
        // Keeps only the application context, so the singleton does not retain an activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static AdPreloader getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreloader(context);
        }
        return instance;
    }

    /**
     * An ad counts as valid only when it has content and is not expired, destroyed or used; a null
     * ad gives false.
     */
    public static boolean isAdValid(AdObject adObject) {
        return adObject != null
               && adObject.getContent() != null
               && !adObject.isExpired()
               && !adObject.isDestroyed()
               && !adObject.isUsed();
    }
}
