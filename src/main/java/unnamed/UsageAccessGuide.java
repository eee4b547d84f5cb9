package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Sends the user to the system's usage access settings; false when no such screen opens. */
public final class UsageAccessGuide {
    public static boolean open(Context context, String page, String from) {
        try {
            context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            UsageReporter.logClick("usage_guide", page, from, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
