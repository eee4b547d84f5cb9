/*
 * Holds an explorer activity together with a broadcast receiver that finishes that activity when
 * the exit action arrives. ReceiverRegistration registers this receiver, and
 * NeptuneStartContinuation also keeps a reference to the holder.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvoto.filemanager.FileExplorerActivity;

public final class ExitReceiverHolder {
   public FileExplorerActivity activity;
   // Closes the explorer when the app broadcasts its exit action
   public BroadcastReceiver exitReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         // Any other action registered for this receiver, such as update_cancel, is ignored here.
         // The null check makes the receiver do nothing once activity has been cleared.
         if("com.belvoto.intent.action.exit".equals(intent.getAction()) && ExitReceiverHolder.this.activity != null) {
            ExitReceiverHolder.this.activity.finish();
         }

      }
   };

   public ExitReceiverHolder(FileExplorerActivity activity) {
      this.activity = activity;
   }
}
