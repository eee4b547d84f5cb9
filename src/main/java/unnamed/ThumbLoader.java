/*
 * Adds nothing to Dialog beyond a constructor taking the context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/** Dialog shown while the reader's thumbnails load. */
public final class ThumbLoader extends Dialog {
    public ThumbLoader(Context context) {
        super(context);
    }
}
