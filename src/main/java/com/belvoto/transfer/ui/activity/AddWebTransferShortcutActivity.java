/*
 * Adds a home-screen shortcut for web transfer and closes immediately, without showing any layout.
 * The checks run first in order: ActivityGuard.canStart, then canCreate, then the block reason.
 * Any failure sets disabled and returns before a shortcut is created.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.ShortcutHelper;

public class AddWebTransferShortcutActivity extends Activity {
    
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
        // finish follows right away, so the activity exists only to run this one call.
        ShortcutHelper.createWebTransferShortcut(this, true);
        finish();
    }

}
