/*
 * Supplies the data ids of module FM_12 and runs its consent flow. requestConsent asks
 * ConsentManager for the named feature. Only when the task's onGranted runs does it build one
 * ModuleConsent holding the base ids and grant it. Each id getter returns a fresh list, so callers
 * may change the list they get.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/** The call-show data module FM_12: its data ids, and asking the user to authorize them. */
public final class ModuleConsentHelper {
    public static ArrayList<String> getBaseDataIds() {
        return new ArrayList<>(Arrays.asList("MD_20", "MD_48"));
    }

    public static ArrayList<String> getExtraDataIds() {
        return new ArrayList<>();
    }

    public static void requestConsent(final Context context) {
        ConsentManager.requestFeature(context, "g_data_control_function_c", "call_show_feature", new BaseTask() {
            @Override
            protected void onGranted() {
                ModuleConsent module = new ModuleConsent();
                module.moduleId = "FM_12";
                module.dataIds = getBaseDataIds();
                ArrayList<ModuleConsent> modules = new ArrayList<>();
                modules.add(module);
                ConsentManager.grantModuleData(context, modules);
            }
        });
    }
}
