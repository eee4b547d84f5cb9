/*
 * Watches external storage for newly found files while the service runs, and shows a task
 * notification once the screen turns on after at least one find. The scanner callback adds each
 * found file to the shared PendingFileQueue list and sets the static pendingNotify flag. The
 * screen receiver clears that flag and posts a delayed showTasks call through the TaskHolder.
 * onCreate starts the scanner only if external storage is mounted and then registers the receiver;
 * onDestroy stops the scanner and unregisters the receiver. Both methods skip this setup and
 * teardown when the block check has disabled the service.
 */
package com.belvoto.transfer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.belvoto.transfer.TheApplication;

import common.utils.KeepLiveService;

import unnamed.AppUtils;
import unnamed.ExternalFileScanner;
import unnamed.FbFileMonitorConfig;
import unnamed.FileScanListener;
import unnamed.LocalFile;
import unnamed.NotificationConfig;
import unnamed.PendingFileQueue;
import unnamed.TaskHolder;

public class FileMonitorNotifyService extends KeepLiveService {

    /**
     * Static, so it is shared by every instance. The scanner callback sets it; screen-on, onCreate
     * and onDestroy clear it.
     */
    static boolean pendingNotify;

    private ExternalFileScanner externalScanner;

    Context appContext;
    
    /**
     * Set only when getBlockReason is nonzero. onDestroy then skips its teardown, because the
     * receiver was never registered, and unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean disabled;

    private TaskHolder handler = new TaskHolder<>(this);
    
    /**
     * called when service is being created
     */
    public void onCreate() {
        // Any nonzero block reason stops the service before the scanner or the receiver exists.
        if (AppUtils.getBlockReason(this) != 0) {
            disabled = true;
            super.onCreate();
            super.stopSelf();
            return;
        }
        super.onCreate();
        pendingNotify = false;
        appContext = TheApplication.appContext;
        // If storage is not mounted, externalScanner stays null, which is why onDestroy checks it
        // before calling stop.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()))
        {
            externalScanner = new ExternalFileScanner(new FileScanListener() {
                @Override
                public final void onFileFound(LocalFile file) {
                    pendingNotify = true;
                    PendingFileQueue.pendingFiles.add(file);
                    // A negative setting, including the default of -1, means no cap. Otherwise the
                    // oldest entry at index 0 is dropped once the size passes the cap. Example:
                    // with a cap of 3, adding a fourth file makes the size 4, which is more than
                    // 3, so the first file is removed and 3 remain.
                    int maxFiles = FbFileMonitorConfig.getInstance(appContext).getInt("window.max.file.num", -1);
                    if (maxFiles >= 0 && PendingFileQueue.pendingFiles.size() > maxFiles) {
                        PendingFileQueue.pendingFiles.remove(0);
                    }
                }
            });
            externalScanner.start(appContext , true);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver , filter);
    }
    
    @Override
    public void onDestroy() {
        if (disabled) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (externalScanner != null) {
            externalScanner.stop(appContext);
        }
        pendingNotify = false;
        // Matches the registerReceiver call in onCreate and is reached only when that call ran.
        unregisterReceiver(screenReceiver);
        handler.release();
    }
    
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context ctx, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Fires only for screen-on while a find is pending. Clearing the flag first gives one
            // notification per batch of finds, however many files arrived.
            if (TextUtils.equals(Intent.ACTION_SCREEN_ON, action) && pendingNotify) {
                pendingNotify = false;
                if (handler != null) {
                    // Dropping earlier callbacks before posting collapses quick repeated screen-on
                    // events into a single showTasks call, 300 ms after the last one.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        public final void run() {
                            handler.removeCallbacksAndMessages(null);
                            NotificationConfig.getInstance().showTasks(1);
                        }
                    }, 300);
                }
            }
        }
    };
}
