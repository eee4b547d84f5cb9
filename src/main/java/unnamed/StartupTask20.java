/*
 * Runnable that calls PushSdkProp.reload from the push library with the context captured at
 * construction, and does nothing else.
 */
package unnamed;

import android.content.Context;

import com.wasp.sdk.push.PushSdkProp;

public final class StartupTask20 implements Runnable {

    final Context context;

    public StartupTask20(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        PushSdkProp.reload(context);
    }
}
