/*
 * Bolts continuation that makes a single static call on an external class and yields null, without
 * reading the task.
 */
package unnamed;

import unnamed.Continuation;
import bolts.Task;

import org.neptune.extention.PlanetNeptune;

public final class NeptuneStartContinuation implements Continuation {
   final ExitReceiverHolder holder;

   public NeptuneStartContinuation(ExitReceiverHolder holder) {
      this.holder = holder;
   }

   @Override
   public final Object then(Task task) throws Exception {
      PlanetNeptune.c();
      return null;
   }
}
