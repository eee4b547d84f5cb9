/*
 * Static holder for a caller-supplied settings object, null until load runs.
 */
package unnamed;

import android.content.Context;

/** Keeps the processing settings given at start. */
public final class ProcessConfigLoader {
    public static ProcessConfig config;

    public static void load(Context context, ProcessConfig processConfig) {
        config = processConfig;
    }

    /**
     * Inside this file ProcessConfig means this nested interface, not the top-level ProcessConfig
     * class.
     */
    public interface ProcessConfig {
        boolean isEnabled();

        long getAnalyzeTimeout();

        long getMinDelay();
    }
}
