/*
 * Sends a broadcast with the given action that only receivers in the app's own package can get.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class BroadcastHelper {
	public static void sendPackageBroadcast(Context context, String action) {
		Intent i = new Intent();
		i.setAction(action);
		i.setPackage(context.getPackageName());
		context.sendBroadcast(i);
		
	}
}
