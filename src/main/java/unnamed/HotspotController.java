/*
 * Keeps one process-wide controller that, once started, listens for Wi-Fi scan, Wi-Fi state and
 * connectivity broadcasts and rescans every five seconds. Each scanned SSID that DeviceLookup
 * recognizes is added to DataManager's found-device map on a background task. The controller also
 * switches the hotspot through WifiApHelper: startAp remembers the configuration in place before
 * it changes anything, and stopAp or resetAp put that saved configuration back and clear it. start
 * and stop must be paired on the same controller, since stop is what unregisters the receiver and
 * cancels the timer task held in fields.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class HotspotController
{
	private static HotspotController instance;
	private static final String TAG = "tx";
	private ScanReceiver scanReceiver;
	private Timer timer = new Timer();
	private TimerTask scanTask;
	private HashSet<String> foundSsids = new HashSet<>();


	private HotspotController()
	{
	}
	
	public static HotspotController getInstance()
	{
		if (instance == null) {
			instance = new HotspotController();
		}
		return instance;
	}

	public final void start(Context ctx)
	{		
		if (ctx == null) {
			return;
		}
		
		final WifiManager wifiManager = (WifiManager)ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return;
		}
		
		// An active hotspot is switched off and the saved configuration restored before scanning
		// begins; getInstance returns this same object, as the constructor is private.
		if (WifiApHelper.isApActive(wifiManager)) {
			HotspotController controller = HotspotController.getInstance();
			controller.resetAp(wifiManager);
		}

		// A registered receiver means start already ran, so repeated calls add no second receiver
		// or timer task, though the hotspot reset above still runs each time.
		if (scanReceiver != null) {
			return;
		}
		
		scanReceiver = new ScanReceiver(this);
		IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		ctx.registerReceiver(scanReceiver, filter);
		wifiManager.startScan();

		if (scanTask != null) {
			scanTask.cancel();
		}
		
		scanTask = new TimerTask()
		{
			@Override
			public final void run()
			{
				if (wifiManager != null) {
					try {
						wifiManager.startScan();
					}
					catch (Exception e) { }
				}
			}
		};
		// The first rescan fires 3 s after start, then every 5 s on the controller's single Timer
		// thread; startScan exceptions are swallowed so the task keeps running.
		timer.schedule(scanTask, 3000, 5000);
	}
	
	/**
	 * Either field may already be null, so stop can run before start or twice; the Timer itself
	 * isn't cancelled and a later start reuses it.
	 */
	public final void stop(Context ctx)
	{
		if (scanReceiver != null) {
			ctx.unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
		
		if (scanTask != null) {
			scanTask.cancel();
			scanTask = null;
		}
	}




	/**
	 * Hotspot configuration in place before startAp first changed it; null means nothing is saved.
	 */
	public WifiConfiguration savedApConfig;

	public final boolean stopAp(WifiManager manager)
	{
		// With a saved configuration the hotspot is turned off, turned back on with it and the
		// configuration written back, then forgotten; without one it is enabled with a null
		// configuration, and true is returned whatever the helpers report.
		if (savedApConfig != null) {
			WifiApHelper.disableAp(manager, null);
			WifiApHelper.enableAp(manager, savedApConfig);
			WifiApHelper.setApConfiguration(manager, savedApConfig);
			savedApConfig = null;
		}
		else {
			WifiApHelper.enableAp(manager, (WifiConfiguration)null);
		}
		
		return true;
	}
	
	public final boolean startAp(WifiManager manager, String ssid)
	{
		WifiConfiguration apConfiguration = WifiApHelper.getApConfiguration(manager);
		// Only the first call after a restore saves, so repeated startAp calls keep the
		// configuration from before the first change rather than one set here.
		if (savedApConfig == null) {
			savedApConfig = apConfiguration;
		}
		
		boolean isApActive = WifiApHelper.isApActive(manager);
		if (isApActive && savedApConfig != null) {
			if (TextUtils.equals(ssid, savedApConfig.SSID)) {
				return true;
			}
			else {
				WifiApHelper.disableAp(manager, apConfiguration);
			}
		}
		
		// An empty SSID returns false after any disable above, leaving the hotspot off.
		if (TextUtils.isEmpty(ssid)) {
			return false;
		}

		return WifiApHelper.startApWithSsid(manager, ssid);
	}
	
	public final boolean resetAp(WifiManager manager)
	{
		int apState = WifiApHelper.getApState(manager);
		WifiApHelper.disableAp(manager, null);
		// The saved configuration is cleared only when writing it back succeeds, so a failed reset
		// keeps it for another try; with nothing saved, setApConfiguration returns false and the
		// hotspot stays disabled.
		boolean result = WifiApHelper.setApConfiguration(manager, savedApConfig);

		if (result) {
			savedApConfig = null;
		}
		
		return result;
	}




	static final class ScanReceiver extends BroadcastReceiver
	{
		HotspotController owner;
		private long lastScanTime;
		private WifiManager wifiManager;
		
		ScanReceiver(HotspotController c)
		{
			owner = c;
			wifiManager = (WifiManager)Globals.appContext.getSystemService(Context.WIFI_SERVICE);
		}
		
		@Override
		public final void onReceive(Context ctx, Intent intent)
		{
			long now = System.currentTimeMillis();
			// Broadcasts of any action arriving within 500 ms of the last handled one are dropped;
			// e.g. a state change at 1000 followed by scan results at 1300 loses the scan results.
			if (((now - lastScanTime) > 500)) {
				lastScanTime = now;

				String action = intent.getAction();
				if (TextUtils.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, action)) {
					// Scan results are read on a background thread rather than the main thread
					// that onReceive runs on.
					Task.callInBackground(new Callable<Void>()
					{
						@Override
						public final Void call() throws Exception
						{
							List<ScanResult> scanResults = wifiManager.getScanResults();
							HashSet<String> scanedSsids = new HashSet<>();
							if (scanResults != null) {
								for (ScanResult result : scanResults) {
									// DeviceLookup returns null for SSIDs it doesn't recognize,
									// and those results are skipped.
									DeviceEvent device = DeviceLookup.findByName(result.SSID);
									if (device != null) {
										scanedSsids.add(device.ssid);

										DataManager dataManager = DataManager.getInstance();
										if (DataManager.debug) {
											Log.i("DataManager", "addFoundDevice: " + device);
										}
										// register each found device only once
										synchronized (dataManager.lock) {
											if (!dataManager.foundDevices.containsKey(device.id)) {
												dataManager.foundDevices.put(device.id, device);
											}
										}
									}
								}
							}

							return null;
						}
					});
				}
			}
		}
	}
}
