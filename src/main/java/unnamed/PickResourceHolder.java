/*
 * Wraps a row whose root view is itself a PickResourceItemView; the cast fails for any other view.
 */
package unnamed;

import android.view.View;

import com.filemanager.common.view.widget.PickResourceItemView;

public class PickResourceHolder {
    public PickResourceItemView itemView;

    public PickResourceHolder(View view) {
        this.itemView = (PickResourceItemView) view;
    }
}
