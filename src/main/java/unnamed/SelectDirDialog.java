/*
 * Shows a folder browser in a list. It starts at the storage roots, a tap on a row opens that
 * folder, and ".." climbs back up. The folder in current drives both the message line and the OK
 * button. OK hands that folder to the callback, wrapped as a LocalFile, and it is disabled while
 * the roots are listed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Picks a destination folder, browsing down from the storage roots; OK takes the folder shown. */
public final class SelectDirDialog extends FileOpDialog implements AdapterView.OnItemClickListener {
    private final Callback callback;
    private final ArrayAdapter<String> adapter;
    private final ArrayList<String> names = new ArrayList<>();
    private File current;

    public interface Callback {
        void onSelected(FileEntry folder);
    }

    public SelectDirDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        setTitle(R.string.select_dir_title);
        setButtons(0, R.string.cancel, R.string.ok);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        contentView.addView(list);
        // Opening with null starts at the roots, so OK begins disabled.
        open(null);
    }

    /** Lists dir's folders, or the storage roots when dir is null. */
    private void open(File dir) {
        current = dir;
        names.clear();
        if (dir == null) {
            names.addAll(StoragePaths.getStorageRoots());
        } else {
            // Inside a folder, ".." is always the first row, so position 0 there always goes up.
            names.add("..");
            // listFiles gives null when the folder cannot be read; the list then holds only "..".
            File[] children = dir.listFiles();
            ArrayList<String> folders = new ArrayList<>();
            if (children != null) {
                for (File child : children) {
                    // Files and hidden folders are left out, so only visible folders are offered.
                    if (child.isDirectory() && !child.isHidden()) {
                        folders.add(child.getName());
                    }
                }
            }
            Collections.sort(folders, new StringComparator());
            names.addAll(folders);
        }
        messageView.setText(dir == null ? "" : dir.getAbsolutePath());
        rightButton.setEnabled(dir != null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = names.get(position);
        if (current == null) {
            // At the roots each row is an absolute root path, so it opens directly as a File.
            open(new File(name));
        } else if ("..".equals(name)) {
            // Going up from a folder that is itself a storage root returns to the roots list
            // rather than to that root's real parent directory.
            open(StoragePaths.getStorageRoots().contains(current.getAbsolutePath()) ? null : current.getParentFile());
        } else {
            open(new File(current, name));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every button passes through the base handler first. A choice is reported only for OK,
        // and only while a folder is open.
        if (view == rightButton && current != null) {
            callback.onSelected(new LocalFile(context, current));
        }
    }
}
