/*
 * A receiver that runs its callback when CoreWebService's stop broadcast arrives; register
 * attaches it to that single action with the caller's context.
 */
package com.misaza.maxwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Hears that the web server stopped (CoreWebService's stop broadcast). */
public final class ServerStatusReceiver extends BroadcastReceiver {
    public interface Callback {
        void onServerStopped();
    }

    private final Callback callback;

    public ServerStatusReceiver(Callback callback) {
        this.callback = callback;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(CoreWebService.ACTION_STOPPED);
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later it is registered as not exported, so broadcasts from other apps
            // do not reach it.
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onServerStopped();
    }
}
