/*
 * Forwards the broadcast's data URI to AppLinkActivity, adding NEW_TASK because a receiver's
 * context is not an Activity and starting an activity from it needs a new task.
 */
package com.belvoto.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvoto.transfer.ui.activity.AppLinkActivity;

/** Opens the link of a tapped notification through AppLinkActivity. */
public class AppLinkResponse extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(new Intent(context, AppLinkActivity.class).setData(intent.getData())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
