/*
 * Orders AppUsageRecorderBean objects by last-used timestamp, ascending, so the least recently
 * used app comes first.
 */
package unnamed;

import com.belvoto.filemanager.card.app.monitor.AppUsageRecorderBean;

import java.util.Comparator;

public final class AppUsageTimeComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        AppUsageRecorderBean bean1 = (AppUsageRecorderBean) obj1;
        AppUsageRecorderBean bean2 = (AppUsageRecorderBean) obj2;
        long time1 = bean1.getLastUsedTimeStamp();
        long time2 = bean2.getLastUsedTimeStamp();
        // Compares explicitly instead of subtracting, since the difference of two long timestamps
        // cannot be cast to int without losing sign.
        if (time1 < time2) {
            return -1;
        }
        return time1 == time2 ? 0 : 1;
    }
}
