package com.wonderdev.loxo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;
import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.media.MediaProvider;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Sets up the device that Robolectric stands in for, as a phone would have it. */
public final class Device {
    private Device() {
    }

    public static void setUp(Application app) {
        provider(MediaProvider.class, "media");
        provider(ContactsProvider2.class, "com.android.contacts");
    }

    private static void provider(Class<? extends android.content.ContentProvider> cls, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = cls.getName();
        Robolectric.buildContentProvider(cls).create(info);
    }

    /** A hotspot in range: its name is in the Wi-Fi scan results. */
    public static void hotspotInRange(Application app, String ssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(r));
    }

    /** Joins the network the app enabled last; that hotspot's gateway (the host) is this machine. */
    public static void joinEnabledNetwork(Application app) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Pair<Integer, Boolean> last = shadowOf(wm).getLastEnabledNetwork();
        if (last == null || wm.getConnectionInfo().getNetworkId() == last.first) {
            return;
        }
        WifiConfiguration config = shadowOf(wm).getWifiConfiguration(last.first);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(config.SSID.replace("\"", ""));
        shadowOf(info).setNetworkId(last.first);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf(wm).setDhcpInfo(dhcp);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
