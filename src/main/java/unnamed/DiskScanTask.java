/*
 * Callable that initialises AppRuntime with the stored context and a new DiskScanner. It returns
 * null, so it serves only as a unit of start-up work.
 */
package unnamed;

import android.content.Context;

import com.belvoto.transfer.utils.DiskScanner;

import java.util.concurrent.Callable;

public final class DiskScanTask implements Callable {

    final Context appContext;

    public DiskScanTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object call() throws Exception {
        System.currentTimeMillis();
        AppRuntime.init(this.appContext, new DiskScanner());
        return null;
    }
}
