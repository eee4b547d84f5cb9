/*
 * Starts the settings screen, then inflates the tip window from the application context and shows
 * it, and logs the guide click only after both steps worked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;

import com.belvoto.filemanager.widget.AccessUsageFloatWindow;

/**
 * Sends the user to the system's usage access settings, with the tip window over it; false when
 * no such screen opens.
 */
public final class UsageAccessGuide {
    public static boolean open(Context context, String page, String from) {
        try {
            // NEW_TASK is added because context need not be an activity.
            context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            ((AccessUsageFloatWindow) LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.usage_access_float_window, null)).show();
            UsageReporter.logClick("usage_guide", page, from, null);
            return true;
        } catch (Exception e) {
            // Any exception gives false and skips the log; if only the window failed, the settings
            // screen is already open.
            return false;
        }
    }
}
