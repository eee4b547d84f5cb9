/*
 * Static state is shared by all callers. save records whether Wi-Fi was on and the connected
 * network id, and sets changed. restore acts only after a save: it resets the hotspot, turns Wi-Fi
 * back on if it was on and rejoins the network. Both restore and reconnect end in clear, so a
 * second restore does nothing.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Saves the Wi-Fi state before the hotspot is used and brings it back afterwards. */
public final class WifiRestorer {
    /** Set while the saved state differs from the current one. */
    public static boolean changed;
    private static boolean wifiWasOn;
    /**
     * -1 means no network was recorded.
     */
    private static int networkId = -1;

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static void save(Context context) {
        WifiManager wm = wifi(context);
        wifiWasOn = WifiUtils.isWifiOn(wm);
        // Also -1 when the manager reports no connection info.
        networkId = wm.getConnectionInfo() == null ? -1 : wm.getConnectionInfo().getNetworkId();
        changed = true;
    }

    public static void clear() {
        changed = false;
        wifiWasOn = false;
        networkId = -1;
    }

    /** Turns the hotspot off and Wi-Fi back on as it was. */
    public static void restore(Context context) {
        if (changed) {
            WifiManager wm = wifi(context);
            HotspotController.getInstance().resetAp(wm);
            if (wifiWasOn) {
                WifiUtils.setWifiEnabled(wm, true);
            }
            reconnect(context);
        }
    }

    /** Rejoins the network the phone was on. */
    public static void reconnect(Context context) {
        WifiUtils.enableNetwork(networkId);
        clear();
    }
}
