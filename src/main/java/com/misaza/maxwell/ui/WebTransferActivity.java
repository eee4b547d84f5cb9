/*
 * Runs the WiFi transfer screen. After the guard checks and a feature-consent check it builds the
 * view, shows the guide fragment, subscribes to bus events and the server and WiFi receivers, and
 * one second later checks WiFi and restarts CoreWebService. Bus events drive the accept dialog,
 * the switch to ConnectedFragment, a relaunch as request handler and a storage-full dialog. A
 * transfer start opens WebTransferHistoryActivity with request code 2, and its result either
 * rechecks WiFi or refreshes the connected fragment. pendingStopCount links stopTransferService to
 * onServerStopped, so only a stop notification with no pending count closes the screen.
 */
package com.misaza.maxwell.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import bolts.Task;

import com.filemanager.common.base.BasicActivity;
import com.misaza.maxwell.CoreWebService;
import com.misaza.maxwell.R;
import com.misaza.maxwell.ServerStatusReceiver;
import com.misaza.maxwell.ui.reveiver.WifiStatusReceiver;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.ActivityGuard;
import unnamed.ConsentManager;
import unnamed.BaseTask;
import unnamed.SimpleDialog;
import unnamed.RequestDialog;
import unnamed.StatsHelper;
import unnamed.TransferListener;
import unnamed.TransferEvent;
import unnamed.TransferDispatcher;
import unnamed.BaseTransferFragment;
import unnamed.ConnectedFragment;
import unnamed.TransferGuideFragment;
import unnamed.TransferDataManager;
import unnamed.TransferFile;
import android.support.v4.graphics.drawable.DrawableCompat;
import unnamed.EventLogger;
import unnamed.IntentUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.NetworkUtils;
import android.support.v4.app.FragmentTransaction;
import unnamed.DialogManager2;
import unnamed.Continuation;
import unnamed.StoragePaths;
import unnamed.FileOperator;
import unnamed.ViewUtils;

/**
 * Main entry activity for web-based file transfer via WiFi.
 */
