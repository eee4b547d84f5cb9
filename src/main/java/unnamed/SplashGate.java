/*
 * One static, replaceable Callback slot; setting it again overwrites the earlier callback.
 */
package unnamed;

/** Where the splash screen goes when it ends. */
public final class SplashGate {
    public static Callback callback;

    public interface Callback {
        void onFinished();
    }
}
