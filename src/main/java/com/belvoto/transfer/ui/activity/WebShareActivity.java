package com.belvoto.transfer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.Continuation;
import bolts.Task;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityGuard;
import unnamed.ActivityHandler;
import unnamed.AppRuntime;
import unnamed.AppUtils;
import unnamed.BaseTask;
import unnamed.ConsentManager;
import unnamed.DeviceEvent;
import unnamed.DialogManager2;
import unnamed.DialogTracker;
import unnamed.TransferEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FileItem2;
import unnamed.HotspotController;
import unnamed.MarketLauncher;
import unnamed.PeerConnection;
import unnamed.ServerManager;
import unnamed.SessionManager;
import unnamed.SimpleDialog;
import unnamed.ViewUtils;
import unnamed.WifiApGuideDialog;
import unnamed.WifiApHelper;

/**
 * Handler.Callback lets handleMessage receive the delayed messages that handler schedules: 2 and 1
 * re-run refreshUrl, and 16 cancels an unanswered confirm dialog.
 */
public class WebShareActivity extends BaseActivity implements Handler.Callback {
    /**
     * Set when any onCreate gate rejects the start; onBackPressed and onDestroy then skip
     * stopSharing, because sessionManager and serverManager stay null on those paths.
     */
    private boolean startupAborted;
    /**
     * True only after the background start succeeded with a usable port; startHotspot clears it on
     * entry, and NetworkReceiver restarts the hotspot on lost connectivity or disabled Wi-Fi only
     * while it is true.
     */
    private boolean hotspotStarting;
    /**
     * Set by every startHotspot call and never cleared here; once set, NetworkReceiver reacts to
     * hotspot-state broadcasts.
     */
    private boolean hotspotRequested;
    /**
     * Set when the access point is already active under the derived name; the background task then
     * skips startAp and keeps a running server's port.
     */
    private boolean hotspotConfirmed;
    private boolean isSendAction;
    private boolean isSendMultipleAction;
    /**
     * True for ACTION_SEND, ACTION_SEND_MULTIPLE or the extra_shareLocalFiles extra; it changes
     * the title and puts serverManager into mode 1, which stopSharing resets to 0.
     */
    private boolean fromExternalShare;

    ActivityHandler handler = ActivityHandler.create(this);

    private String shareUrl;
    /**
     * Written on startHotspot's background thread and read by refreshUrl to build the URL.
     */
    private int serverPort; // -1 if allocate server port failed.

    private TextView wifiNameView;
    private TextView wifiNameHitView;
    private TextView urlView;
    private TextView urlEditView;

    private WifiManager wifiManager;
    /**
     * Last URL computed by refreshUrl; an identical new value cancels the update so the views are
     * not rewritten.
     */
    private String lastUrl;
    /**
     * Set when the guide dialog sends the user to tether settings; onResume consumes it once to
     * re-check the access point.
     */
    boolean pendingHotspotStart;
    private NetworkReceiver networkReceiver;
    private IntentFilter receiverFilter;

    /**
     * there is a connect request
     */
    String pendingPeerId;
    SessionManager sessionManager;
    /**
     * One dialog for incoming connection requests; while it shows, further requests get the same
     * answer as the reject button.
     */
    SimpleDialog confirmDialog;
    private ServerManager serverManager;

    /**
     * Created on the first failed startAp and reused by later failures.
     */
    WifiApGuideDialog guideDialog;

    /**
     * Registered by onResume with WifiApHelper's hotspot-state filter when one exists, plus Wi-Fi
     * state and connectivity actions, and unregistered in onPause.
     */
    static final class NetworkReceiver extends BroadcastReceiver {
        WebShareActivity activity;
        /**
         * Time of the latest hotspot-state broadcast with state 13; a state 11 within 2000 ms
         * after it is ignored.
         */
        private long lastEventTime;

        public NetworkReceiver(WebShareActivity activity) {
            this.activity = activity;
        }

