/*
 * Holds the analytics state: an on/off switch that threads can read safely, the device token and
 * the source.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** State of the analytics upload: its switch, device token and source. */
public final class EventInfo {
    /**
     * Taken once, when the class is first initialized, so it marks the first use of EventInfo in
     * this process.
     */
    private static final long START_TIME = System.currentTimeMillis();
    public final Status status = new Status();
    public final Device device = new Device();
    public String source;

    public static long getStartTime() {
        return START_TIME;
    }

    public static final class Status {
        public final AtomicBoolean enabled = new AtomicBoolean();
    }

    public static final class Device {
        public String token;
    }
}
