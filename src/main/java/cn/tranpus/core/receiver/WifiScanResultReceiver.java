/*
 * Diffs each Wi-Fi scan against the hosts found in the previous one. Results whose SSID maps to a
 * known device are kept once per ssid. New ones are stored in DataManager.foundDevices and
 * announced. Previous hosts that are now missing are announced as lost. hosts carries this state
 * between broadcasts, and reset() clears it so the next scan reports every match as new.
 */
package cn.tranpus.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import unnamed.DataManager;
import unnamed.DeviceEvent;
import unnamed.DeviceLookup;
import unnamed.PeerFoundEvent;
import unnamed.PeerLostEvent;
import unnamed.WifiAutoConnector;

/** Turns Wi-Fi scan results into hosts found (PeerFoundEvent) and hosts gone (PeerLostEvent). */
public final class WifiScanResultReceiver extends BroadcastReceiver {
    public boolean scanEnabled;
    private final HashMap<String, DeviceEvent> hosts = new HashMap<>();

    public WifiScanResultReceiver(WifiAutoConnector connector) {
    }

    public void reset() {
        hosts.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while scanEnabled is false are ignored, and hosts is left as it
        // was.
        if (!scanEnabled) {
            return;
        }
        List<ScanResult> results = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults();
        HashMap<String, DeviceEvent> seen = new HashMap<>();
        DataManager dm = DataManager.getInstance();
        for (ScanResult r : results) {
            DeviceEvent d = DeviceLookup.findByName(r.SSID);
            // Skips SSIDs with no matching device and repeat entries for the same ssid within one
            // scan.
            if (d == null || seen.containsKey(d.ssid)) {
                continue;
            }
            // Removing the entry both finds an earlier host and strips it from the lost set used
            // below. The earlier DeviceEvent object is the one carried forward. Example: previous
            // hosts {A, B} and a scan with A and C announce C as found and B as lost, leaving
            // hosts {A, C}.
            DeviceEvent known = hosts.remove(d.ssid);
            seen.put(d.ssid, known != null ? known : d);
            if (known == null) {
                synchronized (dm.lock) {
                    // The write happens under dm.lock, the lock shared with other readers of
                    // foundDevices.
                    dm.foundDevices.put(d.id, d);
                }
                EventBus.getDefault().post(new PeerFoundEvent(d));
            }
        }
        for (DeviceEvent gone : hosts.values()) {
            EventBus.getDefault().post(new PeerLostEvent(gone));
        }
        hosts.clear();
        hosts.putAll(seen);
    }
}
