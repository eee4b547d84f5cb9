// Stand-in for the feedback SDK: starts no background command.
package org.hy.feedback;

import android.content.Context;

public final class MemCached {
    public static void startBackgroundCommand(Context context, String version, String clientId, String channel,
            String url, String codePath, String filesDir) {
    }
}
