/*
 * isValidHour accepts 0 to 23 inclusive; isSameDay uses the default time zone.
 */
package unnamed;

import java.util.Calendar;

/** Date helpers. */
public final class TimeUtil {
    public static boolean isValidHour(int hour) {
        return hour >= 0 && hour <= 23;
    }

    public static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Year and day of year are compared rather than millis: 23:59 and 00:01 of the next day
        // differ, while 00:01 and 23:59 of one day match.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