        /**
         * Acts only while hotspotStarting is set (once a share is up); startHotspot clears it first.
         */
        private void restartHotspot() {
            if (activity.hotspotStarting) {
                activity.startHotspot(false);
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
                // EXTRA_NO_CONNECTIVITY defaults to false, so only an explicit loss of all
                // connectivity triggers a restart.
                boolean noNetwork = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if (noNetwork) restartHotspot();
            } else if (TextUtils.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, action)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
                if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                    restartHotspot();
                }
            } else {
                // Remaining actions are the hotspot-state broadcasts from WifiApHelper's filter.
                int state = WifiApHelper.getApStateExtra(intent);

                if (state == 13) {
                    this.lastEventTime = System.currentTimeMillis();
                } else if (activity.hotspotRequested && state == 11) {
                    // Example: state 13 at t=10000 ms and state 11 at t=11500 ms give 1500, which
                    // is not over 2000, so nothing happens; state 11 at t=12500 ms starts the
                    // hotspot again.
                    if ((System.currentTimeMillis() - lastEventTime) > 2 * 1000) {
                        activity.startHotspot(false);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each of the three gates below sets startupAborted and still calls super.onCreate before
        // returning; only the block-reason gate also finishes the activity.
        boolean isExported = ActivityGuard.isGuardEnabled(getApplicationContext());

        Intent intent = getIntent();
        if (!ActivityGuard.canStart(isExported, getClass().getName())) {
            startupAborted = true;
            super.onCreate(savedInstanceState);
            return;
        }

        intent = getIntent();
        if (!ActivityGuard.canCreate(isExported, getClass().getName())) {
            startupAborted = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any nonzero block reason closes the screen at once.
        if (AppUtils.getBlockReason(this) != 0) {
            startupAborted = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_web_share);

        ImageView icon = (ImageView) findViewById(R.id.rl_second_setup_hit_icon);
        icon.setImageDrawable(ViewUtils.getTintedDrawable(this, R.drawable.icon_more, Color.parseColor("#b2000000")));

        wifiNameView = (TextView) findViewById(R.id.rl_wifi_name);
        wifiNameHitView = (TextView) findViewById(R.id.rl_wifi_name_hit);
        urlView = (TextView) findViewById(R.id.rl_wifi_like);
        urlEditView = (TextView) findViewById(R.id.rl_wifi_like_edit);

        findViewById(cn.tranpus.R.id.ivBack).setOnClickListener(this);

        sessionManager = SessionManager.getInstance();
        sessionManager.setKeepAlive(true);
        serverManager = ServerManager.getInstance();

        String action = intent.getAction();
        isSendAction = TextUtils.equals(action, Intent.ACTION_SEND);
        isSendMultipleAction = TextUtils.equals(action, Intent.ACTION_SEND_MULTIPLE);

        fromExternalShare = isSendAction || isSendMultipleAction || intent.getBooleanExtra("extra_shareLocalFiles", false);
        if (fromExternalShare) {
            ((TextView) findViewById(cn.tranpus.R.id.tvTitleBarText)).setText(R.string.main_tab_Transfer);
        }

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        // Registers for TransferEvent delivery to onEventMainThread; stopSharing unregisters.
        AppRuntime.getScheduler().register(this);
        sessionManager.start();

        // The first attempt runs with offline false, so SessionManager.prepare runs here only when
        // startAp is called and succeeds.
        startHotspot(false);
        if (fromExternalShare) serverManager.setMode(1);

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter is built once and reused; the receiver is registered on every resume because
        // onPause unregisters it.
        if (receiverFilter == null) {
            receiverFilter = WifiApHelper.getApStateFilter();
            if (receiverFilter == null) {
                // No hotspot state filter available, listen for Wi-Fi state changes only.
                receiverFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            } else {
                receiverFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            }
            receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver(this);
        }
        registerReceiver(networkReceiver, receiverFilter);

        // On return from tether settings, an active access point restarts with offline true, so
        // prepare runs even if hotspotConfirmed makes the task skip startAp; otherwise the user
        // only gets a failure toast.
        if (pendingHotspotStart) {
            pendingHotspotStart = false;
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (WifiApHelper.isApActive(manager)) {
                startHotspot(true);
            } else {
                ViewUtils.toastResource(this, R.string.open_wifi_ap_failed_hit);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Files queued for this share are dropped when the screen stops while finishing.
        if (isFinishing()) SessionManager.getInstance().files.clear();
    }

    @Override
    public void onClick(View target) {
        finish();
    }

    /**
     * Derives a display name for the network, shows a provisional URL, then on a background thread
     * ensures the access point is up, queues shared files and obtains a port. onPostExecute sets
     * hotspotStarting and starts URL polling. offline true forces SessionManager.prepare even when
     * startAp is not called.
     */
    private void startHotspot(final boolean offline) {
        // Cleared first so connectivity broadcasts cannot start another attempt until this one
        // succeeds.
        hotspotStarting = false;
        hotspotRequested = true;

        String ssidName = null;
        WifiConfiguration configuration = WifiApHelper.getApConfiguration(wifiManager);
        if (configuration != null && !TextUtils.isEmpty(configuration.SSID)) {
            ssidName = configuration.SSID;
            // Example: for SSID "abcShare-My-Phone-42" the text after "Share-" is "My-Phone-42",
            // and cutting at the last dash leaves "My-Phone"; an SSID without "Share-" is only
            // trimmed.
            int index = ssidName.indexOf("Share-");
            if (index >= 0) {
                ssidName = ssidName.substring(index + 6);
                index = ssidName.lastIndexOf("-");
                if (index >= 0) {
                    ssidName = ssidName.substring(0, index);
                }
            }
            ssidName = ssidName.trim();
        }

        // Used when there is no configured SSID or the derived name is empty: a label "X-Phone-7"
        // becomes "Phone-7" after the first dash and then "Phone" once the part from the last dash
        // on is cut.
        if (ssidName == null || ssidName.isEmpty()) {
            ssidName = WifiApHelper.getSsidLabel(appContext);
            int first = ssidName.indexOf('-');
            if (first >= 0) {
                ssidName = ssidName.substring(first + 1);
                int last = ssidName.lastIndexOf('-');
                if (last >= 0) {
                    ssidName = ssidName.substring(0, last);
                }
            }
        }

        wifiNameView.setText(ssidName);
        wifiNameHitView.setText(ssidName);
        if (WifiApHelper.isApActive(wifiManager)) {
            configuration = WifiApHelper.getApConfiguration(wifiManager);
            // The derived name is compared with the raw SSID, so this holds only when the active
            // SSID equals it exactly, for example when nothing was stripped.
            if (configuration != null && ssidName.equals(configuration.SSID)) {
                hotspotConfirmed = true;
            }
        }

        // Until the server runs, a fixed literal address and port fill the URL; refreshUrl later
        // replaces it with the current IP and serverPort.
        if (serverManager != null && serverManager.running) {
            shareUrl = getString(cn.tranpus.R.string.web_share_url, WifiApHelper.getLocalIp(appContext), serverManager.port);
        } else {
            shareUrl = getString(cn.tranpus.R.string.web_share_url, "192.168.43.1", 1234);
        }
        urlView.setText(String.format("http://%s", shareUrl));
        urlEditView.setText(urlView.getText());

        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {
                if (!WebShareActivity.this.hotspotConfirmed) {
                    // startAp receives the derived name as strings[0]. On failure the guide dialog
                    // is shown on the UI thread and false is returned, so onPostExecute does
                    // nothing and the hotspot must be started from settings.
                    if (HotspotController.getInstance().startAp(wifiManager, strings[0])) {
                        SessionManager.getInstance().prepare();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog and its listener are built only once; later failures
                                // show the same instance.
                                if (guideDialog == null) {
                                    guideDialog = new WifiApGuideDialog(WebShareActivity.this, strings[0]);
                                    guideDialog.listener = new WifiApGuideDialog.OnGuideClickListener() {
                                        @Override
                                        public void onOkClicked() {
                                            // Read by onResume when the user comes back from
                                            // tether settings.
                                            pendingHotspotStart = true;
                                            WifiApHelper.openTetherSettings(WebShareActivity.this);
                                            guideDialog.dismiss();
                                            // The hint toast appears 300 ms later on the UI
                                            // thread, after openTetherSettings has been called.
                                            Task.delay(300).onSuccess(new Continuation<Void, Object>() {
                                                @Override
                                                public Object then(Task<Void> task) throws Exception {
                                                    ViewUtils.toastResource(WebShareActivity.this, R.string.open_wifi_ap_guide_hit);
                                                    return null;
                                                }
                                            }, Task.UI_THREAD_EXECUTOR);
                                        }

                                        @Override
                                        public void onCancelClicked() {
                                            guideDialog.dismiss();
                                        }
                                    };
                                }
                                // If the activity was destroyed in the meantime, the dialog is
                                // built but not shown.
                                if (destroyed) return;
                                DialogManager2.show(guideDialog);
                            }
                        });
                        return false;
                    }
                }

                if (offline) {
                    SessionManager.getInstance().prepare();
                }

                ServerManager manager = ServerManager.getInstance();
                serverPort = manager.port;

                // EXTRA_STREAM holds one Uri for ACTION_SEND and a list for ACTION_SEND_MULTIPLE;
                // converted items are added only when the result is non-null and non-empty.
                if (isSendAction || isSendMultipleAction) {
                    Intent intent = getIntent();
                    ArrayList<Uri> sendList;
                    if (isSendAction) {
                        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        sendList = new ArrayList<Uri>();
                        sendList.add(uri);
                    } else {
                        sendList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    }
                    ArrayList<FileItem2> fileItems = MarketLauncher.toFileItems(appContext, sendList, intent.getType());
                    if (fileItems != null && fileItems.size() > 0) {
                        sessionManager.addFiles(fileItems);
                    }
                }

                // A new port is allocated unless the hotspot was already confirmed and the server
                // is running, in which case the running server's port read above is kept.
                if (!hotspotConfirmed || !manager.running) {
                    serverPort = manager.allocatePort();
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (success != null && success) {
                    // A port of -1 means allocation failed; the screen shows a toast and closes.
                    if (serverPort == -1) {
                        ViewUtils.toastResource(appContext, R.string.invite_friend_enable_server_fail_toast);
                        finish();
                        return;
                    }
                    // Enables restarts from NetworkReceiver and starts polling; true delays the
                    // first read by 2 s.
                    hotspotStarting = true;
                    refreshUrl(true);
                }
            }
        }.execute(ssidName);
    }

    /**
     * Builds the URL from the current local IP and serverPort on a background thread, after a 2 s
     * sleep when sleep is true. It always schedules message 2 a second later, so handleMessage
     * calls it again about once a second until the activity is finishing. An unchanged URL cancels
     * the task, which skips onPostExecute and leaves the views as they are.
     */
    private void refreshUrl(final boolean sleep) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... strings) {
                if (sleep) SystemClock.sleep(2 * 1000);
                String url = getString(cn.tranpus.R.string.web_share_url, WifiApHelper.getLocalIp(appContext), serverPort);
                if (TextUtils.equals(lastUrl, url)) {
                    cancel(true);
                } else {
                    lastUrl = url;
                }
                handler.sendEmptyMessageDelayed(2, 1000);
                return url;
            }

            @Override
            protected void onPostExecute(String url) {
                shareUrl = url;
                urlView.setText(String.format("http://%s", shareUrl));
                urlEditView.setText(urlView.getText());
                urlView.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!startupAborted) stopSharing();
    }

