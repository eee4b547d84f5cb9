/*
 * Requests a pinned launcher shortcut from a ShortcutModel. It uses ShortcutManager on API 26 and
 * later, and the launcher's install-shortcut broadcast before that.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/** Asks the launcher to pin a shortcut (ShortcutManager from O, the install broadcast before). */
public final class ShortcutCreator {
    public static void createShortcut(Context context, ShortcutModel model) {
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // When the launcher cannot pin shortcuts nothing happens; the method returns without
            // trying the broadcast.
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                // The model's id names the shortcut to the system, and the launcher asks the user
                // before pinning.
                manager.requestPinShortcut(new ShortcutInfo.Builder(context, model.id)
                        .setShortLabel(model.label)
                        .setIcon(Icon.createWithResource(context, model.icon))
                        .setIntent(model.intent).build(), null);
            }
            return;
        }
        Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, model.label);
        add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, model.icon));
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, model.intent);
        // Asks the launcher not to add a second copy when the shortcut already exists.
        add.putExtra("duplicate", false);
        context.sendBroadcast(add);
    }
}
