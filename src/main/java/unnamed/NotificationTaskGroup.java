/*
 * Extends NotificationTask so that one scheduling entry rotates through child tasks taken from its
 * "data" array. The group's own fields gate display through super.shouldShow, which then picks the
 * first child after the last shown index whose images are ready. getNotification builds the
 * notification from that child, and recordShown saves the index under the group id.
 */
package unnamed;

import android.content.Context;

import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationTaskGroup extends NotificationTask {

    public ArrayList<NotificationTask> tasks = new ArrayList<>();
    public long groupId;

    /**
     * Set by shouldShow and read by getNotification and recordShown, so those two calls depend on
     * shouldShow running first.
     */
    private int currentIndex;

    public NotificationTaskGroup(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        groupId = jsonObject.getLong("groupId");
        // id mirrors groupId so that the count and time records use the group's key.
        id = groupId;

        JSONArray jsonArray = jsonObject.getJSONArray("data");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; ++i) {
            JSONObject notificationObject = jsonArray.getJSONObject(i);
            NotificationTask notificationTask = new NotificationTask(notificationObject);
            // Children without a positive id are dropped. A child's other validation is not
            // consulted later; only its prepareImages is checked.
            if (notificationTask.id > 0) {
                tasks.add(notificationTask);
            }
        }
    }

    @Override
    public final void recordShown() {
        TaskRecorder.recordTaskShown(id, groupId, currentIndex);
    }

    @Override
    protected final NotificationParams getNotification(Context context) {
        int count = tasks.size();
        // An out-of-range index falls back to 0, for example when getNotification runs without
        // shouldShow before it.
        if(currentIndex < 0 || currentIndex >= count) {
            currentIndex = 0;
        }
        NotificationTask task = tasks.get(currentIndex);
        return task.createNotification(context);
    }

    @Override
    public final boolean shouldShow() {
        int count = tasks.size();
        if (count == 0) {
            return false;
        }
        boolean ret = super.shouldShow();
        if (ret) {
            long groupId = this.groupId;
            // Stored index plus one, where a missing key reads -1 and gives 0. With 3 children and
            // a stored index of 2, the sum is 3 and the next line wraps it to 0.
            int lastShownIndex = TheApplication.appContext.getSharedPreferences(TaskRecorder.PREF_NAME, Context.MODE_PRIVATE).getInt(groupId + TaskRecorder.PREF_KEY_SUFFIX_INDEX, -1) + 1;
            this.currentIndex = lastShownIndex >= 0 && lastShownIndex < count ? lastShownIndex : 0;
            int startIndex = this.currentIndex;
            // walk the tasks once, starting after the last shown one
            while (!tasks.get(this.currentIndex).prepareImages(TheApplication.appContext)) {
                this.currentIndex++;
                if (this.currentIndex >= count) {
                    this.currentIndex = 0;
                }
                // Getting back to startIndex means no child has its images ready, so the group is
                // not shown.
                if(startIndex == this.currentIndex) {
                    return false;
                }
            }
        }
        return ret;
    }

    @Override
    public final String toString() {
        return "NotificationTaskGroup{" +
                "groupID=" + groupId +
                ", notificationTasks=" + tasks +
                '}';
    }
}
