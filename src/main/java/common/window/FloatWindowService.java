/*
 * Static show adds a view to the window manager as an overlay and records it in WINDOWS under its
 * id. start then sends that id to the service, which removes and forgets the window before
 * stopping itself. WINDOWS is static so that the static show and the service instance share it;
 * this works only within one process.
 */
package common.window;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the app's floating windows over other screens by id (1 is the usage-access tip shown over
 * the system settings). start(context, id) closes that window, as when the user comes back.
 */
public class FloatWindowService extends Service {
    /**
     * Window ids map to the views currently added.
     */
    static final SparseArray<View> WINDOWS = new SparseArray<>();

    public static void start(Context context, int windowId) {
        context.startService(new Intent(context, FloatWindowService.class).putExtra("window_id", windowId));
    }

    /** Shows a window over other apps under its id; needs the overlay permission. */
    public static void show(Context context, int windowId, View window) {
        // API 26 and above use TYPE_APPLICATION_OVERLAY and earlier ones TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the screen beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        try {
            ((WindowManager) context.getApplicationContext().getSystemService(WINDOW_SERVICE)).addView(window, params);
            // The view is recorded only after addView succeeds, so a failed add leaves nothing for
            // start to remove.
            WINDOWS.put(windowId, window);
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts the service with a null intent, id 0 is used, which matches no
        // recorded window.
        int id = intent == null ? 0 : intent.getIntExtra("window_id", 0);
        View window = WINDOWS.get(id);
        if (window != null) {
            // The entry is removed from the map before removeView, so it is gone even if removal
            // throws.
            WINDOWS.remove(id);
            try {
                ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).removeView(window);
            } catch (Exception e) {
            }
        }
        // stopSelf(startId) stops the service only if no newer start has arrived since.
        stopSelf(startId);
        // START_NOT_STICKY keeps the service from being recreated after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
