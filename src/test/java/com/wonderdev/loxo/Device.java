/*
 * Configures the Robolectric-shadowed phone before a test starts any activity: it registers the
 * media and contacts providers, mounts and sizes shared storage, connects Wi-Fi, fixes media
 * durations, denies usage access and installs two apps with usage history. All of this lives in
 * the shadows of the given Application's system services, so setUp must run first in each test.
 * usageAccess, hotspot, hotspotInRange and joinEnabledNetwork then change one part of that state
 * in the middle of a test.
 */
package com.wonderdev.loxo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Process;
import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.media.MediaProvider;
import java.net.InetAddress;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.util.Pair;
import java.util.Collections;

/** Sets up the device that Robolectric stands in for, as a phone would have it. */
public final class Device {
    private Device() {
    }

    public static void setUp(Application app) {
        // Each provider is built and created under its authority, so queries for "media" and
        // "com.android.contacts" reach these provider instances.
        provider(MediaProvider.class, "media");
        provider(ContactsProvider2.class, "com.android.contacts");
        // 32 GB of shared storage, mounted (the app hears of it), 12 GB of it free; public folders under it, Download already there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Public directories are rooted at the external storage directory, so DIRECTORY_DOWNLOADS
        // resolves to a Download folder under it, which the next line creates.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // The mount broadcast is sent only after the state and folders exist; idling the main
        // looper delivers it to current receivers before setUp goes on.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        ShadowLooper.idleMainLooper();
        // Counts are total, free and available blocks: 8388608 is 32 × 262144 and 3145728 is 12 ×
        // 262144, so at 262144 blocks per GB the disk is 32 GB with 12 free and 20 used, the
        // "20.00 GB used of 32.00 GB" the category grid shows.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 3145728, 3145728);
        // Wi-Fi on and connected; the phone's address on it is this machine's.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A fresh WifiInfo gets the loopback address and becomes the connection info, so the app
        // reading its Wi-Fi address sees this machine.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // the phone's decoder: any media file plays for a minute
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source reports a 60000 ms duration and no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        // The user has not given the app usage access yet.
        usageAccess(app, false);
        // Two installed apps: a chat app used today, a game last used three months ago.
        long day = 86400000L, now = System.currentTimeMillis();
        // Chat's stats run from a day ago to now, last used now, with one hour (3600000 ms) in the
        // foreground.
        app(app, "com.example.chat", "Chat", now - day, now, 3600000L);
        // Game's stats run from 91 to 90 days ago, last used 90 days ago, with ten minutes (600000
        // ms) in the foreground.
        app(app, "com.example.game", "Game", now - 91 * day, now - 90 * day, 600000L);
    }

    /** The user gives the app usage access, or has not (false). */
    public static void usageAccess(Context context, boolean granted) {
        // Not granted maps to MODE_DEFAULT, the state before the user has decided, rather than to
        // a refusal.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }

    /** The user turns the phone's hotspot on under this name, or off (null): its configuration and the system's sticky state broadcast. */
    public static void hotspot(Context context, String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // A null ssid leaves the configuration without a name, and the broadcast below reports the
        // hotspot disabled.
        config.SSID = ssid;
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiApConfiguration(config);
        // The broadcast is sticky, so receivers registered later still get the current hotspot
        // state.
        context.sendStickyBroadcast(new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_AP_STATE, ssid != null ? WifiManager.WIFI_AP_STATE_ENABLED : WifiManager.WIFI_AP_STATE_DISABLED));
    }

    /**
     * Installs pkg under label and adds one INTERVAL_BEST usage record whose last timestamp and
     * last use are both to.
     */
    private static void app(Application app, String pkg, String label, long from, long to, long foreground) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(from)
                        .setLastTimeStamp(to).setLastTimeUsed(to).setTotalTimeInForeground(foreground).build());
    }

    private static void provider(Class<? extends android.content.ContentProvider> cls, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = cls.getName();
        Robolectric.buildContentProvider(cls).create(info);
    }

    /** A hotspot in range: its name is in the Wi-Fi scan results. */
    public static void hotspotInRange(Application app, String ssid) {
        // Replaces the scan results with this single entry, so earlier results are dropped.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(r));
    }

    /** Joins the network the app enabled last; that hotspot's gateway (the host) is this machine. */
    public static void joinEnabledNetwork(Application app) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Pair<Integer, Boolean> last = shadowOf(wm).getLastEnabledNetwork();
        // Returns without a broadcast when nothing was enabled or when the connection already has
        // that network id, so repeated calls are harmless.
        if (last == null || wm.getConnectionInfo().getNetworkId() == last.first) {
            return;
        }
        WifiConfiguration config = shadowOf(wm).getWifiConfiguration(last.first);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Configured SSIDs are stored in quotes on Android; the quotes are stripped so the
        // connection info carries the bare name.
        shadowOf(info).setSSID(config.SSID.replace("\"", ""));
        shadowOf(info).setNetworkId(last.first);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf(wm).setDhcpInfo(dhcp);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast goes out last, after connection info, DHCP and active network are all set,
        // so receivers that read them see the joined network.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
