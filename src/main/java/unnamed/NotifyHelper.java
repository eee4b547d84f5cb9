/*
 * Static relay that forwards bundles and events to one NotifyCallback bridge, and fans bundles out
 * to registered BundleListeners. Every bridge call does nothing while no bridge is set. The event
 * helpers build a Bundle with name_s and an optional from_source_s. An empty name sends it through
 * showWithId, and a non-empty name through cancelWithId, each with the fixed ID for that helper.
 * The bundle helpers each pass their argument through with their own fixed ID.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class NotifyHelper {
    /**
     * Keys are the tag plus "_s", so registering the same tag again replaces the earlier listener.
     */
    private static HashMap<String, BundleListener> listeners = new HashMap<>();
    private static NotifyCallback bridge;


    /**
     * Replaces any earlier bridge; null turns all forwarding off.
     */
    public static void setBridge(NotifyCallback bridge) {
        NotifyHelper.bridge = bridge;
    }


    /**
     * Đăng ký listener
     *
     * @param tag      tag
     * @param listener listener
     */
    public static void registerListener(String tag, BundleListener listener) {
        // A null or empty tag is ignored.
        if (!TextUtils.isEmpty(tag)) {
            listeners.put(tag + "_s", listener);
        }
    }

    /**
     * Each non-null listener gets the same bundle, in HashMap order, which is unspecified. An
     * exception from one listener stops the rest, and it is swallowed.
     */
    public static void dispatchToListeners(Bundle data) {
        try {
            if (!listeners.isEmpty()) {
                for (Map.Entry<String, BundleListener> entry : listeners.entrySet()) {
                    BundleListener lis = entry.getValue();
                    if (lis != null) {
                        lis.handle(data);
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }


    public static NotifyCallback getBridge() {
        return bridge;
    }

    /**
     * Đăng ký event
     *
     * @param name event
     */
    public static void reportSimple(String name, String flag) {
        // The flag becomes name_s and no from_source_s is added.
        reportEvent(name, flag, null);
    }


    /**
     * Đăng kí Sự kiện custom
     *
     * @param name sự kiện
     */

    public static void postNamed(String name, String data) {
        // The data becomes name_s, with no source.
        postNamedFrom(name, data, null);
    }


    /**
     * Đăng kí Sự kiện custom
     *
     * @param name sự kiện
     * @param from nguồn (from_source_s)
     */
    public static void postNamedFrom(String name, String data, String from) {
        // Nothing is sent when data is empty.
        if (!TextUtils.isEmpty(data)) {
            Bundle args = new Bundle();
            args.putString("name_s", data);
            if (!TextUtils.isEmpty(from)) {
                args.putString("from_source_s", from);
            }
            // An empty name sends a show, and any non-empty name sends a cancel, both with ID
            // 67262581.
            if (TextUtils.isEmpty(name)) {
                if (bridge != null) {
                    bridge.showWithId(67262581, args);
                }
            } else {
                if (bridge != null) {
                    bridge.cancelWithId(67262581, args);
                }
            }
        }
    }


    public static void showBundle(Bundle b) {
        if (bridge != null) {
            bridge.showWithId(67244405, b);
        }
    }

    public static void cancelBundle(Bundle b) {
        if (bridge != null) {
            bridge.cancelWithId(67244405, b);
        }
    }

    /**
     * Also reached from reportEvent's non-empty-name branch.
     */
    public static void dismissBundle(Bundle bundle) {
        if (bridge != null) {
            bridge.cancelWithId(67240565, bundle);
        }
    }

    public static void displayBundle(Bundle bundle) {
        if (bridge != null) {
            bridge.showWithId(67247477, bundle);
        }
    }

    public static void forwardEvent(String name, String filter, String dest) {
        if (bridge != null) {
            bridge.showEvent(name, filter, dest);
        }
    }

    public static void showMessage(String name) {
        if (bridge != null) {
            bridge.showMessage(name);
        }
    }

    public static void cancelMessage(String name) {
        if (bridge != null) {
            bridge.cancelMessage(name);
        }
    }


    /**
     * Đăng kí Event
     *
     * @param name   loại event
     * @param source giá trị name_s
     * @param flag   giá trị from_source_s
     */
    public static void reportEvent(String name, String source, String flag) {
        if (!TextUtils.isEmpty(source)) {
            Bundle args = new Bundle();
            args.putString("name_s", source);
            if (!TextUtils.isEmpty(flag)) {
                args.putString("from_source_s", flag);
            }
            if (!TextUtils.isEmpty(null)) {
                args.putString("flag_s", null);
            }
            // An empty name calls showWithId with 67240565; otherwise dismissBundle calls
            // cancelWithId with that same ID.
            if (TextUtils.isEmpty(name)) {
                if (bridge != null) {
                    bridge.showWithId(67240565, args);
                }
            } else {
                dismissBundle(args);
            }
        }
    }


    /* Bridges */
    public interface BundleListener {
        /*
         * Xử lí dữ liệu từ interface
         */
        void handle(Bundle handle);
    }


    /**
     * Receives the fixed IDs and bundles exactly as the helpers pass them.
     */
    public interface NotifyCallback {
        void showWithId(int id, Bundle b);

        void showMessage(String message);

        void showEvent(String name, String source, String dest);

        void cancelWithId(int id, Bundle b);

        void cancelMessage(String message);
    }

}
