/*
 * Reacts to the locker feature switch. Turning it off or on saves the notification flag, stops or
 * starts the screen watcher and service, and reports a "cs_usr_dist" usage event. onStart and
 * onStop only toggle the watcher and service. The reports carry type_s "1" for the default state,
 * "2" for off and "3" for on.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class LockerActionCallback implements FeatureSwitchListener {
    final Context appContext;

    public LockerActionCallback(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final void onSwitchedOff() {
        NotificationSender.saveNotifyFlag(this.appContext, false);
        ScreenStateHelper.stopWatcher(this.appContext);
        ScreenStateHelper.stopService(this.appContext);
        Bundle b = new Bundle();
        b.putString("name_s", "cs_usr_dist");
        b.putString("type_s", "2");
        UsageReporter.report(b);
    }

    @Override
    public final void onSwitchedOn() {
        // On switch-on the notification flag follows NotifyAdConfig's enabled state instead of
        // being set to true; switch-off always writes false.
        NotificationSender.saveNotifyFlag(this.appContext, NotifyAdConfig.getInstance(this.appContext).isEnabled());
        ScreenStateHelper.startWatcher(this.appContext);
        ScreenStateHelper.startService(this.appContext);
        Bundle b = new Bundle();
        b.putString("name_s", "cs_usr_dist");
        b.putString("type_s", "3");
        UsageReporter.report(b);
    }

    @Override
    public final void onDefaultState() {
        Bundle b = new Bundle();
        b.putString("name_s", "cs_usr_dist");
        b.putString("type_s", "1");
        UsageReporter.report(b);
    }

    @Override
    public final void onStop() {
        // Exceptions from the watcher and service calls are swallowed here, whereas the switch
        // callbacks let them propagate.
        try {
            ScreenStateHelper.stopWatcher(this.appContext);
            ScreenStateHelper.stopService(this.appContext);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onStart() {
        try {
            ScreenStateHelper.startWatcher(this.appContext);
            ScreenStateHelper.startService(this.appContext);
        } catch (Exception ex) {
        }
    }
}
