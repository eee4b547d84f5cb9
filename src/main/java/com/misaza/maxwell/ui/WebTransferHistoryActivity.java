/*
 * Shows live transfer speed, the running total and the list of transferred files. It sets itself
 * as the TransferDataManager callback and adds its own listener to TransferDispatcher, so data
 * pushed into the manager comes back as onSpeedChanged and onListChanged. Those post messages 1
 * and 2 to an ActivityHandler, and handleMessage redraws the texts or reloads the adapter. Bus
 * events, a server stop or confirming a WiFi change close the screen, and back returns RESULT_OK
 * with refresh_transfer_data to WebTransferActivity.
 */
package com.misaza.maxwell.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.filemanager.common.base.BasicActivity;
import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.misaza.maxwell.R;
import com.misaza.maxwell.ServerStatusReceiver;
import com.misaza.maxwell.ui.reveiver.WifiStatusReceiver;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.ActivityGuard;
import unnamed.SimpleDialog;
import unnamed.TransferListener;
import unnamed.TransferEvent;
import unnamed.TransferDispatcher;
import unnamed.TransferHistoryAdapter;
import unnamed.TransferDataManager;
import unnamed.TransferFile;
import unnamed.TransferringItem;
import unnamed.TransferRecord;
import unnamed.EventLogger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DialogManager2;
import unnamed.ActivityHandler;
import unnamed.FileItem2;
import unnamed.FileInfoUtils;

/**
 * Activity that shows the file transfer history, with the transfer speed and total size.
 */
