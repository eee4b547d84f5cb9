// Stand-in for the analytics SDK's activity statistics: nothing is sent.
package unnamed;

import android.content.Context;

public final class StatsReporter {
    public static void send(Context context, int event) {
    }
}
