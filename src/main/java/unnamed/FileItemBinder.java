/*
 * Shows the upper-cased extension, for example report.docx as DOCX, only for files with iconType 3
 * and an extension of one to four characters; otherwise the view is hidden and its text cleared.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/** Shows the extension of a file whose type has no icon of its own. */
public final class FileItemBinder {
    public static void bindSuffix(LocalFile file, TextView suffixView) {
        String ext = file.getExtension();
        boolean show = file.iconType == 3 && !file.isDirectory() && ext.length() > 0 && ext.length() <= 4;
        suffixView.setVisibility(show ? View.VISIBLE : View.GONE);
        suffixView.setText(show ? ext.toUpperCase() : "");
    }
}
