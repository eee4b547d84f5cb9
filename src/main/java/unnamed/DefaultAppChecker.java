/*
 * Sends an ACTION_VIEW intent for a page URL from string resources and reports whether
 * startActivity went through.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wonderdev.loxo.R;

/** Opens the app's page in the browser or the social app that handles it; false when none can. */
public final class DefaultAppChecker {
    public static boolean check(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.facebook_page_url)));
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
