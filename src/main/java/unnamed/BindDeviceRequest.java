/*
 * Builds the device bind request: it posts a JSON body to the server's broadcast/binddevice path.
 * The public constructor fills in the parsed app id, the fixed sp "gcm" and the platform
 * "android". The registration id and sp are copied into extras so the callback can read them.
 * Because getEncoding returns "gzip", the base class compresses the body whenever compress is
 * true.
 */
package unnamed;

import android.content.Context;

import com.wasp.sdk.push.PushSdkProp;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindDeviceRequest extends BaseCallbackRequest {
	private String registrationId = null;
	private int appId = 0;
	private String sp = null;
	private String clientId = null;
	private String platform = null;

	private BindDeviceRequest(Context context, String clientId, String registrationId,
			int appId, String sp, String platform, String urlPrefix,
			ResponseCallback<JsonResponse> callback,
			Listener2 listener) {
		super(context, urlPrefix + "broadcast/binddevice", callback, listener);
		this.registrationId = registrationId;
		this.appId = appId;
		this.clientId = clientId;
		this.sp = sp;
		this.platform = platform;
		extras.putString("status_key_conn", this.registrationId);
		extras.putString("status_key_sp", this.sp);
	}
	
	/**
	 * The URL prefix is the server URL from the SDK properties, so it must end where
	 * "broadcast/binddevice" can be appended.
	 */
	public BindDeviceRequest(Context context, String clientId, String registrationId,
			ResponseCallback<JsonResponse> callback, Listener2 listener) {
		this(context, clientId, registrationId, AppIdHolder.AppIdParser.parseAppId(),"gcm","android",
				PushSdkProp.getInstance(context).getServerUrl(), callback, listener);
	}

	/**
	 * clientId is added with putOpt, so a null client id is left out of the JSON. The timestamp is
	 * set on the first call only, so later builds of the same request (for example on retry) carry
	 * the same value. When a JSON error occurs, the fields put before it are kept. If encoding the
	 * string fails, "{}" is sent instead.
	 */
	@Override
	public final byte[] getRawBody() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("registrationId", registrationId);
			jsObj.put("appId", String.valueOf(appId));
			jsObj.put("sp", sp);
			jsObj.put("platform", platform);
			jsObj.putOpt("clientId", clientId);
			if (timestamp < 0) {
				timestamp = System.currentTimeMillis();
			}
			jsObj.put("timestamp", timestamp);
			jsObj.put("ext", ExtraInfo.collect(context));
			
		} catch (JSONException e) {

		}
		String data = jsObj.toString();
		byte[] stringBytes = null;
		try {
			stringBytes = data.getBytes(getCharset());
		} catch (Exception e) {
		}
		if (stringBytes == null) {
			stringBytes = "{}".getBytes();
		}
		return stringBytes;
	}

	@Override
	protected final String getEncoding() {

		return "gzip";
	}
}
