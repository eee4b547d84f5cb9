/*
 * Forwards each screen status code unchanged to another process through CrossProcessCaller, using
 * the context the caller supplies.
 */
package unnamed;

import android.content.Context;

public final class ScreenStatusReporter implements ScreenStatusObserver {

    @Override
    public final void onScreenStatus(Context context, int code) {
        CrossProcessCaller.sendFunctionCall(context, code);
    }
}
