/*
 * Starts or stops the keep-alive daemon set depending on an integer level read from
 * mars_soldier.prop through SoldierProp. Daemon events are logged through EventLogger, and a prefs
 * flag is passed to setEnabled. The builder gathers an account service, three daemons and,
 * optionally, FantasyService before DaemonInternal.start.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fantasy.guide.service.FantasyService;
import com.lachesis.common.AlexListener;
import com.lachesis.gcm.daemon.GcmDaemon;
import com.lachesis.model.AccountLachesisDaemon;
import com.lachesis.module.jobscheduler.daemon.JobSchedulerDaemon;

public final class DaemonLauncher {
    // starts the keep-alive daemons in the main process when the soldier state allows it
    public static void launch(Context context) {
        boolean enabled = true;
        // Runs only when the current process name equals the package name; other processes and a
        // null context do nothing.
        if(context != null && context.getPackageName().equals(ChannelHelper.getProcessName())) {
            context = context.getApplicationContext();
            SoldierProp prop = new SoldierProp(context);
            int initLevel = prop.getInt("soldier_state", 0);
            if(initLevel > 0) {
                DaemonInternal.setListener(new AlexListener() {
                    @Override
                    public final void a(int i, Bundle bundle) {
                        EventLogger.get("lachesis").log(i, bundle);
                    }
                });
                // Any stored value other than 1, including the default 0, passes false to
                // setEnabled; start is still called either way.
                if(SharedPrefs.getPrefs(context).getInt("xal.lachesis.enable", 0) != 1) {
                    enabled = false;
                }

                DaemonInternal.setEnabled(enabled);
                DaemonBuilder builder = (new DaemonBuilder()).addService("common.marsdaemon.AccountService").addDaemon(new JobSchedulerDaemon.a()).addDaemon(new GcmDaemon.a()).addDaemon(new AccountLachesisDaemon.Builder());
                if(!AppUtils.isFantasyServiceDisabled()) {
                    builder.addService(FantasyService.class.getName());
                    Intent intent = new Intent();
                    intent.setClass(context, FantasyService.class);
                    context.startService(intent);
                }

                DaemonInternal.start(context, builder);
            } else {
                // A level of 0 or below, which is also the default, stops the daemons.
                DaemonInternal.stop(context);
            }

        }
    }
}
