/*
 * A Runnable that asks the imported Main class for a device id using appId and extraData and gives
 * the result to the listener. When that call yields null, a second Main call that takes only the
 * context supplies the value. Any exception is printed and swallowed, and the listener is not
 * called in that case.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public final class DeviceIdFallbackTask implements Runnable{

    private final Context context;

    private final Listener listener;

    private final String extraData;

    private Main sdk;

    private final String appId;

    public DeviceIdFallbackTask(Main sdk, Context context, String appId, String extraData, Listener listener) {

        this.sdk = sdk;

        this.context = context;

        this.appId = appId;

        this.extraData = extraData;

        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Main.b();
            String deviceId = Main.c(context, appId, extraData);

            if (listener != null) {
                if (null == deviceId) {
                    deviceId = Main.a(context);
                }
                listener.handler(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
