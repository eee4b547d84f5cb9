package unnamed;

import android.content.Context;
import android.graphics.Point;

public final class AppRuntime {

  private static boolean initialized;
  public static int screenWidth;
  public static int screenHeight;

  private static RuntimeCallback callback;

  /**
   * Fills screen size and Globals.deviceToken and stores the callback. initialized is set last, so
   * it turns true only after every other field is in place.
   */
  public static void init(Context context, RuntimeCallback createHomePageMark) {
    Point size = new Point();
    DeviceUtils.getScreenSize(context, size);
    screenWidth = size.x;
    screenHeight = size.y;

    Globals.deviceToken = DeviceUtils.getDeviceToken(context);
    callback = createHomePageMark;
    initialized = true;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static EventDispatcher getScheduler() {
    return EventDispatcher.getDefault();
  }

  public static RuntimeCallback getCallback() {
    return callback;
  }
}
