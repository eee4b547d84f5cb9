/*
 * Fills a feature report bundle with the number of registered locker cards under "locker_cards_i",
 * reading LockerCard's registry at each call.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/** Adds the registered locker cards to the feature report. */
public final class SmartLockerNotifyCallback implements NotifyHelper.BundleListener {
    final Context context;

    public SmartLockerNotifyCallback(Context context) {
        this.context = context;
    }

    @Override
    public void handle(Bundle data) {
        data.putInt("locker_cards_i", LockerCard.registry().size());
    }
}
