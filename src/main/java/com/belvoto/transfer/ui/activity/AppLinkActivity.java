/*
 * Routes an incoming intent to one destination screen and then finishes. The choices are tried in
 * order. First, a Class passed in the serializable extra "extra_class" is started with the same
 * extras and CLEAR_TOP. Next, a data URI with scheme onegogo and host transfer opens
 * TransferMainActivity. Otherwise the file explorer opens. The handled flag ensures only the first
 * match starts anything.
 */
package com.belvoto.transfer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvoto.filemanager.FileExplorerActivity;

import java.util.Locale;

import unnamed.ActivityGuard;
import unnamed.AppUtils;

public class AppLinkActivity extends BaseActivity {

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
        Intent intent = getIntent();
        boolean handled = false;
        // A null intent closes the screen without opening any destination.
        if (intent == null) {
            finish();
            return;
        }
        Uri data = intent.getData();
        intent.getAction();
        Object extraClass = intent.getSerializableExtra("extra_class");
        // A missing extra, or a value that is not a Class, gives null here, and routing falls
        // through to the URI check.
        Class<?> dest = extraClass instanceof Class ? (Class<?>) extraClass : null;
        if (dest != null) {
            Intent innerIntent = new Intent();
            innerIntent.setClass(this, dest);
            innerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            innerIntent.putExtras(intent.getExtras());
            if (innerIntent.getComponent() != null) {
                startActivity(innerIntent);
                handled = true;
            }
        }
        if (!handled) {
            if (data != null && TextUtils.equals("onegogo", data.getScheme().toLowerCase(Locale.getDefault())) 
                    && TextUtils.equals(data.getHost(), "transfer")) {
                TransferMainActivity.launch(this);
                handled = true;
            }
        }
        if (!handled) {
            Intent activityIntent = new Intent(this, FileExplorerActivity.class);
            startActivity(activityIntent);
        }
        finish();
    }

}
