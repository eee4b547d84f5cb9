/*
 * Keeps a single UpdateManager alive inside a sticky service and opens the market listing through
 * MarketLauncher when it receives an intent with the open_gp action. The static instance is
 * created only while it is null, so restarts reuse it. A nonzero block reason stops the service.
 */
package com.belvoto.transfer.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import common.utils.KeepLiveService;

import unnamed.AppUtils;
import unnamed.MarketLauncher;
import unnamed.UpdateManager;

public class UpdateService extends KeepLiveService {

	private boolean disabled;

	public void onCreate() {
        if (AppUtils.getBlockReason(this) != 0) {
            disabled = true;
            super.onCreate();
            super.stopSelf();
            return;
        }
		super.onCreate();
		Context context = getApplicationContext();
		if (UpdateManager.instance == null) {
			UpdateManager.instance = new UpdateManager(context);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (disabled) {
			return super.onStartCommand(intent, flags, startId);
		}
		super.onStartCommand(intent, flags, startId);
		// START_STICKY lets the system restart the service with a null intent, so the action is
		// read only when an intent is present.
		if (intent != null) {
			if (TextUtils.equals("com.belvoto.intent.action.open_gp", intent.getAction())) {
				MarketLauncher.open(this);
			}
		}
		return START_STICKY;
	}

}
