package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class TimePrefs {
    /**
     * Lấy thời gian notify đã lưu
     */
    public static long getNotifyTime(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("ad_notification", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored yet, which isIntervalElapsed treats as long ago.
        return prefs.getLong(key, 0);
    }

    /**
     * Set thời gian notify lên để so sánh sau này
     */
    public static void setNotifyTime(Context context, String key, long time) {
        SharedPreferences prefs = context.getSharedPreferences("ad_notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, time);
        // commit writes synchronously, so the time is stored before the caller goes on.
        editor.commit();
    }
}
