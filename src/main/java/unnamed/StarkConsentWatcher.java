/*
 * Turns a consent broadcast into state: the decision is stored in StarkState.personalized, written
 * through MultiPrefs under stark_personalized, then announced by running each StarkState.listeners
 * entry in order.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Records the user's answer on personalised ads and tells the listeners. */
public final class StarkConsentWatcher {
    public final Context context;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Only the exact disagree action gives false; any other action, null included, counts
            // as agreement.
            boolean agreed = !"fantasy.google.ad.disagree".equals(intent.getAction());
            StarkState.personalized = agreed;
            MultiPrefs.putBoolean(context, "stark_base_sharepref", "stark_personalized", agreed);
            for (Runnable listener : StarkState.listeners) {
                listener.run();
            }
        }
    };

    public StarkConsentWatcher(Context context) {
        this.context = context;
    }
}
