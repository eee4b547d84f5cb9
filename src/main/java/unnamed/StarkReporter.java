/*
 * Forwards Stark events to the EventLogger named stark.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/** Logs Stark events; reportOnce logs a tag at most once per process. */
public final class StarkReporter {
    private static final Set<Integer> reported = new HashSet<>();

    public static void report(int tag, Bundle extras) {
        EventLogger.get("stark").log(tag, extras);
    }

    public static void reportOnce(int tag, Bundle extras) {
        synchronized (reported) {
            // Set.add returns false for a tag already seen, so only the first call per tag logs,
            // whatever extras later calls carry; the lock covers just this check.
            if (!reported.add(tag)) {
                return;
            }
        }
        report(tag, extras);
    }
}
