package unnamed;

import android.content.Context;

/**
 * Account state of the sign-in service. Its stand-in (org.njord LoginActivity) never signs anyone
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