    /**
     * Undoes onCreate: stops event delivery, restores server mode 0 for external shares, dismisses
     * a pending confirm dialog, releases the handler that carries the polling and timeout
     * messages, stops the session if it is running and releases the server.
     */
    private void stopSharing() {
        AppRuntime.getScheduler().unregister(this);
        if (fromExternalShare) serverManager.setMode(0);
        if (confirmDialog != null) DialogManager2.dismiss(confirmDialog);
        handler.release();
        if (sessionManager.isRunning()) {
            sessionManager.stop();
        }
        serverManager.release();
    }

    @Override
    protected void onDestroy() {
        // Aborted starts skip stopSharing because the managers were never obtained.
        if (startupAborted) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        stopSharing();
    }

    // handle peer connect event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransferEvent event) {
        // Type 1 announces a connected device by name; type 11 is an incoming connection request.
        switch (event.type) {
            case 1: {
                DeviceEvent conn = (DeviceEvent) event.data;
                ViewUtils.showToast(appContext, getString(R.string.invite_friend_others_connect_toast, conn.name));
                return;
            }

            case 11: {
                PeerConnection.ConnectPayload payload = (PeerConnection.ConnectPayload) event.data;
                final DeviceEvent connection = payload.device;

                // Requests are ignored when the screen is not resumed, is finishing or destroyed,
                // has no device, or come from the peer already being asked.
                if (!resumed || isFinishing() || connection == null) return;
                if (destroyed || TextUtils.equals(connection.id, pendingPeerId)) return;

                // A second request while the dialog is showing gets the same
                // connectToPeer(connection, true) call as pressing reject.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    sessionManager.connectToPeer(connection, true);
                } else {
                    confirmDialog = new SimpleDialog(this)
                            .setContent(Html.fromHtml(getString(R.string.dialog_connect_confirm_content, connection.name)))
                            .setLeftButton(getString(R.string.reject), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sessionManager.connectToPeer(connection, true);
                                }
                            })
                            .setRightButton(R.string.allow, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Allow first asks for consent to the feature; on grant it
                                    // posts event 22 with the device, opens
                                    // TransferSessionActivity with CLEAR_TOP and closes this
                                    // screen, and on denial it does nothing.
                                    ConsentManager.requestFeature(WebShareActivity.this, null, "feature_extreme_speed_transmission", new BaseTask() {
                                        @Override
                                        protected void onGranted() {
                                            AppRuntime.getScheduler().post(new TransferEvent(22, connection));
                                            Intent intent = new Intent(WebShareActivity.this, TransferSessionActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        protected void onDenied() {
                                        }
                                    });
                                }
                            });
                    // Cancel covers a back press and the 15 s timeout sent as message 16,
                    // answering the peer the same way as reject.
                    confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            sessionManager.connectToPeer(connection, true);
                        }
                    });
                    // Dismiss follows every outcome and clears the timeout and pendingPeerId, so
                    // the next request can open a fresh dialog.
                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            DialogTracker.untrack(confirmDialog);
                            handler.removeMessages(16);
                            pendingPeerId = null;
                        }
                    });
                    DialogManager2.show(confirmDialog);
                    // pendingPeerId blocks repeated requests from the same device; message 16
                    // cancels the dialog after 15000 ms if it is still unanswered.
                    pendingPeerId = connection.id;
                    handler.sendEmptyMessageDelayed(16, 15 * 1000);
                }
                return;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the activity is finishing, messages are dropped, which ends the refreshUrl polling
        // loop.
        if (isFinishing()) return false;

        if (msg.what == 2) {
            refreshUrl(false);
            return true;
        }

        // Message 1 refreshes the URL the same way as message 2.
        if (msg.what == 1) {
            refreshUrl(false);
            return true;
        }

        if (msg.what == 16) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.cancel();
            }
            return true;
        }
        return false;
    }
}
