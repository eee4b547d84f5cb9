/*
 * Describes one notification parsed from a JSON object. The constructor validates each field and
 * clears an enabled flag instead of throwing when a field is bad. shouldShow gates display on a
 * date window, an hour-of-day range, a per-task show count and a per-task interval, the last two
 * read from TaskRecorder's preferences, then checks that the required images exist locally. show
 * either hands the task to FileAddedNotifier when its condition is 1, or builds
 * NotificationParams, posts them and records the show. Subclasses override getNotification and
 * recordShown to supply other content and record extra state.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.belvoto.transfer.AppLinkResponse;
import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationTask {

    public long id;

    public int style;

    /**
     * Set false by the constructor on any invalid field; the base shouldShow then returns false
     * for this task.
     */
    private boolean enabled = true;

    /**
     * Created on the first parse and reused by every task.
     */
    private static SimpleDateFormat dateFormat;

    public long startTime;

    public long endTime;

    public String imageUrl;

    public String iconUrl;

    public String title;

    public String content;

    public String action;

    public String timeSection;

    public int countLimit;

    /**
     * Bit flags read by createNotification: bit 1 clears ongoing and bit 2 sets autoCancel. The
     * default is 3, which sets both.
     */
    public int dismiss;

    /**
     * Hours between two shows of this task; shouldShow multiplies it by 3,600,000.
     */
    public long interval;

    public String imagePath;

    public String iconPath;

    /**
     * Chooses which showTasks call shows this task; a value of 1 also routes show through
     * FileAddedNotifier.
     */
    public int condition;

    public NotificationTask(JSONObject jsonObject) {
        id = jsonObject.optLong("id", -1);
        // Groups carry their id in groupId, so a missing id disables only plain tasks.
        if(id <= 0 && !(this instanceof NotificationTaskGroup)) {
            enabled = false;
        }

        style = jsonObject.optInt("style");

        imageUrl = jsonObject.optString("imgUrl");
        iconUrl = jsonObject.optString("iconUrl");
        title = jsonObject.optString("title");
        content = jsonObject.optString("content");
        action = jsonObject.optString("action", "").trim();
        // The action supplies the click URI, so an action that is empty after trimming disables
        // the task.
        if(action.length() == 0) {
            enabled = false;
        }

        startTime = parseDate(jsonObject.optString("startTime"));
        endTime = parseDate(jsonObject.optString("endTime"));
        // Both dates are required, and start may not be later than end. parseDate returns -1 for
        // missing or unparsable text.
        if(startTime == -1 || endTime == -1 || startTime > endTime) {
            enabled = false;
        }
        try {
            timeSection = jsonObject.getString("timeSection");
        } catch (JSONException e) {
            enabled = false;
        }
        try {
            // A missing or blank countLimit becomes 0, which means unlimited. A non-numeric value
            // throws and disables the task.
            if(jsonObject.has("countLimit") && jsonObject.getString("countLimit").trim().length() != 0) {
                countLimit = jsonObject.getInt("countLimit");
                if(countLimit < 0) {
                    enabled = false;
                }
            } else {
                countLimit = 0;
            }
        } catch (JSONException e) {
            enabled = false;
        }

        interval = jsonObject.optLong("interval");
        // optLong gives 0 when the key is absent, so the interval is effectively required.
        if(interval <= 0) {
            enabled = false;
        }

        try {
            // A missing or blank dismiss falls back to 3. A non-numeric value disables the task.
            if(jsonObject.has("dismiss") && jsonObject.getString("dismiss").trim().length() != 0) {
                dismiss = jsonObject.getInt("dismiss");
            } else {
                dismiss = 3;
            }
        } catch (JSONException e) {
            enabled = false;
        }

        try {
            // A missing or blank condition disables the task.
            if (jsonObject.has("condition") && jsonObject.getString("condition").trim().length() != 0) {
                condition = jsonObject.getInt("condition");
            } else {
                enabled = false;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Parses a yyyyMMdd string into epoch milliseconds at local midnight, and returns -1 for empty
     * or unparsable input.
     */
    private static long parseDate(String dateStr) {
        if(TextUtils.isEmpty(dateStr)) {
            return -1;
        }
        if(dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMdd");
        }
        try {
            return dateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public boolean shouldShow() {

        if (!enabled) {
            return false;
        }

        Context context = TheApplication.appContext;
        long now = System.currentTimeMillis();

        //check period
        if ((startTime != 0 && now < startTime) || (endTime != 0 && now > endTime + 24 * 60 * 60 * 1000)) {
            // endTime marks the start of the end day, so the added 24 hours keep the whole end day
            // inside the window. A zero start or end skips that side of the check.
            return false;
        }

        //check time section
        if (TextUtils.isEmpty(timeSection)) {
            return false;
        }
        try {
            int[] timeSectionInHour = new int[2];
            // timeSection is "start-end" in whole hours and includes both ends: "9-18" passes from
            // 9:00 through 18:59, because only the hour is compared. Text without a dash throws
            // and yields false.
            String[] times = timeSection.split("-");
            timeSectionInHour[0] = Integer.parseInt(times[0]);
            timeSectionInHour[1] = Integer.parseInt(times[1]);
            int nowInHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (!TimeUtil.isValidHour(timeSectionInHour[0])) {
                return false;
            }
            // The start must be strictly below the end, so a range such as "22-2" never passes.
            if (!TimeUtil.isValidHour(timeSectionInHour[1]) || timeSectionInHour[0] >= timeSectionInHour[1] || nowInHour < timeSectionInHour[0] || nowInHour > timeSectionInHour[1]) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        //check count
        long taskId = this.id;
        // A countLimit of 0 means unlimited. Otherwise the value stored under the id plus "c" must
        // be below the limit.
        boolean countPass = countLimit == 0 || countLimit > context.getSharedPreferences(TaskRecorder.PREF_NAME, Context.MODE_PRIVATE).getInt(taskId + TaskRecorder.PREF_KEY_SUFFIX_COUNT, 0);
        if (!countPass) {
            return false;
        }

        //check interval
        boolean intervalPass = false;
        taskId = this.id;
        if (interval == 0) {
            intervalPass = true;
        } else {
            long lastTime = context.getSharedPreferences(TaskRecorder.PREF_NAME, Context.MODE_PRIVATE).getLong(taskId + TaskRecorder.PREF_KEY_SUFFIX_TIME, 0);
            // With interval 6, the task is skipped until more than 21,600,000 ms have passed since
            // its own last show, which is stored under the id plus "t".
            intervalPass = System.currentTimeMillis() - lastTime > interval * 1000 * 3600;
        }
        if (!intervalPass) {
            return false;
        }

        //prepare images
        if (!prepareImages(context)) {
            return false;
        }

        return true;
    }

    public final boolean prepareImages(Context context) {
        // Style 1 with an image URL needs the big picture already present on disk, and a missing
        // file blocks the show. The icon path is resolved, but a missing icon never blocks.
        boolean outterIcon = style == 1 && !TextUtils.isEmpty(imageUrl);
        if (outterIcon) {
            // The image path is resolved once and cached, while iconPath is resolved again on each
            // call.
            if (TextUtils.isEmpty(this.imagePath)) {
                this.imagePath = FileInfoUtils.getLocalPath(context, imageUrl);
            }
            boolean ret = FileInfoUtils.exists(imagePath);
            if (!ret) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            this.iconPath = FileInfoUtils.getLocalPath(context, iconUrl);
            FileInfoUtils.exists(iconPath);
        }

        return true;
    }

    protected NotificationParams getNotification(Context context) {
        return createNotification(context);
    }

    final NotificationParams createNotification(Context context) {
        NotificationParams notificationParams = new NotificationParams();
        // Every task uses this same fixed id.
        notificationParams.id = 4169;
        // decodeFile yields null when the file is missing, which leaves that image empty.
        notificationParams.bigPicture = BitmapFactory.decodeFile(imagePath);
        notificationParams.title = title;
        notificationParams.bigTitle = title;
        notificationParams.largeIcon = BitmapFactory.decodeFile(iconPath);
        notificationParams.content = content;
        notificationParams.bigContent = content;
        notificationParams.smallIcon = R.drawable.ic_explorer;
        notificationParams.ticker = title;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The click intent is an explicit broadcast to AppLinkResponse, with the action string set
        // as its data URI.
        intent.setComponent(new ComponentName(context.getPackageName(), AppLinkResponse.class.getName()));
        if (!TextUtils.isEmpty(action)) {
            final Uri resultUri = Uri.parse(action);
            intent.setData(resultUri);
        }
        // On API 19 the PendingIntent is recreated with FLAG_CANCEL_CURRENT. Other versions update
        // the existing one and mark it immutable, always with request code 0.
        notificationParams.contentIntent = PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int dismiss = this.dismiss;
        // With the default dismiss of 3 the notification is not ongoing and auto-cancels. With 0
        // it is ongoing and is not cancelled on tap.
        notificationParams.ongoing = !hasFlagOne(dismiss);
        notificationParams.autoCancel = hasFlagTwo(dismiss);

        return notificationParams;
    }

    public static boolean hasFlagOne(int dismiss) {
        return (dismiss & 1) == 1;
    }

    public static boolean hasFlagTwo(int dismiss) {
        return (dismiss & 2) == 2;
    }

    public final void show(Context context) {
        // For condition 1 the notification is not posted here and recordShown is not called on
        // this path.
        if(condition == 1) {
            FileAddedNotifier fileAddedNotifier = new FileAddedNotifier(context, this);
            fileAddedNotifier.start();
        } else {
            NotificationPoster.post(context, getNotification(context));
            recordShown();
        }
    }

    public void recordShown() {
        // Plain tasks pass group 0, so no index key is written.
        TaskRecorder.recordTaskShown(id, 0, 0);
    }

    @Override
    public String toString() {
        return "NotificationTask{" +
                "enable=" + enabled +
                ", interval=" + interval +
                ", id=" + id +
                ", style=" + style +
                ", imgUrl='" + imageUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", action='" + action + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", timeSection='" + timeSection + '\'' +
                ", countLimit=" + countLimit +
                ", dismiss=" + dismiss +
                ", condition=" + condition +
                '}';
    }
}
