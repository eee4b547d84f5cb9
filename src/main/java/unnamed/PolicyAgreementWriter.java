/*
 * Records policy agreement by writing boolean true under sp_new_user_agree_policy with a
 * ContentResolver update to a fixed content URI, passing no selection.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class PolicyAgreementWriter {
    public static void agreePolicy(Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sp_new_user_agree_policy", true);
        context.getContentResolver().update(Uri.parse("content://com.wonderdev.loxo.user.sdk.sharepref/put/boolean/" + "default_user_shared_prefs"), contentValues, null, null);
    }
}
