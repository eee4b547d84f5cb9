/*
 * Prepares consent data for the clean feature. It loads the exposed data for group g_notifyclean_c
 * and sets its title from a string resource. It then rewrites the texts of module FM_15 and its
 * MD_14 and MD_44 entries from resources, and can cancel the feature's three notification IDs.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;

import java.util.ArrayList;
import java.util.List;

import org.mimas.notify.clean.R;

public final class CleanDataWrapper {
    public static CleanNotifyCallback callback;
    public static CleanNotifyListener listener;

    public static ExposedDataWrapper buildExposedData(Context context) {
        // A null context returns null rather than throwing, so callers must handle null.
        if (context == null) {
            return null;
        }
        String groupID = "g_notifyclean_c";
        String uiName = "notify_clean_feature";
        ExposedDataWrapper updateData = ConsentLoader.loadExposedData(context, groupID, uiName);

        // The loaded object is edited in place, and the same instance is returned.
        updateData.setTitle(context.getResources().getString(R.string.notify_clean_data_module_name));
        List<GdprModule> arrayList = updateData.getModuleList();
        for (GdprModule module:
             arrayList) {
            if (module == null) {
                continue;
            }
            ArrayList<String> desList = new ArrayList<>();
            // Only the first FM_15 module is rewritten; the break skips any later ones.
            if (TextUtils.equals("FM_15", module.getModuleId())) {
                desList.add(context.getResources().getString(R.string.notify_clean_data_module_name));
                module.setModuleDesc(desList);
                ArrayList<GdprModule.ModuleData> moduleDataList = module.getDataList();
                for (GdprModule.ModuleData moduleData : moduleDataList) {
                    if (moduleData == null) {
                        continue;
                    }
                    // Data entries with other ids keep the description they were loaded with.
                    if (TextUtils.equals("MD_14", moduleData.id)) {
                        moduleData.desc = context.getResources().getString(R.string.notify_clean_data_authorize_memory);
                    } else if (TextUtils.equals("MD_44", moduleData.id)) {
                        moduleData.desc = context.getResources().getString(R.string.notify_clean_data_authorize_app);
                    }
                }
                break;
            }
        }
        return updateData;
    }

    /**
     * Cancels IDs 111001 to 111003; CleanNotifier posts under 111001.
     */
    public static void cancelCleanNotifications(Context context) {
        NotificationManager notificationManager = CleanNotifier.getNotificationManager(context);
        if (notificationManager != null) {
            notificationManager.cancel(111001);
            notificationManager.cancel(111002);
            notificationManager.cancel(111003);
        }
    }
}
