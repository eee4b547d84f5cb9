/*
 * Static helpers that drive the Wi-Fi hotspot through WifiManager's hidden methods, found by
 * reflection, plus a tethering-settings shortcut, an SSID label and the wlan0 address. Every
 * reflective call catches all exceptions and reports failure as false, null or -1 rather than
 * throwing, so callers must check results. Enabling first switches client Wi-Fi off and gives a
 * blank SSID a single space. The hotspot state comes from the sticky hotspot broadcast when one
 * exists, falling back to the hidden getter.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import cn.tranpus.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class WifiApHelper
{
	public static String ACTION_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";

	static boolean enableAp(WifiManager manager, final WifiConfiguration config)
	{
		int state = manager.getWifiState();
		// Client Wi-Fi is switched off before the hotspot goes on; the result isn't checked, and
		// Wi-Fi stays off even if enabling fails.
		WifiUtils.setWifiEnabled(manager, false);
		
		// A blank SSID becomes one space, changing the caller's object in place.
		if ((config != null) && (TextUtils.isEmpty(config.SSID)) ) {
			config.SSID = " ";
		}

		// Where the hotspot can't be switched by reflection, it runs under the configuration the
		// device takes.
		if (!isApSupported()) {
			return setApConfiguration(manager, config);
		}

		try {
			// The method is looked up on the runtime class on every call; any lookup, access or
			// invocation failure yields false.
			Method apMethod = manager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			return (Boolean)apMethod.invoke(manager, config, true);
		}
		catch (Exception e) {
			return false;
		}
	}

	public static String getSsidLabel(Context ctx)
	{
		return ctx.getString(R.string.ssid_format, SettingsUtils.getNickname(ctx), SettingsUtils.getHotspotSuffix(ctx));
	}
	
	static boolean startApWithSsid(WifiManager manager, String ssid)
	{
		WifiConfiguration wifiConfiguration = new WifiConfiguration();
		wifiConfiguration.SSID = ssid;
		// KeyMgmt.NONE makes an open hotspot with no password.
		wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return enableAp(manager, wifiConfiguration);
	}
	
	static boolean disableAp(WifiManager manager, WifiConfiguration apConfig)
	{
		try {
			Method method = manager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			return (Boolean)method.invoke(manager, apConfig, false);
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public static WifiConfiguration getApConfiguration(WifiManager manager)
	{
		try {
			Method method = manager.getClass().getMethod("getWifiApConfiguration");
			return (WifiConfiguration)method.invoke(manager);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	static boolean setApConfiguration(WifiManager manager, WifiConfiguration configuration)
	{
		// Null is rejected up front, which is how resetAp gets false when nothing was saved.
		if (configuration == null) {
			return false;
		}
		
		try {
			if (TextUtils.isEmpty(configuration.SSID)) {
				configuration.SSID = " ";
			}
			
			Method apMethod = manager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
			boolean result = (Boolean)apMethod.invoke(manager, configuration);
			return result;
		}
		catch (Exception e) {
		}
		
		return false;
	}
	
	static int getApState(WifiManager manager)
	{
		try {
			// The system's last (sticky) hotspot broadcast tells the state where the hidden call can't.
			Intent last = Globals.appContext.registerReceiver(null, getApStateFilter());
			if (last != null) {
				// getApStateExtra gives -1 when the broadcast lacks the state extra.
				return getApStateExtra(last);
			}
			Method method = manager.getClass().getMethod("getWifiApState");
			return (Integer)method.invoke(manager);
		}
		catch (Exception e) {
		}
		
		// -1 means neither route gave a state, and isApActive treats it as inactive.
		return -1;
	}
	
	// 12 = enabling, 13 = enabled
	public static boolean isApActive(WifiManager manager)
	{
		int state = getApState(manager);
		return (state == 12 || state == 13);
	}
	
	public static IntentFilter getApStateFilter()
	{
		try {
			// Reading the constant also overwrites the static ACTION_AP_STATE_CHANGED with the
			// platform's value; null is returned if the field can't be read.
			Field field = WifiManager.class.getField("WIFI_AP_STATE_CHANGED_ACTION");
			ACTION_AP_STATE_CHANGED = (String)field.get(null);
			return new IntentFilter(ACTION_AP_STATE_CHANGED);
		}
		catch (Exception e) {
		}
		
		return null;
	}
	
	public static void openTetherSettings(Context ctx)
	{
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Opens the system Settings tethering screen by explicit component; if that activity
			// is missing, the failure is swallowed and nothing opens.
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity"));
			ctx.startActivity(intent);
		}
		catch (Exception e) {
		}
	}
	
	public static boolean isApSupported()
	{
		// True only up to API 25, except for one device model at API 25; e.g. API 26 gives false,
		// so enableAp only stores the configuration.
		return ((Build.MODEL.equals("Nexus 5") && (Build.VERSION.SDK_INT == 25))
				? false
				: (Build.VERSION.SDK_INT <= 25));
	}
	
	public static int getApStateExtra(Intent intent)
	{	
		try {
			String str = (String)WifiManager.class.getField("EXTRA_WIFI_AP_STATE").get(null);
			return intent.getIntExtra(str, -1);
		}
		catch (Exception e) {}		
		
		return -1;
	}

	public static String getLocalIp(Context ctx)
	{
		try {
			Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
			if (networks != null) {
				while (networks.hasMoreElements()) {
					NetworkInterface intf = networks.nextElement();
					// Only wlan0 is looked at, and its first address that isn't link-local is
					// returned, IPv4 or IPv6 depending on enumeration order.
					if (TextUtils.equals(intf.getName(), "wlan0")) {
						Enumeration<InetAddress> addrs = intf.getInetAddresses();
						while (addrs.hasMoreElements()) {
							InetAddress inetAddress = addrs.nextElement();
							if (!inetAddress.isLinkLocalAddress()) {
								return inetAddress.getHostAddress();
							}
						}
					}
				}
			}
		}
		catch (Exception e) { }
		
		// Fallback when wlan0 is absent, has only link-local addresses, or enumeration fails.
		return ctx.getString(R.string.ap_default_ip);
	}
}
