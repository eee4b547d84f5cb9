/*
 * Two static hooks for the Wi-Fi connector: one cancels the pending ConnectTimer timeout, the
 * other hands the system WifiManager from Globals.appContext to WifiUtils.ensureWifiEnabled.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Steps the Wi-Fi connector takes before it connects or scans again. */
public final class ConnectionChecks {
    /** The host's network is joined: the join timeout is over; the TCP connect has its own. */
    static void beforeConnect() {
        ConnectTimer.stop();
    }

    /** Scanning needs Wi-Fi on; the user may have turned it off while searching. */
    static void beforeScan() {
        WifiUtils.ensureWifiEnabled((WifiManager) Globals.appContext.getSystemService(Context.WIFI_SERVICE));
    }
}
