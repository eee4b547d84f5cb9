/*
 * Returns a fresh mutable copy of the storage roots, so callers can edit the list without changing
 * StoragePaths.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The folders a junk scan walks: the storage roots. */
public final class ScanPaths {
    public static List<String> getPaths(Context context) {
        return new ArrayList<>(StoragePaths.getStorageRoots());
    }
}
