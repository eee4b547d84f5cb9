/*
 * Looks up a drawer row's icon and label views once, so rebinding a recycled row skips
 * findViewById.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** Views of one drawer row. */
public final class SidebarViewHolder {
    public final ImageView icon;
    public final TextView label;

    SidebarViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.sidebar_icon);
        label = (TextView) view.findViewById(R.id.sidebar_label);
    }
}
