/*
 * When SplashGate reports the splash is finished, starts FileExplorerActivity from the
 * application. The launch goes through TheApplication.startActivity, so ActivityInterceptor sees
 * the intent first. NEW_TASK is needed because a non-activity context has no task, and any launch
 * exception is swallowed.
 */
package com.belvoto.transfer;

import android.content.Intent;

import com.belvoto.filemanager.FileExplorerActivity;

import unnamed.SplashGate;

final class StartupCallback implements SplashGate.Callback {
    final TheApplication owner;

    StartupCallback(TheApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        Intent mainIntent = null;
        try {
            mainIntent = new Intent(owner.getApplicationContext(), FileExplorerActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(mainIntent);
        } catch (Exception e) {
        }
    }
}
