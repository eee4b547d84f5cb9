/*
 * A ColorDrawable filled with the x1_cover_placeholder colour resource, resolved once from the
 * given context at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.wonderdev.loxo.R;

/** The plain colour a recommendation banner shows until its image arrives. */
public final class CoverPlaceholderDrawable extends ColorDrawable {
    public CoverPlaceholderDrawable(Context context) {
        super(context.getResources().getColor(R.color.x1_cover_placeholder));
    }
}
