/*
 * Holds two small adapters. EventForwarder sends stats events to the EventLogger looked up once
 * from the tag given at construction. ShumengSdk implements DeviceIdSdk by passing data and start
 * calls straight to Main, with null as the third argument of Main.go.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.shuzilm.core.Main;

public final class AppInitializer {
    public final static class EventForwarder implements StatsEventListener {
        EventLogger logger;

        public EventForwarder(String logTag) {
            this.logger = EventLogger.get(logTag);
        }

        @Override
        public final void onEvent(int eventId, Bundle data) {
            logger.log(eventId, data);
        }
    }
    
    /**
     * Delegates to cn.shuzilm Main.
     */
    public final static class ShumengSdk extends DeviceIdSdk {
        public ShumengSdk() {
        }

        @Override
        public final void setData(String str, String str2) {
            Main.setData(str, str2);
        }

        @Override
        public final void startSdk(Context context, String str) {
            Main.go(context, str, null);
        }
    }
}
