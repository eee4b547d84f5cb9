/*
 * Starts device registration on the push server. It reads the last server time and client id from
 * stored preferences and runs a register task through the request executor. It passes the result
 * to the push gateway service through RegisterCallback.
 */
package unnamed;

import android.content.Context;

import com.wasp.sdk.push.gcm.PushGatewayService;

import java.util.List;

import org.json.JSONObject;

public final class DeviceRegistrar {
    public static void registerDevice(Context ctx, List<String> tags) {
        // A missing or non-numeric stored time makes parsing throw, so lastUpdate stays 0.
        String serverTime = PrefsStore.getString(ctx, "push_server_time");
        long lastUpdate = 0;
        try {
            lastUpdate = Long.valueOf(serverTime).longValue();
        }
        catch (Exception localException) {
            
        }
        String clientId = PrefsStore.getString(ctx, "client_id");
        // RegisterCallback is abstract, so an empty anonymous subclass is made; its response
        // callback and listener are passed on separately to the task.
        RequestCallbacks callbacks = new RegisterCallback(ctx) {};
        ResponseCallback<JsonResponse> responseCallback = callbacks.responseCallback;
        Listener2 listener = callbacks.listener;
        RequestExecutor.execute(new RegisterRequestTask(ctx, clientId, lastUpdate, tags, responseCallback, listener));
    }

    public static abstract class RegisterCallback extends NetRequestCallbackWrapper {
        public RegisterCallback(Context context) {
            super(context);
        }

        /**
         * Only result code 0 together with non-null data counts as success; every other outcome,
         * including a failed request, reports null to the gateway.
         */
        @Override
        public final void onRegisterResult(int result, JSONObject data) {
            if ((result == 0) && (data != null)) {
                PushGatewayService.handleBindResult(this.context, data.toString());
                return;
            }
            PushGatewayService.handleBindResult(this.context, null);
        }

        @Override
        public final void onRegisterFailed() {
            PushGatewayService.handleBindResult(this.context, null);
        }
    }
}
