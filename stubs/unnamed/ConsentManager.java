// Stand-in for the outside consent SDK: it records the user's answers in SharedPreferences and
// reports them. Consent given on the first-run guide covers every feature until one is revoked;
// a feature asked for later is put to the user in a plain Allow/Deny dialog.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.List;

public final class ConsentManager {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, isAgreed(context));
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The first-run guide's answer: consent to everything. */
    public static void agree(Context context) {
        put(context, "agreed", true);
    }

    public static boolean isAgreed(Context context) {
        return context != null && prefs(context).getBoolean("agreed", false);
    }

    public static boolean isFeatureEnabled(Context context, String featureId) {
        return get(context, "f:" + featureId);
    }

    public static boolean isModuleDataAuthorized(Context context, String moduleId, String dataId) {
        return get(context, "m:" + moduleId) && get(context, "d:" + moduleId + ":" + dataId);
    }

    public static boolean isModuleAuthorized(Context context, String moduleId, List<String> dataIds) {
        for (String id : dataIds) {
            if (!isModuleDataAuthorized(context, moduleId, id)) {
                return false;
            }
        }
        return true;
    }

    /** Runs task.onGranted at once when allowed; otherwise asks the user and records the answer. */
    public static void requestFeature(Context context, String message, final String featureId, final BaseTask task) {
        if (isFeatureEnabled(context, featureId)) {
            task.onGranted();
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            task.onDenied();
            return;
        }
        final Context appContext = context.getApplicationContext();
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean granted = which == DialogInterface.BUTTON_POSITIVE;
                put(appContext, "f:" + featureId, granted);
                if (granted) {
                    task.onGranted();
                } else {
                    task.onDenied();
                }
            }
        };
        new AlertDialog.Builder(context).setTitle("Allow this feature to use your data?")
                .setMessage(featureId).setCancelable(false)
                .setPositiveButton("Allow", answer).setNegativeButton("Deny", answer).show();
    }

    public static void revokeFeature(Context context, String message, String featureId) {
        put(context, "f:" + featureId, false);
    }

    public static void revokeModule(Context context, String message, String featureId, String moduleId) {
        put(context, "m:" + moduleId, false);
    }

    public static void revokeModuleDataItem(Context context, String moduleId, String dataId) {
        put(context, "d:" + moduleId + ":" + dataId, false);
    }

    public static void revokeModuleData(Context context, List<ModuleConsent> modules) {
        for (ModuleConsent m : modules) {
            for (String id : m.dataIds) {
                revokeModuleDataItem(context, m.moduleId, id);
            }
        }
    }

    public static void grantModuleData(Context context, List<ModuleConsent> modules) {
        for (ModuleConsent m : modules) {
            put(context, "m:" + m.moduleId, true);
            for (String id : m.dataIds) {
                put(context, "d:" + m.moduleId + ":" + id, true);
            }
        }
    }

    /** The SDK learns which modules the app uses; the stand-in has nothing to keep. */
    public static void registerModules(Context context, List<?> modules) {
    }
}
