/*
 * Shows the About screen, with a version label, a contact entry and an update-check button, after
 * the ActivityGuard and block checks pass. onCreate wires the clicks and registers updateReceiver
 * for the update-result action on the local broadcast manager. onDestroy unregisters it unless
 * onCreate returned early, because in that case nothing was registered.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.BackgroundFactory;
import unnamed.ClickThrottle;
import unnamed.FileOpener;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.UpdateChecker;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private boolean finishedEarly;

    private View loadingView;

    private View checkUpdateView;

    /**
     * A context that is not an Activity has no task to join, so the new task flag is added. A call
     * from an Activity opens the screen in the caller's task.
     */
    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, AboutUsActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The checks run in order: canStart, then canCreate, then the block reason. Only the
        // block-reason path calls finish; a guard failure returns with no content view.
        boolean allowed = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(allowed, getClass().getName()))
        {
            finishedEarly = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(allowed, getClass().getName())) {
            finishedEarly = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppUtils.getBlockReason(this ) != 0) {
            finishedEarly = true;
            super.onCreate(savedInstanceState);
            // finish immediately
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);

        // Each view lookup uses the R class the code names, and the lookups require those ids to
        // exist in act_about_us, or the chained calls throw NullPointerException.
        View rootLayout = findViewById(com.misaza.maxwell.R.id.vRootLayout);
        rootLayout.setBackgroundDrawable(BackgroundFactory.create());

        findViewById(cn.tranpus.R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.contactUs).setOnClickListener(this);
        checkUpdateView = findViewById(R.id.checkUpdate);
        checkUpdateView.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.versionName);
        textView.setText("1.0.1.1014");
        loadingView = findViewById(R.id.loading);

        IntentFilter filter = new IntentFilter("com.belvoto.intent.action_update_result");
        // appContext is assigned in BaseActivity.onCreate, so this registration must come after
        // the super.onCreate call above.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When ClickThrottle refuses a click, no branch runs at all, including back.
        if (!ClickThrottle.allowClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.checkUpdate) {
            UpdateChecker.check(appContext);
        } else if (id == R.id.contactUs) {
            FileOpener.sendFeedback(this);
        } else if (id == cn.tranpus.R.id.ivBack) {
            finish();
        }
        if (v.getId() == cn.tranpus.R.id.ivBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (finishedEarly) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(updateReceiver);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getAction();
        }
    };

}
