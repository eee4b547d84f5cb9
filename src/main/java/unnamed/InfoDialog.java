/*
 * Builds a details dialog on FileOpDialog with a single button. A DiskScanner walks the entries to
 * get a file count and a total size, which is then formatted for display. One entry gets a message
 * with its name, path, size and modification time. Several entries get the entry count, the files
 * found and the size.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import com.belvoto.transfer.utils.DiskScanner;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.Collection;

/** Details of the selected entries: name, path, size and date of one, or count and size of many. */
public final class InfoDialog extends FileOpDialog {
    public InfoDialog(Context context, Collection<FileEntry> entries, boolean fromStorage) {
        super(context);
        setTitle(R.string.filemanager_details);
        setButtons(0, 0, R.string.ok);
        DiskScanner scanner = new DiskScanner();
        // The count runs first; the total size is then read from the same scanner, so these two
        // calls must stay in this order.
        int files = scanner.getFilesCountInDirs(new ArrayList<FileEntry>(entries), true);
        String size = Formatter.formatFileSize(context, scanner.getTotalSize());
        if (entries.size() == 1) {
            FileEntry entry = entries.iterator().next();
            messageView.setText(context.getString(R.string.filemanager_details_one, entry.getName(), entry.getPath(), size,
                    DateFormat.format("yyyy-MM-dd HH:mm", entry.lastModified())));
        } else {
            messageView.setText(context.getString(R.string.filemanager_details_many, entries.size(), files, size));
        }
    }
}
