// Stand-in for the Njord account SDK's receiver: registers nothing and ignores broadcasts.
package common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NjordEPReceiver extends BroadcastReceiver {
    public static void a(Context context, BroadcastReceiver receiver) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
