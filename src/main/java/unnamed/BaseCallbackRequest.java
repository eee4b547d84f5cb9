/*
 * Request base class that answers JSON: the typed result is handed to the stored callback. The
 * timestamp field starts at -1, meaning not yet set, so a subclass can fill it once and reuse it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseCallbackRequest extends BaseRequest<JsonResponse>
		implements ResponseCallback {

	public BaseCallbackRequest(Context context, String url,
			ResponseCallback<JsonResponse> callback,
			Listener2 listener) {
		super(context, url, callback, listener);

	}

	/**
	 * When the shared defaultEncoding is null or empty, the base class sends no encoding headers
	 * and does not compress the body.
	 */
	@Override
	protected String getEncoding() {
		return BaseRequest.defaultEncoding;
	}

	long timestamp = -1L;

	/**
	 * Casts the result to JsonResponse and forwards it with its extras; when no callback was given
	 * the result is dropped.
	 */
	@Override
	public final void onResult(Object result, Bundle extras) {
		JsonResponse jsonResult = (JsonResponse) result;
		ResponseCallback<JsonResponse> callback = getCallback();
		if (callback != null) {
			callback.onResult(jsonResult, extras);
		}

	}

}
