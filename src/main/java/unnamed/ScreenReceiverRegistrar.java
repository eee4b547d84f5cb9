/*
 * Continuation that registers ScreenReceiverHandler's receiver for screen-on and screen-off
 * broadcasts. It does so only when the handler has a context and the locker-guide ad switch
 * evaluates to 1. It always returns null, and registration errors are swallowed.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import bolts.Task;

public final class ScreenReceiverRegistrar implements Continuation<Void, Object> {
    final Context appContext;

    public ScreenReceiverRegistrar(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object then(Task<Void> task) throws Exception {
        ScreenReceiverHandler screenReceiverHandler = ScreenReceiverHandler.getInstance(this.appContext);
        if (!(screenReceiverHandler.context == null)) {
            LockerGuideConfig remoteConfig = LockerGuideConfig.getInstance(screenReceiverHandler.context);
            // The local setting "locker.notify.guide.ad.enable", default 1, is passed as the
            // default to the remote lookup of "OGAqlB6". Whatever value that lookup returns
            // decides, and only 1 enables registration.
            int localValue = remoteConfig.getInt("locker.notify.guide.ad.enable", 1);
            boolean enabled = false;
            if (remoteConfig.remoteConfig.getValue(remoteConfig.context, "OGAqlB6", localValue) == 1) {
                enabled = true;
            }
            if (enabled) {
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    // The system delivers screen-on and screen-off broadcasts only to receivers
                    // registered at runtime, which is why registration happens in code here.
                    intentFilter.addAction("android.intent.action.SCREEN_ON");
                    intentFilter.addAction("android.intent.action.SCREEN_OFF");
                    screenReceiverHandler.context.registerReceiver(screenReceiverHandler.receiver, intentFilter);
                    return null;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
