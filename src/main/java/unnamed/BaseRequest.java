/*
 * Holds the common state of an HTTP request (URL, callback, listener, retry count, extras) and
 * builds what it sends. Subclasses supply the raw body and an encoding name. buildHeaders always
 * adds a User-Agent and an X-version header built from app and device details, and adds encoding
 * headers only when getEncoding is non-empty. getRequestBody runs the raw body through the named
 * encoder only when both compress is true and an encoding is set.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.wasp.sdk.push.PushMessageManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class BaseRequest<T> {
	public String url = null;

	protected Context context = null;
	
	protected abstract String getEncoding();
	public abstract byte[] getRawBody();

	public boolean compress = true;

	public static String getCharset() {
		return "UTF-8";
	}

	/**
	 * Stores the application context rather than the given one, so context must not be null;
	 * retryCount starts at -1.
	 */
	public BaseRequest(Context context, String url, ResponseCallback<T> callback,
			Listener2 listener) {
		this.url = url;
		this.context = context.getApplicationContext();
		this.callback = callback;
		this.listener = listener;
		retryCount = -1;
	}

	public Listener2 listener = null;

	protected ResponseCallback<T> callback = null;

	public final ResponseCallback<T> getCallback() {
		return callback;
	}

	public int retryCount = -1;

	/**
	 * The device details are put into a map, encoded as parameters in UTF-8, then encoded once
	 * more as a single value that becomes the X-version header. Accept-Encoding is sent whenever
	 * an encoding is set, but Content-Encoding gzip only when compress is also true. Keys with
	 * empty names are skipped when the headers are copied into the builder.
	 */
	public final HttpHeaders buildHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", UserAgentProvider.getUserAgent());
		
		HashMap<String,String> m = new HashMap<String,String>();
		m.put("app_id", PushMessageManager.getInstance().getConfig().getAppId());
		m.put("app_version", PushMessageManager.getInstance().getConfig().getAppVersion());
		m.put("client_type", "1");
		// The lang entry is added only when a default locale exists, so the map can lack it.
		if (Locale.getDefault() != null) {
			m.put("lang", Locale.getDefault().toString());
		}
		m.put("manufacturer", Build.MANUFACTURER);
		m.put("model", Build.MODEL);
		m.put("os", String.valueOf(Build.VERSION.SDK_INT));
		m.put("sdk_version", "228");
		String str = MapEncoder.encodeParams(m, "UTF-8");
		
		String varia = str == null?null : MapEncoder.encodeValue(str);
		
		headers.put("X-version", varia);
		
		
		if (!TextUtils.isEmpty(getEncoding())) {
			headers.put("Accept-Encoding", ContentEncoder.acceptedEncodings());
			if (compress) headers.put("Content-Encoding", "gzip");
		}

		
		
		if (headers.size() <= 0) {
			return null;
		}
		Set<String> keys = headers.keySet();
		if (keys != null && keys.size() > 0) {
			HttpHeaders.HeadersBuilder headersBuilder = new HttpHeaders.HeadersBuilder();
			for (String key : keys) {
				if (!TextUtils.isEmpty(key)) {
					headersBuilder.add(key, headers.get(key));
				}
			}
			return headersBuilder.build();
		}
		return null;

	}

	Bundle extras = new Bundle();

	/**
	 * The encoder is looked up by the subclass's encoding name; when it reports an empty name the
	 * method returns null instead of the uncompressed bytes. With compress false, or with no
	 * encoding set, the raw body goes out unchanged.
	 */
	public final byte[] getRequestBody() {
		if (compress && !TextUtils.isEmpty(getEncoding())) {
			ContentEncoder encoder = ContentEncoder.forName(getEncoding());
			byte[] data = getRawBody();
			if (TextUtils.isEmpty(encoder.name)) {
				return null;
			}
			return encoder.codec.encode(data);
		} else {
			return getRawBody();
		}
	}

	/**
	 * Static and shared by every request; it is read through getEncoding by callback requests.
	 */
	public static String defaultEncoding;
}
