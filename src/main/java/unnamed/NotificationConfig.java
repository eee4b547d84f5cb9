/*
 * Keeps a lazily created singleton list of notification tasks parsed from a JSON config, reading
 * the bundled asset copy when its version is higher than the local file's. reload rebuilds the
 * task list and the global interval, and can optionally wipe the per-task show records in
 * TaskRecorder's preferences while keeping the last-shown time. showTasks checks that global
 * interval against the last-shown time, then shows each task whose condition matches the caller's
 * value and whose shouldShow passes. The constructor runs reload once with the application
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvoto.transfer.TheApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationConfig {

    private static NotificationConfig instance;

    /**
     * Minimum gap in milliseconds between any two shows, converted from hours by reload; zero or
     * less turns the gate off.
     */
    private long interval;
    private ArrayList<NotificationTask> tasks = new ArrayList<>();

    private NotificationConfig() {
        reload(TheApplication.appContext, false);
    }

    public static NotificationConfig getInstance() {
        if (instance == null) {
            instance = new NotificationConfig();
        }
        return instance;
    }

    public final void reload(Context context, boolean clearRecords) {
        String configFileName = "notification.json";

        // The version picks the source: with asset version 3 and local version 2 the asset is
        // read, while on a tie or a newer local file the local file is read.
        int assetFileVersionCode = FileVersionUtil.getAssetVersion(context, configFileName);
        File configFile = context.getFileStreamPath(configFileName);
        int localFileVersionCode = FileVersionUtil.getFileVersion(configFile.getAbsolutePath(), false);
        try {
            String jsonStr = FileInfoUtils.readToString(assetFileVersionCode > localFileVersionCode ? context.getAssets().open(configFileName) : new FileInputStream(configFile));
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optLong yields 0 when "interval" is absent, which leaves showTasks ungated.
            long interval = jsonObject.optLong("interval");

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            ArrayList<NotificationTask> tasks = new ArrayList<>();
            int len = jsonArray.length();
            for (int i = 0; i < len; ++i) {
                JSONObject taskObject = jsonArray.getJSONObject(i);
                NotificationTask notificationTask;
                long groupId = taskObject.optLong("groupId");
                try {
                    // Entries with a positive groupId become groups, and the rest become plain
                    // tasks. A JSONException while building one entry drops only that entry.
                    if (groupId > 0) {
                        notificationTask = new NotificationTaskGroup(taskObject);
                        if (((NotificationTaskGroup)notificationTask).groupId > 0) {
                            tasks.add(notificationTask);
                        }
                    } else {
                        notificationTask = new NotificationTask(taskObject);
                        if (notificationTask.id > 0) {
                            tasks.add(notificationTask);
                        }
                    }
                } catch (JSONException e) {
                }

            }
            // Converts hours to milliseconds, so an interval of 2 becomes 7,200,000. Fields are
            // replaced only after the whole file has parsed, so a failed read keeps the previous
            // tasks and interval.
            this.interval = interval * 3600 * 1000;
            this.tasks.clear();
            this.tasks.addAll(tasks);

            // Records are reset only when the new config yields tasks. The global last-shown time
            // is read before clear and written back, so the showTasks gate survives the reset.
            if (tasks.size() > 0 && clearRecords) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(TaskRecorder.PREF_NAME, Context.MODE_PRIVATE);
                long lastTime = sharedPreferences.getLong(TaskRecorder.PREF_KEY_LAST_TIME, 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                if (lastTime > 0) {
                    editor.putLong(TaskRecorder.PREF_KEY_LAST_TIME, lastTime);
                }
                editor.apply();
            }
        } catch (Exception e) {
        }
    }

    public final void showTasks(int condition) {
        // Returns early while no more than interval milliseconds have passed since the last show
        // recorded by TaskRecorder. A missing record reads as 0, so the first call passes.
        if(interval > 0 && System.currentTimeMillis() - TheApplication.appContext.getSharedPreferences(TaskRecorder.PREF_NAME, Context.MODE_PRIVATE).getLong(TaskRecorder.PREF_KEY_LAST_TIME, 0) <= interval) {
            return;
        }

        int count = tasks.size();
        for (int i = 0; i < count; ++i) {
            NotificationTask notificationTask = tasks.get(i);
            // shouldShow can change task state, for example a group's current child, so it must
            // run right before show.
            if (notificationTask.condition == condition && notificationTask.shouldShow()) {
                notificationTask.show(TheApplication.appContext);
            }
        }
    }
}
