/*
 * A Runnable that requests a device id from the imported Main class with appId and extraData and
 * hands it straight to the listener, including null, with no fallback. Exceptions are printed and
 * swallowed, so the listener gets no call when one occurs.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public final class DeviceIdTask implements Runnable{

    private final String appKey;

    private final Listener listener;

    private final Context context;

    private final String extraData;

    private final String appId;

    public DeviceIdTask(Context context, String appId, String extraData, String appKey, Listener listener) {

        this.context = context;

        this.appId = appId;

        this.extraData = extraData;

        this.appKey = appKey;

        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Main.b();
            String deviceId = Main.b(context, appId, extraData);
            if (listener != null) {
                listener.handler(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
