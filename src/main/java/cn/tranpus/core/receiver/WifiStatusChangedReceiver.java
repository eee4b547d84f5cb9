/*
 * Handles two kinds of broadcasts. A hotspot state-change broadcast is turned into a HotspotEvent.
 * Any other action checks whether the device is now on the network the connector is waiting for,
 * and if so marks WifiRestorer.changed and calls connector.startConnecting(). Hotspot states other
 * than 12 and 13 are ignored.
 */
package cn.tranpus.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;

import unnamed.HotspotEvent;
import unnamed.WifiApHelper;
import unnamed.WifiAutoConnector;
import unnamed.WifiRestorer;
import unnamed.WifiStateHolder;
import unnamed.WifiUtils;

/**
 * Hotspot state changes (12 starting, 13 up) become HotspotEvents, and joining the chosen host's
 * network starts the connection to it.
 */
public final class WifiStatusChangedReceiver extends BroadcastReceiver {
    private final WifiAutoConnector connector;

    public WifiStatusChangedReceiver(WifiAutoConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        if (WifiApHelper.ACTION_AP_STATE_CHANGED.equals(intent.getAction())) {
            int state = WifiApHelper.getApStateExtra(intent);
            if (state == 12) {
                EventBus.getDefault().post(new HotspotEvent(12));
            } else if (state == 13) {
                // The holder is set before posting, so subscribers that read WifiStateHolder on
                // the event already see 15.
                WifiStateHolder.setState(15);
                EventBus.getDefault().post(new HotspotEvent(15));
            }
        } else if (connector.pendingSsid != null && WifiUtils.isConnectedTo(wm,
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE), connector.pendingSsid)) {
            // Reached only for a non-hotspot action, with pendingSsid non-null and the device
            // connected to that SSID.
            WifiRestorer.changed = true;
            connector.startConnecting();
        }
    }
}
