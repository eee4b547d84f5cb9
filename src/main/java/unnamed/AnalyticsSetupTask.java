/*
 * Callable that initialises AnalyticsSdk with the stored context, a version string, a new
 * DiskScanner and an AnalyticsEventListener that passes SDK events on to EventLogger. It returns
 * null, so callers only wait for it to finish.
 */
package unnamed;

import android.content.Context;

import com.belvoto.transfer.utils.DiskScanner;

import java.util.concurrent.Callable;

public final class AnalyticsSetupTask implements Callable {
  
  final Context appContext;
  
  public AnalyticsSetupTask(Context context) {
    this.appContext = context;
  }
  
  @Override
  public final Object call() throws Exception {
    System.currentTimeMillis();
    AnalyticsSdk.init(this.appContext, "1.0.1.1014", new DiskScanner(), new AnalyticsEventListener(this));
    return null;
  }
}
