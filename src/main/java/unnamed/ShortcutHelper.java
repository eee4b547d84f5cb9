/*
 * Adds home-screen shortcuts for the transfer screen and the web-transfer screen. Each shortcut is
 * created once and then skipped while a boolean flag in the default SharedPreferences stays true.
 * A create call checks its flag first: if the flag is set, it only shows an optional toast;
 * otherwise it builds a MAIN intent for the target activity, passes it to ShortcutCreator and then
 * sets the flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.misaza.maxwell.ui.WebTransferActivity;
import com.belvoto.transfer.ui.activity.TransferMainActivity;
import com.wonderdev.loxo.R;

/**
 * Create shortcuts for features
 */
public final class ShortcutHelper {
    /**
     * showToast lets silent callers skip the "already exists" message; the flag key is
     * "create_transfer_shortcut_state".
     */
    public static void createTransferShortcut(Context context, boolean showToast) {
        if (hasShortcutFlag(context, "create_transfer_shortcut_state")) {
            if (showToast) {
                ViewUtils.toastResource(context, R.string.shortcut_exist_hit);
            }
        } else {
            Intent shortcutIntent = new Intent(context.getApplicationContext(), TransferMainActivity.class);
            shortcutIntent.setAction("android.intent.action.MAIN");
            // The same string serves as both the shortcut name and its label.
            String shortcutName = context.getResources().getString(R.string.free_quick_transfer);
            ShortcutCreator.createShortcut(context,
                    new ShortcutModel.ShortcutBuilder(context, shortcutName)
                            .setIcon(R.drawable.transfer_icon)
                            .setLabel(context.getResources().getString(R.string.free_quick_transfer))
                            .setIntent(shortcutIntent).build());
            // The flag is written only after createShortcut returns. Nothing here checks whether
            // the launcher actually added the shortcut, so once flagged, these methods never try
            // again.
            markShortcutCreated(context, "create_transfer_shortcut_state");
        }
    }

    /**
     * Same flow as createTransferShortcut, keyed by "create_web_transfer_shortcut_state" and
     * pointing at WebTransferActivity.
     */
    public static void createWebTransferShortcut(Context context, boolean showToast) {
        if (hasShortcutFlag(context, "create_web_transfer_shortcut_state")) {
            if (showToast) {
                ViewUtils.toastResource(context, R.string.shortcut_exist_hit);
            }
        } else {
            Intent shortcutIntent = new Intent(context.getApplicationContext(), WebTransferActivity.class);
            shortcutIntent.setAction("android.intent.action.MAIN");
            String shortcutName = context.getResources().getString(R.string.phone_udisk);
            ShortcutCreator.createShortcut(context,
                    new ShortcutModel.ShortcutBuilder(context, shortcutName)
                            .setIcon(R.drawable.icon_web_udisk)
                            .setLabel(context.getResources().getString(R.string.phone_udisk))
                            .setIntent(shortcutIntent).build());
            markShortcutCreated(context, "create_web_transfer_shortcut_state");
        }

    }

    /**
     * A key that was never written reads as false, so each shortcut counts as missing until
     * markShortcutCreated has run for it.
     */
    public static boolean hasShortcutFlag(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(key, false);
    }

    private static void markShortcutCreated(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes to disk asynchronously, but the in-memory preference is already true for
        // any call that follows.
        pref.edit().putBoolean(key, true).apply();
    }
}
