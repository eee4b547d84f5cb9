/*
 * Listens for connectivity changes and Wi-Fi on/off changes and turns them into two callbacks.
 * Wi-Fi state broadcasts pass straight through with their state value. Connectivity broadcasts are
 * compared with a snapshot of the connected flag and IP address, first taken at register. The
 * change callback fires only when that pair differs from the snapshot.
 */
package com.misaza.maxwell.ui.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import unnamed.NetworkUtils;

/** Hears Wi-Fi changes: a changed Wi-Fi connection or address, and the Wi-Fi on/off state. */
public final class WifiStatusReceiver extends BroadcastReceiver {
    public interface Callback {
        void onWifiChanged();

        void onWifiStateChanged(int state);
    }

    private final Callback callback;
    private String lastState;

    public WifiStatusReceiver(Callback callback) {
        this.callback = callback;
    }

    public void register(Context context) {
        // The snapshot is taken before registering, so the sticky connectivity broadcast delivered
        // on registration is compared with the current state and does not fire the callback when
        // nothing changed.
        lastState = state(context);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    private static String state(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Joins the connected flag and the address as an int, such as 'false:0' when disconnected,
        // so a new address with the same flag still counts as a change.
        return NetworkUtils.isWifiConnected(context) + ":" + (wm == null ? 0 : wm.getConnectionInfo().getIpAddress());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            callback.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
            return;
        }
        String now = state(context);
        if (!TextUtils.equals(now, lastState)) {
            lastState = now;
            callback.onWifiChanged();
        }
    }
}
