/*
 * Builds a radio list of eight sort orders numbered 0..7 and preselects the current
 * HomeStorageFragment.sortOrder. On a change it dismisses and reports the chosen number. Orders
 * 0..3 are name, size, path and date ascending, and 4..7 are the same descending.
 */
package unnamed;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvoto.filemanager.fragment.HomeStorageFragment;
import com.wonderdev.loxo.R;

/** Picks one of the 8 sort orders: name, size, path, date, first ascending then descending. */
public final class SortDialog extends FileOpDialog {
    private static final int[] KEYS = {R.string.filemanager_sort_name, R.string.filemanager_sort_size,
            R.string.filemanager_sort_path, R.string.filemanager_sort_date};

    public interface OnSortSelectedListener {
        void onSortSelected(int sortOrder);
    }

    public SortDialog(Context context, final OnSortSelectedListener listener) {
        super(context);
        setTitle(R.string.filemanager_sort_title);
        setButtons(0, 0, R.string.cancel);
        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < 8; i++) {
            RadioButton button = new RadioButton(context);
            // Ids are the order plus one, so none is 0, and the listener subtracts the one again.
            // For i = 5 the text is size with descending, and the id is 6.
            button.setId(i + 1);
            button.setText(context.getString(KEYS[i % 4]) + " "
                    + context.getString(i < 4 ? R.string.filemanager_sort_asc : R.string.filemanager_sort_desc));
            group.addView(button);
        }
        // The button is checked before the listener is attached, so preselecting neither dismisses
        // the dialog nor reports a choice.
        group.check(HomeStorageFragment.sortOrder + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dismiss();
                listener.onSortSelected(checkedId - 1);
            }
        });
        contentView.addView(group);
    }
}
