/*
 * A device counts as supported exactly when ControlStrategy allows it for the given context.
 */
package unnamed;

import android.content.Context;

public final class DeviceSupportChecker implements DeviceSupportPolicy {

    @Override
    public final boolean isDeviceSupported(Context context) {
        return ControlStrategy.isAllowed(context);
    }
}
