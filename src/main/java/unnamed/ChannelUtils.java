/*
 * Returns fixed values for product, channel and referrer, the default locale's country as a
 * one-item list, and ANDROID_ID from secure settings as the device id. The context is used only
 * for the device id.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Product and channel facts of this build; there is no install referrer. */
public final class ChannelUtils {
    public static String getProductId(Context context) {
        return "20220";
    }

    public static String getChannel(Context context) {
        return "wonder";
    }

    public static List<String> getCountries(Context context) {
        // The list is immutable and holds an empty string when the locale has no country.
        return Collections.singletonList(Locale.getDefault().getCountry());
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getReferrer(Context context) {
        return "";
    }

    public static String getReferrerChannel(Context context) {
        return "";
    }
}
