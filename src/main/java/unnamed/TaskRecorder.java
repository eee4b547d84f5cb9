/*
 * Writes one show of a task into the preferences file that NotificationTask and NotificationConfig
 * read. It stores the task's count and show time, the global last-shown time, and the group's
 * child index when a group is given.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvoto.transfer.TheApplication;

public final class TaskRecorder {

    public static final String PREF_NAME = "notification_task";
    public static final String PREF_KEY_SUFFIX_COUNT = "c";
    public static final String PREF_KEY_SUFFIX_TIME = "t";
    public static final String PREF_KEY_SUFFIX_INDEX = "i";
    public static final String PREF_KEY_LAST_TIME = "lt";

    public static void recordTaskShown(long taskId, long groupId, int index) {
        SharedPreferences sharedPreferences = TheApplication.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String countKey = taskId + PREF_KEY_SUFFIX_COUNT;
        // A missing count reads as -1, so the first recorded show stores 0 and each later show
        // adds one.
        int count = sharedPreferences.getInt(countKey, -1);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(countKey, count + 1);

        long now = System.currentTimeMillis();
        editor.putLong(taskId + PREF_KEY_SUFFIX_TIME, now);
        editor.putLong(PREF_KEY_LAST_TIME, now);

        if(groupId > 0) {
            // Plain tasks pass a groupId of 0, so they never write an index key.
            editor.putInt(groupId + PREF_KEY_SUFFIX_INDEX, index);
        }

        editor.apply();
    }
}
