/*
 * Formats a duration in milliseconds, rounded up to whole seconds, as [h:]mm:ss. A zero minute
 * under an hour is written as a single 0.
 */
package unnamed;

public final class TimeFormatter {

    public static String formatDuration(int duration) {
        long time_s = (long) Math.ceil(duration * 1f / 1000);
        StringBuilder builder = new StringBuilder();
        final int seconds = (int) (time_s % 60);
        builder.append(String.format(":%02d", seconds));
        time_s /= 60;
        final int minutes = (int) (time_s % 60);
        if (minutes != 0) {
            builder.insert(0, String.format("%02d", minutes));
        } else {
            // For example, 5000 gives "0:05", 61500 rounds up to 62 s and gives "01:02", and
            // 3601000 gives "1:00:01".
            if (time_s > 59) {
                builder.insert(0, "00");
            } else {
                builder.insert(0, "0");
            }
        }
        time_s /= 60;
        if (time_s != 0) {
            builder.insert(0, time_s + ":");
        }
        return builder.toString();
    }
}
