// Stand-in for the control SDK's Wi-Fi monitor: its receiver passes each broadcast to the callback.
package org.staturn.control_sdk.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Nothing here registers the receiver in b or sets c, and a broadcast that arrives while c is null
 * is dropped.
 */
public class WifiControlMonitor {
    public Context a;
    public BroadcastReceiver b;
    public Callback c;

    public WifiControlMonitor(Context context) {
        a = context;
    }

    public interface Callback {
        void onChanged(Intent intent);
    }

    public static class WifiMonitorBroadcastReceiver extends BroadcastReceiver {
        final WifiControlMonitor monitor;

        public WifiMonitorBroadcastReceiver(WifiControlMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (monitor.c != null) {
                monitor.c.onChanged(intent);
            }
        }
    }
}
