/*
 * A process-wide singleton on the application context. init creates the WifiControlMonitor once
 * and reads the strategy into allowed. start registers controlMonitor.b for network-state and
 * screen-off broadcasts only when allowed, and stop unregisters it; WifiStateCallback writes
 * connected.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.staturn.control_sdk.strategy.WifiControlMonitor;

/** Watches Wi-Fi state for the control features while the control strategy allows them. */
public final class WifiStateMonitor {
    private static WifiStateMonitor instance;
    public final Context context;
    public WifiControlMonitor controlMonitor;
    public boolean allowed;
    public boolean connected;

    private WifiStateMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WifiStateMonitor getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context argument.
            instance = new WifiStateMonitor(context);
        }
        return instance;
    }

    /**
     * Must run before start, which does nothing while controlMonitor is null.
     */
    public void init() {
        if (controlMonitor == null) {
            controlMonitor = new WifiControlMonitor(context);
        }
        refresh();
    }

    public void refresh() {
        // Only updates the flag; call stop or start afterwards for a change to take effect.
        allowed = ControlStrategy.isAllowed(context);
    }

    public void stop() {
        if (controlMonitor != null && controlMonitor.b != null) {
            try {
                // Unregistering something not registered throws IllegalArgumentException, so
                // stopping before start, or twice, is swallowed here.
                context.unregisterReceiver(controlMonitor.b);
            } catch (Exception e) {
            }
        }
    }

    public void start() {
        if (controlMonitor != null && controlMonitor.b != null && allowed) {
            IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(controlMonitor.b, filter);
        }
    }
}
