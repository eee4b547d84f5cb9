/*
 * A private preferences file holds the on/off flag, which is true by default. init registers one
 * process-wide receiver for package-removed broadcasts. On each removal, the receiver checks the
 * flag and deletes the package's folders under external storage. init must run before any removal
 * is handled, and later calls do nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The uninstall-leftover cleaner: while enabled, the folders an uninstalled app left on the
 * storage (Android/data and Android/obb under its package name) are removed.
 */
public final class JunkClearPrefs {
    /**
     * Preference file and key names; renaming either drops every stored choice back to the default
     * of true.
     */
    private static final String PREFS = "junk_clear", KEY = "enabled";
    private static BroadcastReceiver receiver;

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }

    /**
     * Returns true unconditionally, so the setting is shown everywhere.
     */
    public static boolean isSettingVisible(Context context) {
        return true;
    }

    public static synchronized void init(Context context) {
        // The check runs under the class lock, so repeated or concurrent init calls register only
        // one receiver.
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Uri data = intent.getData();
                // Skips when the broadcast has no package URI, when the removal is part of a
                // replace (an update keeps its data), or when the cleaner is off.
                if (data == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) || !isEnabled(c)) return;
                File android = new File(Environment.getExternalStorageDirectory(), "Android");
                for (String dir : new String[]{"data", "obb"}) {
                    // The scheme-specific part of package:com.example.app is com.example.app, so
                    // this targets Android/data/com.example.app and then
                    // Android/obb/com.example.app.
                    File f = new File(new File(android, dir), data.getSchemeSpecificPart());
                    if (f.exists()) FileInfoUtils.deleteDir(f);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        // Registered on the application context, so the receiver does not depend on an activity or
        // service staying alive.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }
}
