/*
 * Picks an icon, the entry's nonzero iconRes else one by path, and shows it; an existing image
 * file is loaded by Glide centre-cropped with that icon as placeholder.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/** Puts the icon of a file (entry, or name or path) into an ImageView; images get a thumbnail. */
public final class ThumbnailLoader2 {
    public static void load(Object file, ImageView view, Context context) {
        String path = file instanceof FileEntry ? ((FileEntry) file).getPath() : String.valueOf(file);
        int icon = file instanceof FileEntry && ((FileEntry) file).iconRes != 0 ? ((FileEntry) file).iconRes : MimeIcons.getIconFor(path);
        if (MimeIcons.isImage(path) && new File(path).isFile()) {
            Glide.with(context).load(new File(path)).placeholder(icon).centerCrop().into(view);
        } else {
            // Clearing first cancels an earlier Glide load into this view, which would otherwise
            // overwrite the icon.
            Glide.clear(view);
            view.setImageResource(icon);
        }
    }
}
