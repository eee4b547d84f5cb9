/*
 * Reports whether the current process, as named by ChannelHelper, is allowed by the ProcessConfig
 * instance for the given context.
 */
package unnamed;

import android.content.Context;

public final class TaskGate {

    public static boolean isAllowed(Context context) {
        String procName = ChannelHelper.getProcessName();
        if (ProcessConfig.getInstance(context).isAllowed(procName)) {
            return true;
        }
        return false;
    }

}
