/*
 * Routes each analytics event to the EventLogger chosen by its tag, logging the event id and
 * parameter bundle unchanged.
 */
package unnamed;

import android.os.Bundle;

final class AnalyticsEventListener implements AnalyticsCallback {
  
  final AnalyticsSetupTask owner;
  
  AnalyticsEventListener(AnalyticsSetupTask owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onAnalyticsEvent(int id, String tag,
      Bundle params) {
    EventLogger.get(tag).log(id, params);
  }
}
