/*
 * Drives the wifi side of a device connection, using shared state in WifiStateHolder and
 * TransferManager. connect() calls WifiRestorer.save and tries to start a soft access point on a
 * background thread, retrying through delayed handler messages. reset() clears the connection
 * state and rescans, or polls until wifi is enabled. startConnecting() opens a ClientThread to
 * targetNetwork. handleMessage runs the delayed steps, each of which reschedules itself or gives
 * up after a fixed count, and progress is reported by posting WifiEvent objects to the EventBus.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import bolts.Task;

import cn.tranpus.core.receiver.WifiScanResultReceiver;
import cn.tranpus.core.receiver.WifiStatusChangedReceiver;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Used to auto-connect to device when scan result received.
 */
public final class WifiAutoConnector implements Handler.Callback {

    /**
     * Message codes handled by handleMessage; any other code makes it return false.
     */
    private static final int MSG_START_CONNECTING_RECEIVER = 1;
    private static final int MSG_CHECK_WIFI_STATUS = 4;
    private static final int MSG_WIFI_HOTSPOT_STATUS = 5;
    private static final int MSG_SCAN_RECEIVER = 11;

    // state related
    private int scanCount;
    /**
     * Limit on hotspot attempts. connect() resets scanCount to 0, and the fifteenth hotspot-status
     * message gives up.
     */
    private int maxScanCount = 15;
    private int retryCount;
    /**
     * Makes the known devices get posted as PeerUpdateEvents only on this instance's first
     * scanWifi call.
     */
    private boolean scanStarted;

    // wifi related
    private WifiManager wifiManager;
    /**
     * scanReceiver is not assigned in this class, yet connect(), scanWifi() and
     * disableScanReceiver() dereference it, so it must be set before any of them runs.
     */
    public WifiScanResultReceiver scanReceiver;
    public WifiStatusChangedReceiver statusReceiver;
    public DeviceEvent targetNetwork;
    public DeviceEvent pendingNetwork;
    private DeviceEvent connectedNetwork;
    public String pendingSsid;
    /**
     * Set by startConnecting to stop a second client from starting; within this class only reset()
     * clears it.
     */
    public boolean connecting;

    // message handler
    public ActivityHandler handler = ActivityHandler.create(this);

    /**
     * Must run on the main thread, because setActionType throws otherwise, and only after
     * Globals.appContext is set.
     */
    public WifiAutoConnector(int actionType) {
        WifiStateHolder.setActionType(actionType);
        wifiManager = (WifiManager) Globals.appContext.getSystemService(Context.WIFI_SERVICE);
    }

    public void disableScanReceiver() {
        scanReceiver.scanEnabled = false;
    }

    public void connect() {
        TransferManager.getInstance().closeAll();
        // When the state is already searching, only closeAll has run and nothing is restarted.
        if (!WifiStateHolder.isStateSearching()) {
            // Must run on the main thread. 12 is one of the idle states, so the idle check in
            // connectToTarget passes.
            WifiStateHolder.setState(12);
            TransferManager.getInstance().apMode = true;
            WifiRestorer.clear();

            TransferManager.getInstance().setDiscovering(true);
            cancelMessages();
            pendingNetwork = null;
            scanReceiver.reset();
            TransferManager.getInstance().stopClient();

            WifiRestorer.save(Globals.appContext);

            // Restarts the attempt count so each connect gets the full 15 hotspot tries.
            scanCount = 0;

            connectToTarget();
        }
    }

    /**
     * Reset all state to search for new device.
     */
    public void reset() {
        connecting = false;
        targetNetwork = null;
        TransferManager.getInstance().setDiscovering(false);
        TransferManager.getInstance().closeAll();
        TransferManager.getInstance().apMode = false;
        connecting = false;
        cancelMessages();
        // cancelMessages does not remove this code, so it is removed separately.
        handler.removeMessages(MSG_START_CONNECTING_RECEIVER);
        pendingSsid = null;
        // notify connecting state change
        AppRuntime.getScheduler().post(new WifiEvent(0));
        // rescan
        if (WifiUtils.ensureWifiEnabled(wifiManager)) {
            scanWifi();
        } else if (WifiStateHolder.getMode() == 1) {
            // When wifi cannot be enabled in mode 1, polling starts from retryCount 0 after 1000
            // ms. In other modes nothing further happens.
            retryCount = 0;
            handler.removeMessages(MSG_CHECK_WIFI_STATUS);
            handler.sendEmptyMessageDelayed(MSG_CHECK_WIFI_STATUS, 1000);
        }
    }

    public void startConnecting() {
        ConnectionChecks.beforeConnect();
        pendingSsid = null;
        handler.removeMessages(MSG_START_CONNECTING_RECEIVER);
        // The connecting flag stops repeated calls from starting a second client while one is
        // active.
        if (WifiStateHolder.getMode() == 1 && !connecting
                && targetNetwork != null) {
            connecting = true;
            WifiUtils.sendMessage(SettingsUtils.getNickname(Globals.appContext),
                    SettingsUtils.getAvatar(Globals.appContext));
            // initialize socket client
            TransferManager manager = TransferManager.getInstance();
            // The old client is stopped before the field is overwritten and the new thread is
            // started.
            manager.stopClient();
            manager.client = new ClientThread(wifiManager, targetNetwork);
            manager.client.start();
            manager.client.send(DeviceEvent.fromContext(Globals.appContext));
            connectedNetwork = targetNetwork;
        }
    }