public class WebTransferActivity extends BasicActivity implements View.OnClickListener,
        ServerStatusReceiver.Callback, WifiStatusReceiver.Callback {

    /** Home fragment (transfer guide) */
    private TransferGuideFragment homeFragment;
    /** Currently displayed fragment (home or connected) */
    private BaseTransferFragment currentFragment;
    /** Name of the currently connected peer device */
    private String peerName;
    /** Intent for the transfer service */
    private Intent serviceIntent;
    /** Whether to stop the transfer service when this activity is destroyed */
    boolean stopServiceOnDestroy = true;
    /** Pending service stop requests counter */
    private AtomicInteger pendingStopCount = new AtomicInteger();
    /**
     * Created and registered in initView; stays null if initView never ran, which onDestroy checks
     * before unregistering.
     */
    private WifiStatusReceiver wifiStatusReceiver;
    /**
     * Created in initView and set back to null after onDestroy unregisters it.
     */
    private ServerStatusReceiver serverStatusReceiver;
    /**
     * Built on the first back press while connected and reused; its text is rebuilt on every show
     * from the current peerName.
     */
    private SimpleDialog exitDialog;
    /**
     * Created on the first request-handler intent and reused for later ones, so repeated requests
     * show the same dialog.
     */
    private RequestDialog requestHandler;
    /** Set while the transfer history activity is open, suppressing WiFi change handling */
    private boolean historyOpened;
    /** Tracks whether the back event was triggered by the on-screen back button vs. hardware back */
    private boolean softBackPressed;
    /** Set when onCreate returned early, so onDestroy skips the teardown */
    private boolean skipInit;
    /* dialogs */
    private SimpleDialog acceptDialog;
    /**
     * Built on the first failed WiFi check and reused: Cancel finishes the activity and the other
     * button opens the system WiFi settings.
     */
    private SimpleDialog wifiDialog;
    /**
     * Shown when WiFi changes while a non-guide fragment is displayed; OK reruns
     * checkWifiAndStart.
     */
    private SimpleDialog changeWifiDialog;

    /**
     * Listener for transfer callbacks: transfer start, file list changes and progress.
     */
    private TransferListener transferListener = new TransferListener() {
        // Clears the shared transfer data and points its host at this activity (onDestroy nulls it
        // again), then opens the history screen with request code 2.
        @Override
        public final void onTransferStart() {
            TransferDataManager.getInstance().reset();
            TransferDataManager.getInstance().host = WebTransferActivity.this;
            // Set before launching, so onWifiChanged ignores WiFi changes until onActivityResult
            // for code 2 clears the flag.
            historyOpened = true;
            Intent intent = new Intent(WebTransferActivity.this, WebTransferHistoryActivity.class);
            // CLEAR_TOP brings an existing history activity in this task to the top instead of
            // stacking a second one over it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 2);
        }

        // Pushes the new file list into the shared TransferDataManager, where the history screen
        // reads its records.
        @Override
        public final void onFilesChanged(List<TransferFile> list) {
            TransferDataManager.getInstance().updateFiles(list);
        }

        // Forwards byte progress to TransferDataManager, which derives the speed and total the
        // history screen shows.
        @Override
        public final void onProgress(long current, long total) {
            TransferDataManager.getInstance().updateProgress(current, total);
        }
    };

    /**
     * Each of the three early exits sets skipInit so onDestroy skips teardown of things never set
     * up, and each still calls super.onCreate; a nonzero block reason also finishes. Otherwise
     * initView runs at once if the feature is enabled, or after consent is granted, and a denial
     * finishes the activity.
     */
    @Override
    public void onCreate(Bundle bundle) {
        boolean guardState = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(guardState, getClass().getName())) {
            skipInit = true;
            super.onCreate(bundle);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(guardState, getClass().getName())) {
            skipInit = true;
            super.onCreate(bundle);
            return;
        }
        if (AppUtils.getBlockReason(this) != 0) {
            skipInit = true;
            super.onCreate(bundle);
            super.finish();
            return;
        }

        super.onCreate(bundle);
        if (ConsentManager.isFeatureEnabled(this, "feature_mobile_u_disk")) {
            initView();
        } else {
            ConsentManager.requestFeature(this, null, "feature_mobile_u_disk", new BaseTask() {
                @Override
                protected final void onGranted() {
                    WebTransferActivity.this.initView();
                }

                @Override
                protected final void onDenied() {
                    WebTransferActivity.this.finish();
                }
            });
        }
    }

    /**
     * Initialize the view.
     */
    private void initView() {
        // initView can run from the consent callback; an activity that is already finishing gets
        // no view, receivers or service start.
        if (isFinishing()) {
            return;
        }
        setStatusBarColor(R.color.primary_color);
        setContentView(R.layout.act_web_transfer);
        ImageView backBtn = (ImageView) findViewById(R.id.ivBack);
        backBtn.setOnClickListener(this);
        backBtn.setImageDrawable(DrawableCompat.wrap(getResources().getDrawable(R.drawable.icon_close_search)));

        // The guide fragment is kept in a field so checkWifiAndStart can switch back to it from
        // the connected fragment.
        homeFragment = new TransferGuideFragment();
        showFragment(homeFragment);
        serverStatusReceiver = new ServerStatusReceiver(this);
        wifiStatusReceiver = new WifiStatusReceiver(this);

        // Register for events
        EventBus.getDefault().register(this);
        // From here on, the receivers deliver onServerStopped and onWifiChanged, and the bus
        // delivers onEvent.
        serverStatusReceiver.register(this);
        wifiStatusReceiver.register(this);

        final Intent activityIntent = getIntent();
        if (activityIntent != null) {
            // Determine entry source for analytics
            final String fromSource = activityIntent.getStringExtra("from_source");
            // A missing or empty from_source extra is logged as shortcut.
            if (!TextUtils.isEmpty(fromSource)) {
                EventLogger.logPageView("phone_u_disk", fromSource, 0L);
            } else {
                EventLogger.logPageView("phone_u_disk", "shortcut", 0L);
            }
        }
        // Handles the request-handler extra right away; the WiFi check and service start follow
        // one second later.
        handleRequestIntent();
        scheduleWifiCheck();
    }

    /**
     * setIntent swaps in the new intent so handleRequestIntent reads its extras; this is how the
     * REORDER_TO_FRONT relaunch from onEvent reaches an existing instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleRequestIntent();
    }

    /**
     * Show the request dialog when launched as a request handler.
     */
    private void handleRequestIntent() {
        // An intent without is_request_handler set to true does nothing.
        final Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("is_request_handler", false)) {
            if (requestHandler == null) {
                requestHandler = new RequestDialog(this);
            }
            DialogManager2.show(requestHandler);
        }
    }

    /**
     * Stop the transfer service and release the reference.
     */
    private void stopTransferService() {
        // Each stop of a started service adds one to the count; its stop broadcast reaches
        // onServerStopped, which uses up one count per notification instead of finishing.
        if (serviceIntent != null) {
            // The count is raised before stopService and stays raised even if stopService throws,
            // because the exception is swallowed after the increment.
            pendingStopCount.set(pendingStopCount.get() + 1);
            try {
                stopService(serviceIntent);
            } catch (Exception e) {
            }
        }
        // Cleared in every case, so a second call without a new start neither counts nor stops
        // anything.
        serviceIntent = null;
    }

    /**
     * Check WiFi after a one-second delay.
     */
    private void scheduleWifiCheck() {
        // Task.delay completes after 1000 ms, and onSuccess then runs checkWifiAndStart on the UI
        // thread, where dialogs and fragment transactions must run.
        bolts.Task.delay(1000L).onSuccess(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
                checkWifiAndStart();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Check WiFi connectivity. If connected, start the transfer service; otherwise
     * show a dialog prompting the user to enable WiFi.
     */
    final void checkWifiAndStart() {
        // The delayed check can arrive after finish(), for example after Cancel in the WiFi
        // dialog.
        if (isFinishing()) {
            return;
        }
        // The previous service is stopped first, adding one to pendingStopCount when one was
        // started, then a fresh CoreWebService is started.
        if (NetworkUtils.isWifiConnected(this)) {
            // WiFi connected - restart the transfer service
            stopTransferService();
            try {
                serviceIntent = new Intent(this, CoreWebService.class);
                startService(serviceIntent);
            } catch (Exception e) {
                // A failed start leaves serviceIntent null, so a later stopTransferService neither
                // counts nor stops, and the fragment is left unchanged.
                serviceIntent = null;
                return;
            }
            // The guide fragment only gets updateState(1234); any other fragment, such as
            // ConnectedFragment, is replaced by the kept guide fragment.
            if (currentFragment != null && (currentFragment instanceof TransferGuideFragment)) {
                ((TransferGuideFragment) currentFragment).updateState(1234);
            } else {
                showFragment(homeFragment);
            }
        } else {
            // WiFi not connected - prompt to open WiFi settings
            if (wifiDialog == null) {
                wifiDialog = new SimpleDialog(this);
                wifiDialog.cancelable = false;
                wifiDialog.setTitleText(R.string.tips);
                wifiDialog.setContent(R.string.wifi_disable_hit_title);
                wifiDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        finish();
                    }
                });
                wifiDialog.setRightButton(R.string.manual_open_title, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        IntentUtils.startAction(WebTransferActivity.this, Settings.ACTION_WIFI_SETTINGS);
                    }
                });
            }
            // The isShowing check keeps repeated failed checks from stacking the same dialog.
            if (!wifiDialog.isShowing()) {
                DialogManager2.show(wifiDialog);
            }
        }
    }

    /**
     * Code 1 reschedules the WiFi check and code 2 is the history screen launched in
     * onTransferStart. FileOperator request codes report their permission result as a toast, and
     * any other code is passed to the current fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            scheduleWifiCheck();
        } else if (requestCode == 2) {
            // From transfer history screen
            historyOpened = false;
            // historyOpened is cleared before this check, so WiFi handling resumes even on cancel
            // or a null intent. show_transfer_guide_state takes priority over
            // refresh_transfer_data, and the history back button sets only the latter.
            if (resultCode == RESULT_OK && intent != null) {
                final boolean showGuide = intent.getBooleanExtra("show_transfer_guide_state", false);
                final boolean refreshData = intent.getBooleanExtra("refresh_transfer_data", false);
                if (showGuide) {
                    checkWifiAndStart();
                } else if (refreshData && currentFragment != null && (currentFragment instanceof ConnectedFragment)) {
                    ((ConnectedFragment) currentFragment).refreshData();
                }
            }
        } else {
            FileOperator.getInstance();
            if (FileOperator.isRequestCode(requestCode)) {
                final boolean granted = FileOperator.getInstance().handleResult(requestCode, resultCode, intent);
                if (granted) {
                    ViewUtils.toastResource(this, R.string.usage_access_permission_ok_toast);
                } else {
                    ViewUtils.toastResource(this, R.string.usage_access_permission_fail_toast);
                }
            } else if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; while the history screen is on top, that screen's own
        // listener takes the callbacks.
        TransferDispatcher.getInstance().addListener(this.transferListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TransferDispatcher.getInstance().removeListener(this.transferListener);
    }

    /**
     * Delivered on the main thread because every branch builds or shows dialogs or starts
     * activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransferEvent messageEvent) {
        if (messageEvent.type == 36865) { // Connection request from peer
            // Kept for the exit dialog text in onBackPressed.
            this.peerName = (String) messageEvent.data;
            String deviceName = (String) messageEvent.data;
            // The dialog is built once; its content is set again below on every request, so a
            // later peer's name replaces the earlier one.
            if (this.acceptDialog == null) {
                this.acceptDialog = new SimpleDialog(this);
                this.acceptDialog.setTitleText(R.string.tips);
                this.acceptDialog.cancelable = false;
                final SimpleDialog d = this.acceptDialog;
                final int accentColor = getResources().getColor(R.color.primary_color);
                d.rightButton.setTextColor(accentColor);
                // Cancel reports the choice and posts 32773 with false as the reply; the guide
                // fragment stays in place.
                this.acceptDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "verify_btn");
                        bundle.putString("from_source_s", "verify_dialog");
                        bundle.putString("container_s", "phone_u_disk");
                        bundle.putString("result_code_s", "cancel");
                        StatsHelper.report(67262581, bundle);
                        EventBus.getDefault().post(new TransferEvent(32773, Boolean.valueOf(false)));
                    }
                });
                // Accept posts 32773 with true and swaps in a new ConnectedFragment, the type that
                // onBackPressed and onWifiChanged test for.
                this.acceptDialog.setRightButton(R.string.accept, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "verify_btn");
                        bundle.putString("from_source_s", "verify_dialog");
                        bundle.putString("container_s", "phone_u_disk");
                        bundle.putString("result_code_s", true ? "accept" : "cancel");
                        StatsHelper.report(67262581, bundle);
                        EventBus.getDefault().post(new TransferEvent(32773, Boolean.valueOf(true)));
                        showFragment(new ConnectedFragment());
                    }
                });
            }
            this.acceptDialog.setContent((CharSequence) getResources().getString(R.string.web_transfer_accept_like_hit, deviceName));
            if (!this.acceptDialog.isShowing()) {
                DialogManager2.show(this.acceptDialog);
            }
        } else if (messageEvent.type == 24576) {
            // Consent is checked again; on grant this activity is relaunched with
            // is_request_handler, and REORDER_TO_FRONT brings an existing instance forward so
            // onNewIntent shows the request dialog. Denial does nothing.
            ConsentManager.requestFeature(this, null, "feature_mobile_u_disk", new BaseTask() {
                @Override
                protected final void onGranted() {
                    Intent launchIntent = new Intent(WebTransferActivity.this, WebTransferActivity.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    launchIntent.putExtra("is_request_handler", true);
                    WebTransferActivity.this.startActivity(launchIntent);
                }

                @Override
                protected final void onDenied() {
                }
            });
        } else if (messageEvent.type == 24577) { // Insufficient disk space
            // Null data shows nothing. The data text is compared by prefix with the external
            // storage path to word the message as external or phone storage.
            if (messageEvent.data != null) {
                final String errorMessage = messageEvent.data.toString();
                String externalPath = StoragePaths.externalStoragePath;
                // An empty cached path runs StoragePaths.init() once before comparing; if it is
                // still empty the phone storage wording is kept.
                if (TextUtils.isEmpty(externalPath)) {
                    StoragePaths.init();
                    externalPath = StoragePaths.externalStoragePath;
                }
                final Resources res = getResources();
                String storageDescription = res.getString(R.string.phone_storage);
                if (!TextUtils.isEmpty(externalPath) && errorMessage.startsWith(externalPath)) {
                    storageDescription = res.getString(R.string.external_storage);
                }
                // A new dialog is built on every such event and shown with show() directly, so it
                // is not among the dialogs onDestroy dismisses.
                SimpleDialog errorDialog = new SimpleDialog(this);
                errorDialog.cancelable = false;
                errorDialog.setTitleText(R.string.tips).setLeftButton(res.getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Cancel only shows a toast about the write failure.
                                ViewUtils.toastResource(StatsHelper.getContext(), R.string.web_transfer_write_disk_hit);
                            }
                        }).setRightButton(res.getString(R.string.ne_immediately_clean_up),
                                res.getColor(R.color.primary_color), new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        // Navigate to the disk analysis screen
                                        try {
                                            // Opens the disk analysis action in this package's
                                            // file explorer; a failure to start it is swallowed.
                                            Intent cleanupIntent = new Intent();
                                            cleanupIntent.setClassName(getApplicationContext().getPackageName(),
                                                    "com.belvoto.filemanager.FileExplorerActivity");
                                            cleanupIntent.setAction("show_disk_analyse_action");
                                            cleanupIntent.putExtra("web_transfer_make", true);
                                            startActivity(cleanupIntent);
                                        } catch (Exception e) {
                                        }
                                    }
                                }).setContent((CharSequence) res.getString(R.string.web_transfer_disk_insufficient_hit, storageDescription));
                errorDialog.show();
            }
        }
    }

    /**
     * Show the specified fragment, replacing the current one.
     *
     * @param fragment the fragment to display
     */
    private void showFragment(BaseTransferFragment fragment) {
        // currentFragment is set before the commit, so later instanceof checks see the new
        // fragment at once. commitAllowingStateLoss lets this run from bus events or delayed
        // callbacks after state is saved, and the change may then be lost on restore.
        currentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rl_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * With skipInit nothing was set up. Otherwise it unsubscribes, detaches the shared data
     * manager's host, dismisses the kept dialogs, nulls the static instance and this manager's
     * record collections, unregisters the receivers, and stops the service unless
     * stopServiceOnDestroy was cleared.
     */
    @Override
    protected void onDestroy() {
        if (skipInit) {
            super.onDestroy();
            return;
        }
        EventBus.getDefault().unregister(this);
        TransferDataManager.getInstance().host = null;
        DialogManager2.dismiss(acceptDialog);
        DialogManager2.dismiss(requestHandler);
        DialogManager2.dismiss(exitDialog);
        DialogManager2.dismiss(wifiDialog);
        DialogManager2.dismiss(changeWifiDialog);
        TransferDataManager manager = TransferDataManager.getInstance();
        TransferDataManager.instance = null;
        manager.records = null;
        manager.recordMap = null;
        if (wifiStatusReceiver != null) {
            unregisterReceiver(wifiStatusReceiver);
        }
        if (serverStatusReceiver != null) {
            unregisterReceiver(serverStatusReceiver);
            serverStatusReceiver = null;
        }
        // Cleared by the exit dialog's OK and by onServerStopped; both paths skip
        // stopTransferService here.
        if (stopServiceOnDestroy) {
            stopTransferService();
        }
        super.onDestroy();
    }

    /**
     * Logs soft or hardware back, then resets the flag so the next hardware press logs correctly.
     * The fragment may consume the press. With no fragment or on the guide the activity closes
     * normally, while on ConnectedFragment a confirm dialog appears whose OK posts 32768, clears
     * stopServiceOnDestroy and finishes.
     */
    @Override
    public void onBackPressed() {
        final String clickMethod = softBackPressed ? "soft_btn" : "hard_btn";
        EventLogger.logClick("back_btn", "gallery_detail", clickMethod);
        softBackPressed = false;
        if (currentFragment != null) {
            final String pageType = (currentFragment instanceof ConnectedFragment) ? "connect_success_page" : "phone_u_disk_guide";
            EventLogger.logClick("close_btn", pageType, null);
        }
        if (currentFragment == null) {
            super.onBackPressed();
            return;
        }
        if (currentFragment.handleBackPressed()) {
            return;
        }
        if (currentFragment instanceof ConnectedFragment) {
            if (exitDialog == null) {
                exitDialog = new SimpleDialog(this);
                exitDialog.setTitleText(R.string.tips);
                exitDialog.cancelable = false;
                exitDialog.setLeftButton(R.string.cancel, null);
                exitDialog.setRightButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        stopServiceOnDestroy = false;
                        EventBus.getDefault().post(new TransferEvent(32768));
                        finish();
                    }
                });
            }
            // Rebuilt on each show from peerName and parsed as HTML; peerName is still null if no
            // connection request ever arrived.
            exitDialog.setContent(Html.fromHtml(getResources().getString(R.string.dialog_exit_connection_content, peerName)));
            DialogManager2.show(exitDialog);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // softBackPressed is set before delegating, so onBackPressed logs soft_btn.
        if (v.getId() == R.id.ivBack) {
            softBackPressed = true;
            onBackPressed();
        }
    }

    /**
     * Worked case: one restart in checkWifiAndStart raises the count to 1, and the stop
     * notification that follows lowers it to 0 without finishing. A later notification with the
     * count at 0 was not requested here, so the activity finishes without trying to stop the
     * service again.
     */
    @Override
    public final void onServerStopped() {
        if (pendingStopCount.get() <= 0) {
            stopServiceOnDestroy = false;
            finish();
        } else {
            pendingStopCount.set(pendingStopCount.get() - 1);
        }
    }

    /**
     * Ignored before any fragment exists and while the history screen is open. On the guide a new
     * delayed check runs. On any other fragment the user confirms first, and OK's
     * checkWifiAndStart restarts the service and puts the guide back.
     */
    @Override
    public final void onWifiChanged() {
        if (currentFragment == null || historyOpened) {
            return;
        }
        if (currentFragment instanceof TransferGuideFragment) {
            scheduleWifiCheck();
        } else {
            if (changeWifiDialog == null) {
                changeWifiDialog = new SimpleDialog(this);
                changeWifiDialog.cancelable = false;
                changeWifiDialog.setTitleText(R.string.tips);
                changeWifiDialog.setContent(R.string.transfer_wifi_change_hit_title);
                changeWifiDialog.setLeftButton(R.string.cancel, null);
                changeWifiDialog.setRightButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        checkWifiAndStart();
                    }
                });
            }
            if (!changeWifiDialog.isShowing()) {
                DialogManager2.show(changeWifiDialog);
            }
        }
    }

    @Override
    public final void onWifiStateChanged(int networkType) {
        // No-op
    }
}
