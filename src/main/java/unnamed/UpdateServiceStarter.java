/*
 * Continuation that starts UpdateService with an explicit intent from the stored context once the
 * preceding task completes. It ignores that task's result and returns null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import bolts.Task;

import com.belvoto.transfer.service.UpdateService;

public final class UpdateServiceStarter implements Continuation {

    final Context appContext;

    public UpdateServiceStarter(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object then(Task task) throws Exception {
        System.currentTimeMillis();
        this.appContext.startService(new Intent(this.appContext, UpdateService.class));
        return null;
    }
}
