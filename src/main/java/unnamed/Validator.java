/*
 * Valid means non-null and non-empty, so a token of spaces passes.
 */
package unnamed;

import android.text.TextUtils;

/** Checks tokens. */
public final class Validator {
    public static boolean isValid(String token) {
        return !TextUtils.isEmpty(token);
    }
}
