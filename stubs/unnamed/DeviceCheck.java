// Stand-in for the device-check SDK: it has no strategy to hand out and restricts nothing.
package unnamed;

import android.content.Context;

public final class DeviceCheck {
    private static boolean started;

    public static final class Info {
        public Object config;
    }

    public static Info getInfo(Context context) {
        return new Info();
    }

    public static boolean isStarted() {
        return started;
    }

    public static void start() {
        started = true;
    }

    public static boolean isRestricted() {
        return false;
    }
}
