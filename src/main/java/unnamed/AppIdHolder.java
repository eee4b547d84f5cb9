/*
 * Reads the app id string from the push configuration and parses it to an int, yielding 0 when it
 * is empty or not a number.
 */
package unnamed;

import android.text.TextUtils;

import com.wasp.sdk.push.PushMessageManager;

public final class AppIdHolder {
	public static int appId;

	public static final class AppIdParser {

		public static int parseAppId() {
			String id = PushMessageManager.getInstance().getConfig().getAppId();
			if (TextUtils.isEmpty(id))
				id = "0";
			int result = 0;
			try {
				result = Integer.parseInt(id);
			} catch (Exception e) {

			}
			return result;
		}
	}
}