    @SuppressLint("WrongConstant")
    private void scanWifi() {
        scanReceiver.reset();
        scanReceiver.scanEnabled = true;
        targetNetwork = null;

        //Initial the invite list
        if (!scanStarted) {
            scanStarted = true;
            Collection<DeviceEvent> inviteList = DataManager.getInstance().getDevices();
            if (inviteList != null) {
                // Iterates under the collection's own lock, matching any other code that
                // synchronizes on the same list.
                synchronized (inviteList) {
                    for (DeviceEvent deviceEvent : inviteList) {
                        AppRuntime.getScheduler().post(new PeerUpdateEvent(deviceEvent, 1));
                    }
                }
            }
        }
        wifiManager.startScan();
        // Starts the scan loop: MSG_SCAN_RECEIVER repeats the scan every 1500 ms while its checks
        // in handleMessage hold.
        handler.sendEmptyMessageDelayed(MSG_SCAN_RECEIVER, 1500);
    }

    private void cancelMessages() {
        handler.removeMessages(MSG_WIFI_HOTSPOT_STATUS);
        handler.removeMessages(MSG_CHECK_WIFI_STATUS);
    }

    // start soft ap.
    private void connectToTarget() {
        new Thread() {
            @Override
            public void run() {
                handler.removeMessages(MSG_WIFI_HOTSPOT_STATUS);
                if (WifiStateHolder.isStateSearching()) {
                    return;
                }
                String name = WifiApHelper.getSsidLabel(Globals.appContext);
                boolean needNewApName = true;
                if (WifiApHelper.isApActive(wifiManager)) {
                    WifiConfiguration wifiConfig = WifiApHelper.getApConfiguration(wifiManager);
                    // An active access point already using the label as its SSID is kept. result
                    // stays false, so discovering stays on.
                    if (wifiConfig != null && name.equals(wifiConfig.SSID)) {
                        needNewApName = false;
                    }
                }
                boolean result = false;
                // The hotspot is started only from an idle state. When this is skipped, no retry
                // message is sent and the retry chain stops.
                if (needNewApName && WifiStateHolder.isStateIdle()) {
                    result = HotspotController.getInstance().startAp(wifiManager, name);
                    if (!result) {
                        boolean isSupported = WifiApHelper.isApSupported();
                        // Without hotspot support, a ConnectRetryEvent is posted and no retry is
                        // scheduled.
                        if (!isSupported) {
                            AppRuntime.getScheduler().post(
                                    new ConnectRetryEvent());
                        } else {
                            // try again after a while.
                            handler.sendEmptyMessageDelayed(MSG_WIFI_HOTSPOT_STATUS, 1000);
                            AppRuntime.getScheduler().post(
                                    new WifiEvent(2));
                        }
                    }
                }
                if (result) {
                    TransferManager.getInstance().setDiscovering(false);
                }
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_START_CONNECTING_RECEIVER: {
                if (WifiStateHolder.getMode() == 1
                        && WifiStateHolder.isStateIdle()) {
                    TransferManager.getInstance().setDiscovering(true);
                }
                // The abandoned target's connectState is set to 0, and it is dropped as
                // pendingNetwork if it was that one.
                if (targetNetwork != null) {
                    targetNetwork.connectState = 0;
                    if (targetNetwork == pendingNetwork) {
                        pendingNetwork = null;
                    }
                }
                targetNetwork = null;
                pendingSsid = null;
                AppRuntime.getScheduler().post(new WifiEvent(5));
            }
            return true;

            case MSG_SCAN_RECEIVER:
                // Scans continue only in mode 1 with an idle state. No removeMessages call in this
                // class targets this code, so within this class the loop ends when this check
                // fails.
                if (WifiStateHolder.getMode() == 1
                        && WifiStateHolder.isStateIdle()) {
                    ConnectionChecks.beforeScan();
                    // The scan and the reschedule run on a background task, and the next message
                    // comes 1500 ms after it.
                    Task.callInBackground(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            wifiManager.startScan();
                            handler.sendEmptyMessageDelayed(MSG_SCAN_RECEIVER, 1500);
                            return null;
                        }
                    });
                }
                return true;

            case MSG_CHECK_WIFI_STATUS: {
                retryCount++;
                if (!WifiUtils.ensureWifiEnabled(wifiManager)) {
                    // Trace: reset() sets retryCount to 0. The first check makes it 1 and
                    // reschedules; the second makes it 2 and posts WifiEvent(3), about 2 s after
                    // reset.
                    if (retryCount >= 2) {
                        retryCount = 0;
                        AppRuntime.getScheduler().post(new WifiEvent(3));
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_WIFI_STATUS, 1000);
                    }
                } else {
                    retryCount = 0;
                    scanWifi();
                }
            }
            return true;

            case MSG_WIFI_HOTSPOT_STATUS: {
                scanCount++;
                // Trace: after connect(), the first attempt and 14 retries run. The fifteenth
                // message brings scanCount to 15, posts WifiEvent(4) and stops.
                if (scanCount >= maxScanCount) {
                    scanCount = 0;
                    AppRuntime.getScheduler().post(new WifiEvent(4));
                } else {
                    connectToTarget();
                }
            }
            return true;

            default:
                // Under the Handler.Callback contract, false leaves the message to the Handler's
                // own handling.
                return false;
        }
    }
}
