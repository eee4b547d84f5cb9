/*
 * Logs each default event bundle to the "default" EventLogger under the fixed id 67295349.
 */
package unnamed;

import android.os.Bundle;

public final class DefaultEventListener implements DefaultEventCallback {

    @Override
    public final void onDefaultEvent(Bundle eventData) {
        EventLogger.get("default").log(67295349, eventData);
    }
}
