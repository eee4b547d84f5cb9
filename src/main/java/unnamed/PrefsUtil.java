/*
 * Static helpers over the private "TShare" preferences; every write uses apply, so it is saved in
 * the background while reads see it at once. recordShown and getTodayCount form a daily counter:
 * the count lives under countKey and its day stamp under countKey plus "_day". A count from an
 * earlier day reads as 0. The rate-us pair stamps and checks a once-a-day window.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

/** The app's shared preferences ("TShare"), with day counters for things shown a limited number of times. */
public final class PrefsUtil {
    public static final String COUNT_SUFFIX = "_count";
    public static final String TIME_SUFFIX = "_time";
    public static final String PULSE_COUNT = "pulse_count";
    public static final String GAME_PULSE_TIME = "game_pulse_time";
    public static final String WEATHER_PULSE_TIME = "weather_pulse_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("TShare", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void increment(Context context, String key) {
        // A missing key starts at 0, so the first call stores 1.
        putInt(context, key, getInt(context, key, 0) + 1);
    }

    /** Counts one more showing today under countKey and stamps the time under timeKey. */
    public static void recordShown(Context context, String countKey, String timeKey) {
        long now = System.currentTimeMillis();
        // Building on today's count rather than the raw stored value resets the counter on a new
        // day: with yesterday's stamp and 5 stored, the next call writes 1.
        putInt(context, countKey, getTodayCount(context, countKey) + 1);
        prefs(context).edit().putLong(countKey + "_day", now).putLong(timeKey, now).apply();
    }

    /** How many times recordShown counted under countKey today. */
    public static int getTodayCount(Context context, String countKey) {
        // Only a stamp on the same day as now keeps the stored count: stamped this morning with 3
        // gives 3, stamped yesterday gives 0.
        return TimeUtil.isSameDay(getLong(context, countKey + "_day"), System.currentTimeMillis()) ? getInt(context, countKey, 0) : 0;
    }

    /** The rate-us dialog is offered until the user rated, at most once a day. */
    public static boolean shouldShowRateUs(Context context) {
        // l_g_r_f_rd must still be 0, and the last showing must be over a day ago, so a
        // never-shown dialog (time 0) passes and one shown 23 hours ago does not.
        return getLong(context, "l_g_r_f_rd") == 0L
                && System.currentTimeMillis() - getLong(context, "rate_us_shown_time") > DateUtils.DAY_IN_MILLIS;
    }

    public static void onRateUsShown(Context context) {
        putLong(context, "rate_us_shown_time", System.currentTimeMillis());
    }
}
