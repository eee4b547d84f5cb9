/*
 * Orders File objects by name, ignoring case, for the Downloads scan.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator
        implements Comparator {
    /**
     * Both arguments must be File, or the casts throw ClassCastException. Example: a.txt sorts
     * before B.txt.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        String name1 = file1.getName();
        String name2 = file2.getName();
        int compare = name1.compareToIgnoreCase(name2);
        return compare;
    }

    final DownloadFragment fragment;


    FileNameComparator(DownloadFragment fragment1) {
        fragment = fragment1;

    }
}
