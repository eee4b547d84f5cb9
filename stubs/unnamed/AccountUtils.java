package unnamed;

import android.content.Context;

/**
 * Stand-in for the sign-in service's account state. Its stand-in (org.njord LoginActivity) never signs anyone
 * in, so there is no account and the user is logged out.
 */
public final class AccountUtils {
    public static AccountInfo getAccount(Context context) {
        return null;
    }

    public static boolean isLoggedIn(Context context) {
        return getAccount(context) != null;
    }
}
