/*
 * Common base for the app's activities. It tracks live instances in a static set and counts them
 * in TheApplication.startupFlag. It listens for the local exit and update-cancel broadcasts and
 * records whether the activity is in the foreground. onCreate adds the instance to the set,
 * registers exitReceiver and increments the counter; onDestroy undoes each step. Subclasses must
 * therefore call super in both methods for the set and the counter to stay balanced. A subclass
 * can also get personal-info broadcasts by calling registerPersonalInfoReceiver and overriding
 * onPersonalInfoChanged.
 */
package com.belvoto.transfer.ui.activity;

import unnamed.ApiCompat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.rommel.rx.Rx;
import com.belvoto.transfer.TheApplication;

import java.util.HashSet;

import android.support.v4.content.LocalBroadcastManager;
import unnamed.StatsReporter;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static and shared by all subclasses. It holds each activity until that activity's onDestroy
     * removes it. hasActivities and finishPickTransferActivities read it.
     */
    static HashSet<Activity> activeActivities = new HashSet<Activity>();

    public static boolean hasActivities() {
        return !activeActivities.isEmpty();
    }

    private PersonalInfoReceiver personalInfoReceiver;

    protected Context appContext;

    protected boolean resumed = false;
    
    protected String activityName = "Base";
    
    /**
     * Starts as true, so an instance counts as destroyed until onCreate runs.
     */
    protected boolean destroyed = true;

    /**
     * called when activity is being created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rx.b(getApplicationContext());
        destroyed = false;
        // Must be set before the LocalBroadcastManager lookup below, and before subclasses that
        // use appContext after calling super.onCreate.
        appContext = getApplicationContext();
        
        activityName = getClass().getSimpleName();
        
        activeActivities.add(this);
        IntentFilter filter = new IntentFilter("com.belvoto.intent.action.exit");
        filter.addAction("com.belvoto.intent.action.update_cancel");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(exitReceiver, filter);

        // Raised here and lowered in onDestroy, so it counts instances currently between onCreate
        // and onDestroy.
        TheApplication.startupFlag ++;
        
        if (ApiCompat.isKitKatOrLater()) {
            // translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    
    /**
     * The receiver is created lazily on the first call. onDestroy unregisters it only if it was
     * created.
     */
    protected final void registerPersonalInfoReceiver() {
        if (personalInfoReceiver == null) {
            personalInfoReceiver = new PersonalInfoReceiver();
        }
        LocalBroadcastManager.getInstance(appContext).registerReceiver(personalInfoReceiver, new IntentFilter("com.belvoto.intent.action.personal_info_changed"));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
    
    /**
     * True only between onResume and onPause.
     */
    protected final boolean isInForeground() {
        return resumed;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        
        StatsReporter.send(appContext, 105);
        StatsReporter.send(appContext, 101);
    }
    
    /**
     * called when object is being garbage-collected
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        LocalBroadcastManager localHub = LocalBroadcastManager.getInstance(appContext);
        localHub.unregisterReceiver(exitReceiver);
        if (personalInfoReceiver != null) {
            localHub.unregisterReceiver(personalInfoReceiver);
        }
        TheApplication.startupFlag --;
        activeActivities.remove(this);
    }
    
    final class PersonalInfoReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals("com.belvoto.intent.action.personal_info_changed", action)) {
                onPersonalInfoChanged();
            }
        }
    }
    
    protected void onPersonalInfoChanged() {
        
    }
    
    protected static void cancelUpdate() {
    }
    
    protected static void finishPickTransferActivities() {
        // finish only schedules destruction, and onDestroy runs later, so the set is not changed
        // while this loop walks it. A removal during the loop would throw
        // ConcurrentModificationException.
        for (Activity a : activeActivities) {
            if (a instanceof PickTransferFileActivity) {
                a.finish();
            }
        }
    }
    
    /** ----- action, receive exit ----- */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every live instance registers this receiver, so one exit broadcast finishes all of
            // them.
            if ("com.belvoto.intent.action.exit".equals(action)) {
                finish();
            } else if ("com.belvoto.intent.action.update_cancel".equals(action)) {
                cancelUpdate();
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Any exception thrown by the default back handling is caught and dropped, so a back press
        // never propagates it.
        try {
            super.onBackPressed();
        } catch (Exception e) {

        }
    }
    
}
