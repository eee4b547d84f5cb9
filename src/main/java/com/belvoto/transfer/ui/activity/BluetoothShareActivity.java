/*
 * Offers to send the app's own installed package file over Bluetooth. After the guard checks pass,
 * it sets a layout whose back button and open-bluetooth row both route to onClick. Clicking the
 * row builds a file URI from getPackageCodePath and passes it to BluetoothSender. Back goes
 * through onBackPressed, so BaseActivity's exception catch applies to it.
 */
package com.belvoto.transfer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.wonderdev.loxo.R;

import java.io.File;

import unnamed.AppUtils;
import unnamed.ActivityGuard;
import unnamed.BluetoothSender;

public class BluetoothShareActivity extends BaseActivity {
    
    private boolean disabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean allowed = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(allowed, getClass().getName()))
        {
            disabled = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(allowed, getClass().getName())) {
            disabled = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppUtils.getBlockReason(this ) != 0) {
            disabled = true;
            super.onCreate(savedInstanceState);
            // finish immediately
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer_share_bluetooth);

        View mTitleBar = findViewById(R.id.rl_title_bar);
        // The back button is looked up inside the title bar rather than the whole layout, so it
        // must exist under rl_title_bar.
        View back = mTitleBar.findViewById(cn.tranpus.R.id.ivBack);

        findViewById(R.id.rl_open_bluetooth).setOnClickListener(this);

        back.setOnClickListener(this);
    }

    /**
     * Returns a plain explicit intent with no flags. A caller outside an Activity must add
     * FLAG_ACTIVITY_NEW_TASK itself before starting it.
     */
    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, BluetoothShareActivity.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_open_bluetooth) {
            // getPackageCodePath gives the path of the installed package file, and that file is
            // what gets shared.
            String apkPath = getPackageCodePath();
            File apkFile = new File(apkPath);
            Uri fileUri = Uri.fromFile(apkFile);
            BluetoothSender.send(this, fileUri);
        } else if (id == cn.tranpus.R.id.ivBack) {
            onBackPressed();
        }
    }
}
