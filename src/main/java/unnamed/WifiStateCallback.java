/*
 * Copies isConnected from each network-state intent into the shared WifiStateMonitor's connected
 * field; an intent without network info leaves the last value in place.
 */
package unnamed;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.staturn.control_sdk.strategy.WifiControlMonitor;

/** Keeps the monitor's connected state from Wi-Fi network broadcasts. */
public final class WifiStateCallback implements WifiControlMonitor.Callback {
    final WifiStateMonitor monitor;

    public WifiStateCallback(WifiStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onChanged(Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null) {
            monitor.connected = info.isConnected();
        }
    }
}
