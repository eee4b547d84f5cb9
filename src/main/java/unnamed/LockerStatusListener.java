/*
 * Forwards each locker status code unchanged to another process through CrossProcessCaller, using
 * the context captured at construction.
 */
package unnamed;

import android.content.Context;

public final class LockerStatusListener implements LockerStatusObserver {
    final Context appContext;

    public LockerStatusListener(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final void onLockerStatus(int code) {
        CrossProcessCaller.sendFunctionCall(this.appContext, code);
    }
}
