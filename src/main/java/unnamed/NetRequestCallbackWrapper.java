/*
 * At construction, installs a response callback on the inherited RequestCallbacks field that
 * routes a JSON response to the two abstract methods. A null result calls onRegisterFailed.
 * Otherwise the response's code and data go to onRegisterResult exactly as received.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/** Turns a registration answer into onRegisterResult, or onRegisterFailed when there is none. */
public abstract class NetRequestCallbackWrapper extends RequestCallbacks {
    protected final Context context;

    public NetRequestCallbackWrapper(Context context) {
        this.context = context;
        responseCallback = new ResponseCallback<JsonResponse>() {
            @Override
            public void onResult(JsonResponse result, Bundle extras) {
                if (result == null) {
                    onRegisterFailed();
                } else {
                    onRegisterResult(result.code, result.data);
                }
            }
        };
    }

    public abstract void onRegisterResult(int result, JSONObject data);

    public abstract void onRegisterFailed();
}
