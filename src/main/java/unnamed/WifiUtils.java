/*
 * Static Wi-Fi client helpers working on one WifiManager taken from the application context at
 * class load, or on managers that callers pass in. They check whether Wi-Fi is on and compare the
 * connected SSID, with its quotes removed, against DeviceLookup or a given name. They also join a
 * network by SSID, reusing a saved configuration or adding an open one, and build an InetAddress
 * from WifiManager's int form. sendMessage hands a text message to UdpSender on its own thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class WifiUtils
{
	/**
	 * Set when the class loads, so Globals.appContext must be set before any WifiUtils method is
	 * first used.
	 */
	private static WifiManager wifiManager = (WifiManager)Globals.appContext.getSystemService(Context.WIFI_SERVICE);

	public static boolean ensureWifiEnabled(WifiManager manager)
	{
		// Enabling is requested only when Wi-Fi is neither on nor turning on.
		return (isWifiOn(manager) || setWifiEnabled(manager, true));
	}

	public static boolean setWifiEnabled(WifiManager manager, boolean enabled)
	{
		try {
			// Any exception, a SecurityException for instance, becomes false.
			return manager.setWifiEnabled(enabled);
		}
		catch (Exception e) {
			return false;
		}
	}

	public static String stripQuotes(String ssid)
	{
		if (TextUtils.isEmpty(ssid)) {
			return ssid;
		}

		// Needs more than two chars, so a lone pair of quotes or a single quote character comes
		// back unchanged, while a quoted name such as "home" loses its quotes.
		if (ssid.startsWith("\"") && ssid.endsWith("\"") && (ssid.length() > 2)) {
			return ssid.substring(1, ssid.length()-1);
		}

		return ssid;
	}

	public static boolean isConnectedToUnknownNetwork(WifiManager wifiManager, ConnectivityManager connectivityManager)
	{
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// Only an active Wi-Fi network in the connected state counts; with mobile data active this
		// gives false even if Wi-Fi is associated.
		boolean isConnected = ((activeNetwork != null)
				&& (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				&& (activeNetwork.getState() == NetworkInfo.State.CONNECTED));
		if (isConnected) {
			if (connectionInfo != null) {
				String connectedSsid = connectionInfo.getSSID();
				if (!TextUtils.isEmpty(connectedSsid)) {
					// True when DeviceLookup doesn't know the SSID; a missing or empty SSID gives
					// false, not true.
					return (DeviceLookup.findByName(WifiUtils.stripQuotes(connectedSsid)) == null);
				}
			}
		}

		return false;
	}

	public static boolean isConnectedToKnownDevice(WifiManager wifiManager, ConnectivityManager connectivityManager)
	{
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		boolean isConnected = ((activeNetwork != null)
				&& (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				&& (activeNetwork.getState() == NetworkInfo.State.CONNECTED));
		if (isConnected && (connectionInfo != null)) {
			String connectedSsid = connectionInfo.getSSID();
			if (!TextUtils.isEmpty(connectedSsid)) {
				// Both this and isConnectedToUnknownNetwork give false when not connected, so the
				// two are not complements of each other.
				return (DeviceLookup.findByName(WifiUtils.stripQuotes(connectedSsid)) != null);
			}
		}

		return false;
	}

	public static boolean isConnectedTo(WifiManager wifiManager, ConnectivityManager connectivityManager, String ssid)
	{
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// Unlike the two checks above, the active network's type isn't checked here, only that it
		// is connected.
		boolean isConnected = ((activeNetwork != null) && (activeNetwork.getState() == NetworkInfo.State.CONNECTED));
		if (isConnected) {
			if (connectionInfo != null) {
				String connectedSsid = connectionInfo.getSSID();
				if (!TextUtils.isEmpty(connectedSsid)) {
					// An empty expected ssid matches any connected SSID.
					if (TextUtils.isEmpty(ssid)) {
						return true;
					}

					// Surrounding quotes are stripped inline before the exact, case-sensitive
					// comparison.
					return TextUtils.equals((connectedSsid.startsWith("\"") && connectedSsid.endsWith("\""))
							? connectedSsid.substring(1, connectedSsid.length() - 1)
							: connectedSsid, ssid);
				}
			}
		}

		return false;
	}

	public static void enableNetwork(int netId)
	{
		// -1 is what addNetwork returns on failure, so that id is skipped.
		if (netId != -1) {
			wifiManager.enableNetwork(netId, true);
		}
	}

	public static InetAddress intToInetAddress(int hostAddress)
	{
		// The int holds the first octet in its low byte, as WifiManager reports addresses; e.g.
		// 0x0101A8C0 gives 192.168.1.1.
		byte[] addressBytes = { (byte)(0xff & hostAddress),
								(byte)(0xff & (hostAddress >> 8)),
								(byte)(0xff & (hostAddress >> 16)),
								(byte)(0xff & (hostAddress >> 24)) };

		try {
			// getByAddress does no lookup and throws only for a wrong array length, which a
			// four-byte array never has.
			return InetAddress.getByAddress(addressBytes);
		}
		catch (UnknownHostException e) {
			e.getMessage();
			return null;
		}
	}

	public static void sendMessage(String message, int messageType)
	{
		// The payload is the message, a caret and the type, so hello and 3 give hello^3, sent to
		// TransferManager's UDP port.
		new Thread(new UdpSender(message + "^" + messageType, TransferManager.udpPort, true)).start();
	}

	public static boolean isWifiOn(WifiManager manager)
	{
		int wifiState = manager.getWifiState();
		return ((wifiState == WifiManager.WIFI_STATE_ENABLED) || (wifiState == WifiManager.WIFI_STATE_ENABLING));
	}

	public static void connectToNetwork(String ssid)
	{
		int targetNetworkId = -1;
		List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
		if (configuredNetworks != null) {
			int configuredCount = configuredNetworks.size();
			if (configuredCount > 0) {
				for (int i = 0; i < configuredCount; i++) {
					WifiConfiguration configuredNetwork = configuredNetworks.get(i);
					String configuredSsid = configuredNetwork.SSID;
					// A null or empty ssid never matches a saved network and so always goes to the
					// add branch; quotes are stripped on both sides and the first match wins.
					boolean isSameNetwork = (!TextUtils.isEmpty(configuredSsid) && !TextUtils.isEmpty(ssid))
							? TextUtils.equals(WifiUtils.stripQuotes(configuredSsid), WifiUtils.stripQuotes(ssid))
							: false;

					if (isSameNetwork) {
						targetNetworkId = configuredNetwork.networkId;
						break;
					}
				}
			}
		}

		if (targetNetworkId != -1) {
			wifiManager.enableNetwork(targetNetworkId, true);
		}
		else {
			// add an open network for the given SSID
			WifiConfiguration wifiConfig = new WifiConfiguration();
			// Saved SSIDs need quotes to be read as plain text names, hence the added quotes; if
			// adding fails, netId is -1.
			wifiConfig.SSID = "\"" + ssid + "\"";
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.status = WifiConfiguration.Status.ENABLED;
			int netId = wifiManager.addNetwork(wifiConfig);
			wifiManager.enableNetwork(netId, true);
		}
	}
}
