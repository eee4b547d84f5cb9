/*
 * Logs each event to the EventLogger named by the event string, always with id 67240565 and the
 * event's bundle.
 */
package unnamed;

import android.os.Bundle;

final class FbEventListener implements EventSink {
  
  final FbEventSetupTask owner;
  
  FbEventListener(FbEventSetupTask owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onFbEvent(String event, Bundle data) {
    EventLogger.get(event).log(67240565, data);
  }
}
