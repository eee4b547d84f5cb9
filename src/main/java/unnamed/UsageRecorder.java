/*
 * Keeps two values in the usage_recorder preferences: the last uptime passed in and a running
 * count.
 */
package unnamed;

import android.content.Context;

/** Counts the starts after consent and keeps the uptime of the last one. */
public final class UsageRecorder {
    public static void record(Context context, long uptime) {
        android.content.SharedPreferences p = context.getSharedPreferences("usage_recorder", 0);
        // A missing count reads as 0, so the first call stores 1.
        p.edit().putLong("last_uptime", uptime).putInt("count", p.getInt("count", 0) + 1).apply();
    }
}
