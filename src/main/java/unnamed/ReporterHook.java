/*
 * Default hook: passes each code to the "neptune" EventLogger with an empty bundle.
 */
package unnamed;

import android.os.Bundle;

/** Logs reported status codes. */
public class ReporterHook {
    public void onReport(int code) {
        EventLogger.get("neptune").log(code, new Bundle());
    }
}
