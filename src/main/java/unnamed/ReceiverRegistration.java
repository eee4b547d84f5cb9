package unnamed;

import android.support.v4.content.LocalBroadcastManager;

import android.content.IntentFilter;

import unnamed.Continuation;
import bolts.Task;

/**
 * Bolts continuation that registers the holder's exit receiver with the in-process
 * LocalBroadcastManager of the holder's activity, for both the exit and update-cancel actions.
 */
public final class ReceiverRegistration implements Continuation {
   final ExitReceiverHolder holder;

   public ReceiverRegistration(ExitReceiverHolder holder) {
      this.holder = holder;
   }

   @Override
   public final Object then(Task task) throws Exception {
      // Nothing is registered when the activity has been cleared. The receiver acts only on exit,
      // so update-cancel broadcasts reach it but change nothing.
      if(this.holder.activity != null && this.holder.exitReceiver != null) {
         IntentFilter filter = new IntentFilter("com.belvoto.intent.action.exit");
         filter.addAction("com.belvoto.intent.action.update_cancel");
         LocalBroadcastManager.getInstance(this.holder.activity).registerReceiver(this.holder.exitReceiver, filter);
      }

      return null;
   }
}
