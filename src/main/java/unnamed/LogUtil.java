/*
 * Tagged debug logging gated by a static switch and a bit mask. Each category helper passes its
 * bit and a folder letter to log, which prints to logcat only when no callback is registered.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

final class LogUtil {

    interface LogCallback {
    }

    private static boolean enabled;

    private static boolean active = true;

    private static int mask = 0xFFFF;

    private static LogCallback callback;

    /**
     * 输出log的实际调用。Log内容如非以"["或空格开头，会自动补一个空格。
     *
     * @param type    type
     * @param folder  folder
     * @param message message
     */
    private static void log(int type, String folder, String message) {
        // A type passes only if all of its bits are set in mask; with 0xFFFF, types 1, 2 and 4 all
        // pass.
        if (enabled && (mask & type) == type) {
            if (callback == null) {
                if (!(message.startsWith("[") || message.startsWith(" "))) {
                    message = " " + message;
                }
                // Example: logCore("x") prints "[][C] x" with an empty tag.
                Log.d("", "[][" + folder + "]" + message);
            }
        }
    }

    public static void logGeneral(String message) {
        log(1, "G", message);
    }

    static void logCore(String message) {
        log(1 << 1, "C", message);
    }

    static void logOperation(String message) {
        log(1 << 2, "O", message);
    }

    static boolean isMainThread() {
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    static boolean isEnabled() {
        return enabled && active;
    }
}
