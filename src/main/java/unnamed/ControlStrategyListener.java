/*
 * On each handle call, checks ControlStrategy with the stored context and writes "1" or "0" under
 * control_strategy_s into the given Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/** Adds the control strategy state to the feature report. */
public final class ControlStrategyListener implements NotifyHelper.BundleListener {
    final Context context;

    public ControlStrategyListener(Context context) {
        this.context = context;
    }

    @Override
    public void handle(Bundle data) {
        data.putString("control_strategy_s", ControlStrategy.isAllowed(context) ? "1" : "0");
    }
}
