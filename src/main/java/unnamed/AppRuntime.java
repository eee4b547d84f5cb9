/*
 * Holds process-wide startup values: init reads the screen size and a device id into static fields
 * and Globals, and keeps the given DiskScanner for later lookup. getScheduler hands out the
 * default EventBus, which other classes use to post their events.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;

import com.belvoto.transfer.utils.DiskScanner;

import org.greenrobot.eventbus.EventBus;

public final class AppRuntime {

  private static boolean initialized;
  public static int screenWidth;
  public static int screenHeight;

  private static DiskScanner callback;

  public static void init(Context context, DiskScanner createHomePageMark) {
    Point size = new Point();
    DeviceUtils.getScreenSize(context, size);
    screenWidth = size.x;
    screenHeight = size.y;

    Globals.deviceToken = DeviceUtils.getDeviceId(context);
    callback = createHomePageMark;
    initialized = true;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static EventBus getScheduler() {
    return EventBus.getDefault();
  }

  public static DiskScanner getCallback() {
    return callback;
  }
}
