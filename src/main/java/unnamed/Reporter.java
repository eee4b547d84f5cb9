/*
 * Sends status codes out to ReporterHook objects held in one static list that every Reporter
 * instance shares.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Passes status codes to the hooks added. */
public class Reporter {
    private static final List<ReporterHook> hooks = new ArrayList<>();

    public void addReporter(ReporterHook hook) {
        synchronized (hooks) {
            hooks.add(hook);
        }
    }

    public static void report(int code) {
        synchronized (hooks) {
            // Hooks run in the order they were added, on the caller's thread, while the list lock
            // is held.
            for (ReporterHook hook : hooks) {
                hook.onReport(code);
            }
        }
    }
}
