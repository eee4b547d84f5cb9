/*
 * Builds the request for the broadcast/register endpoint under the push SDK's server URL. The body
 * serialises the client id, the last update time and the tag list as JSON.
 */
package unnamed;

import android.content.Context;

import com.wasp.sdk.push.PushSdkProp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Registers this device's push tags with the push server. */
public final class RegisterRequestTask extends BaseCallbackRequest {
    final String clientId;
    final long lastUpdate;
    final List<String> tags;

    public RegisterRequestTask(Context context, String clientId, long lastUpdate, List<String> tags,
            ResponseCallback<JsonResponse> callback, Listener2 listener) {
        super(context, PushSdkProp.getInstance(context).getServerUrl() + "broadcast/register", callback, listener);
        this.clientId = clientId;
        this.lastUpdate = lastUpdate;
        this.tags = tags;
    }

    @Override
    public byte[] getRawBody() {
        JSONObject o = new JSONObject();
        try {
            // putOpt leaves the clientId key out when the value is null instead of throwing.
            o.putOpt("clientId", clientId);
            o.put("lastUpdate", lastUpdate);
            o.put("tags", new JSONArray(tags));
            return o.toString().getBytes(getCharset());
        } catch (Exception e) {
            // On any JSON or encoding failure the body is an empty object, encoded in the platform
            // default charset.
            return "{}".getBytes();
        }
    }
}
