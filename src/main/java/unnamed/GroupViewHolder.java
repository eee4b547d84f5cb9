/*
 * Looks up the three header views once, in the constructor, so binding can reuse them. The check
 * box is cast to PaddingCheckBox, and the indicator is kept as a plain View.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.filemanager.common.view.widget.PaddingCheckBox;
import com.wonderdev.loxo.R;

/** Views of a group header row (item_pick_common_group): title, check box, expand indicator. */
public final class GroupViewHolder {
    public final TextView title;
    public final PaddingCheckBox checkBox;
    public final View indicator;

    public GroupViewHolder(View view) {
        title = (TextView) view.findViewById(R.id.tvGroupTitle);
        checkBox = (PaddingCheckBox) view.findViewById(R.id.groupCB);
        indicator = view.findViewById(R.id.ivGroupIndicator);
    }
}
