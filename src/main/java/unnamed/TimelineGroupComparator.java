/*
 * Compares b with a so later lastModified sorts first; every group needs at least one file, as
 * get(0) is unchecked.
 */
package unnamed;

import java.util.Comparator;

/** Newest group first: by the change time of each group's newest (first) file. */
public final class TimelineGroupComparator implements Comparator<TimelineGroup> {
    @Override
    public int compare(TimelineGroup a, TimelineGroup b) {
        return Long.compare(b.files.get(0).getFile().lastModified(), a.files.get(0).getFile().lastModified());
    }
}