public class WebTransferHistoryActivity extends BasicActivity implements Handler.Callback,
        View.OnClickListener, ExpandableListView.OnChildClickListener, TransferDataManager.Callback,
        ServerStatusReceiver.Callback, WifiStatusReceiver.Callback {

    private TextView totalText;
    private TextView speedText;
    private EmptyExpandableListView emptyListView;
    private TransferHistoryAdapter adapter;
    private SimpleDialog changeWifiDialog;
    private WifiStatusReceiver wifiStatusReceiver;
    private ServerStatusReceiver serverStatusReceiver;
    /**
     * Created with this activity as its Handler.Callback, so messages 1 and 2 land in
     * handleMessage; released in onDestroy.
     */
    private ActivityHandler handler = ActivityHandler.create(this);
    /** Set when onCreate returned early, so onDestroy skips the teardown */
    private boolean skipInit;

    /**
     * Forwards like the main screen's listener, except onTransferStart only resets the data,
     * because this screen is already open. Registered from onCreate to onDestroy, not only while
     * resumed.
     */
    private TransferListener transferListener = new TransferListener() {
        @Override
        public final void onTransferStart() {
            TransferDataManager.getInstance().reset();
        }

        @Override
        public final void onFilesChanged(List<TransferFile> list) {
            TransferDataManager.getInstance().updateFiles(list);
        }

        @Override
        public final void onProgress(long current, long total) {
            TransferDataManager.getInstance().updateProgress(current, total);
        }
    };

    /**
     * Same guard exits as the main screen, each setting skipInit. After that it attaches the
     * manager callback and listener, builds the list, registers both receivers and the bus, and
     * draws the current data once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean guardState = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(guardState, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(guardState, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppUtils.getBlockReason(this) != 0) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        TransferDataManager.getInstance().callback = this;
        TransferDispatcher.getInstance().addListener(transferListener);
        setContentView(R.layout.act_transfer_history_layout);
        View backBtn = findViewById(R.id.ivBack);
        this.speedText = (TextView) findViewById(R.id.iv_speed_value);
        this.totalText = (TextView) findViewById(R.id.iv_transfer_value);
        this.emptyListView = (EmptyExpandableListView) findViewById(R.id.rl_list_view);
        this.emptyListView.setEmptyType(2);
        this.adapter = new TransferHistoryAdapter(this);
        this.emptyListView.setAdapter(this.adapter);
        this.emptyListView.setOnChildClickListener(this);
        this.emptyListView.setEmptyType(1);
        View list = findViewById(R.id.elv);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) list.getLayoutParams();
        // The list fills its container's height.
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        list.setLayoutParams(params);
        backBtn.setOnClickListener(this);
        backBtn.setRotation(-90.0f);
        this.wifiStatusReceiver = new WifiStatusReceiver(this);
        this.wifiStatusReceiver.register(this);
        // A transparent selector so tapped rows show no highlight.
        this.emptyListView.getListView().setSelector(new ColorDrawable(0));

        getWindow().setWindowAnimations(R.style.transfer_history_style);
        overridePendingTransition(R.anim.history_act_in, R.anim.history_act_out);

        serverStatusReceiver = new ServerStatusReceiver(this);
        serverStatusReceiver.register(this);
        EventBus.getDefault().register(this);
        // Called directly once so the screen shows the current data before any update arrives.
        onListChanged();
        onSpeedChanged();
        EventLogger.logPageView("file_uploading_page", null, 0L);
    }

    /**
     * Missing items and rows still in progress (TransferringItem) are ignored. For a finished
     * file, the app's file explorer is asked to open the containing folder at that path, and a
     * failure to start it is swallowed. Returns false in every case.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        if (adapter == null) {
            return false;
        }
        FileItem2 item = adapter.getFileItem(groupPosition, childPosition);
        if (item == null || (item instanceof TransferringItem)) {
            return false;
        }
        String path = item.getFile().getAbsolutePath();
        try {
            Intent intent = new Intent();
            intent.setClassName(getApplicationContext().getPackageName(),
                    "com.belvoto.filemanager.FileExplorerActivity");
            intent.putExtra("web_transfer_make", true);
            intent.putExtra("path", path);
            intent.setAction("openFileInFolder");
            startActivity(intent);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * The result is set before super so WebTransferActivity sees refresh_transfer_data and
     * refreshes a ConnectedFragment; show_transfer_guide_state is never set in this file.
     */
    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        intent.putExtra("refresh_transfer_data", true);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * The listener and manager callback are detached before the handler is released, so no further
     * updates post to it.
     */
    @Override
    protected void onDestroy() {
        if (skipInit) {
            super.onDestroy();
            return;
        }
        EventBus.getDefault().unregister(this);
        TransferDispatcher.getInstance().removeListener(this.transferListener);
        TransferDataManager.getInstance().callback = null;
        ActivityHandler activityHandler = handler;
        activityHandler.release();
        DialogManager2.dismiss(changeWifiDialog);
        unregisterReceiver(wifiStatusReceiver);
        unregisterReceiver(serverStatusReceiver);
        super.onDestroy();
    }

    /**
     * The three events the main screen reacts to close this screen with no result, returning to
     * WebTransferActivity, which clears historyOpened and handles the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransferEvent messageEvent) {
        if (messageEvent.type == 24576) {
            finish();
        } else if (messageEvent.type == 36865) {
            finish();
        } else if (messageEvent.type == 24577) {
            finish();
        }
    }

    @Override
    public final void onSpeedChanged() {
        // A finishing activity posts no more redraw messages.
        if (isFinishing()) {
            return;
        }
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onListChanged() {
        if (isFinishing()) {
            return;
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * There is no stop counter here, so any server stop closes the history screen.
     */
    @Override
    public final void onServerStopped() {
        finish();
    }

    /**
     * Message 1 shows the speed as formatted size plus /S and the formatted total bytes; for
     * example, a speed the formatter renders as 1.2 MB shows 1.2 MB/S. Message 2 reloads the list.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            String speed = String.format(Locale.getDefault(), "%s/S", FileInfoUtils.formatSize(TransferDataManager.getInstance().speed));
            speedText.setText(speed);
            String total = FileInfoUtils.formatSize(TransferDataManager.getInstance().totalBytes);
            totalText.setText(total);
            return true;
        } else if (msg.what == 2) {
            if (adapter != null) {
                TransferHistoryAdapter historyAdapter = adapter;
                TransferDataManager manager = TransferDataManager.getInstance();
                // When recordMap exists, records is rebuilt from its values in the map's iteration
                // order. If records ends up null, the adapter keeps its old rows, but the empty
                // state is still refreshed.
                if (manager.recordMap != null) {
                    manager.records.clear();
                    manager.records.addAll(manager.recordMap.values());
                }
                List<TransferRecord> data = manager.records;
                if (data != null) {
                    historyAdapter.items.clear();
                    historyAdapter.items.addAll(data);
                    historyAdapter.notifyDataSetChanged();
                }
                this.emptyListView.refreshEmptyState();
            }
            return true;
        }
        return false;
    }

    /**
     * OK only closes this screen, returning to WebTransferActivity, which ignores WiFi changes
     * while the history screen is open. The dialog is built once and not stacked while showing.
     */
    @Override
    public final void onWifiChanged() {
        if (changeWifiDialog == null) {
            changeWifiDialog = new SimpleDialog(this);
            changeWifiDialog.setTitle(R.string.tips);
            changeWifiDialog.setContent(R.string.transfer_wifi_change_hit_title);
            changeWifiDialog.setLeftButton(R.string.cancel, null);
            changeWifiDialog.setRightButton(R.string.ok, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    finish();
                }
            });
        }
        if (!changeWifiDialog.isShowing()) {
            DialogManager2.show(changeWifiDialog);
        }
    }

    @Override
    public final void onWifiStateChanged(int wifiState) {
        // No-op
    }
}
