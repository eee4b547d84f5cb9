/*
 * Releases a held UI object by its type; anything that is neither an Animator nor a Dialog, null
 * included, is left untouched.
 */
package unnamed;

import android.animation.Animator;
import android.app.Dialog;

/** Lets go of an animator (cancelled) or a dialog (its dismiss listener dropped). */
public final class ObjectUtils {
    public static void release(Object o) {
        if (o instanceof Animator) {
            ((Animator) o).cancel();
        } else if (o instanceof Dialog) {
            ((Dialog) o).setOnDismissListener(null);
        }
    }
}
