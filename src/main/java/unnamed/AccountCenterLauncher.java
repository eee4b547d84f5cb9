/*
 * Starts LoginActivity through ActivityLauncher, so a non-activity context gets a new task and a
 * failed start is dropped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import org.njord.account.ui.view.LoginActivity;

/** Opens the sign-in service's account screen. */
public final class AccountCenterLauncher {
    public static void open(Context context) {
        ActivityLauncher.launch(context, new Intent(context, LoginActivity.class));
    }
}
