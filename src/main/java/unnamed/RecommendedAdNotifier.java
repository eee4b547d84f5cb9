package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("LongLogTag")
public class RecommendedAdNotifier {
    private static RecommendedAdNotifier instance;
    /**
     * Cleared on every exit of RecommendedAdNotifier$1, whether or not it posts a notification.
     */
    public boolean busy;

    private RecommendedAdNotifier() {

    }

    public static RecommendedAdNotifier getInstance() {
        if (instance == null) {
            synchronized (RecommendedAdNotifier.class) {
                if (instance == null) {
                    instance = new RecommendedAdNotifier();
                }
            }
        }
        return instance;
    }
}
