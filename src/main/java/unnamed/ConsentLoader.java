/*
 * Builds an ExposedDataWrapper titled with the feature's text and adds GdprModule entries picked
 * by group id from fixed lists of module and data ids; each module gets its text, one ModuleData
 * per data id, and an authorized flag from ConsentManager.
 */
package unnamed;

import android.content.Context;

import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;

import java.util.Arrays;

/**
 * Describes a consent feature for the settings list: its title and, for a data group, the modules
 * it uses with their data items and whether the user authorized them.
 */
public final class ConsentLoader {
    public static ExposedDataWrapper loadExposedData(Context context, String groupId, String featureId) {
        ExposedDataWrapper data = new ExposedDataWrapper(featureId, text(context, featureId));
        // An unknown group id adds no modules, so the wrapper holds only the feature's id and
        // title.
        if ("g_notifyclean_c".equals(groupId)) {
            data.getModuleList().add(module(context, "FM_15", "MD_14", "MD_44"));
        } else if ("g_data_control_function_c".equals(groupId)) {
            data.getModuleList().add(module(context, "FM_12", "MD_20", "MD_48"));
        } else if ("g_locker_c".equals(groupId)) {
            // The locker group lists two modules, each checked for authorization on its own.
            data.getModuleList().add(module(context, "FM_16", "MD_14", "MD_44"));
            data.getModuleList().add(module(context, "FM_15", "MD_14", "MD_44"));
        }
        return data;
    }

    private static GdprModule module(Context context, String moduleId, String... dataIds) {
        GdprModule module = new GdprModule(moduleId);
        module.getModuleDesc().add(text(context, moduleId));
        for (String id : dataIds) {
            GdprModule.ModuleData item = new GdprModule.ModuleData();
            item.id = id;
            item.desc = text(context, id);
            module.getDataList().add(item);
        }
        // Authorization is asked for this module with exactly the data ids just listed.
        module.authorized = ConsentManager.isModuleAuthorized(context, moduleId, Arrays.asList(dataIds));
        return module;
    }

    /** The text of the string resource consent_<id>, or the id itself. */
    private static String text(Context context, String id) {
        int res = context.getResources().getIdentifier("consent_" + id, "string", context.getPackageName());
        // getIdentifier returns 0 when no such resource exists, so a missing consent_FM_15 shows
        // as FM_15.
        return res == 0 ? id : context.getString(res);
    }
}
