/*
 * Sorts ArchiveItem entries by matching each item's name against localized category labels. The
 * fixed order is images, music, videos, APK files, packages, docs, other; the position in the
 * label array gives the sort key.
 */
package unnamed;

import android.text.TextUtils;

import cn.tranpus.R;

import java.util.Comparator;

public final class FileCategoryComparator implements Comparator {
    private final String[] categoryNames;

    public FileCategoryComparator() {
        // The labels are resolved once, when the comparator is built, so it keeps the texts of the
        // locale in effect at that moment.
        this.categoryNames = new String[]{ResourceText.getString(R.string.images), ResourceText.getString(R.string.music), ResourceText.getString(R.string.videos),
                ResourceText.getString(com.wonderdev.loxo.R.string.apk_files), ResourceText.getString(com.wonderdev.loxo.R.string.packages),
                ResourceText.getString(com.wonderdev.loxo.R.string.docs), ResourceText.getString(R.string.other)};
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        ArchiveItem item1 = (ArchiveItem) obj1;
        ArchiveItem item2 = (ArchiveItem) obj2;
        // Indices range from 0 to 7, so the subtraction cannot overflow. For example, images (0)
        // against docs (5) gives -5.
        return categoryIndex(item1.name) - categoryIndex(item2.name);
    }

    // Unknown categories sort after all known ones
    private int categoryIndex(String category) {
        for (int i = 0; i < categoryNames.length; i++) {
            if (TextUtils.equals(categoryNames[i], category)) {
                return i;
            }
        }
        return categoryNames.length;
    }
}
