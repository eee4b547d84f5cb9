/*
 * Keeps one process-wide set of message names, plus a screen class stored by registerActivity.
 * showMessage adds a name and cancelMessage removes one by the same string. Both are synchronized
 * on the single instance, and adding one name twice keeps one entry.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Messages on show, by name, and the screen they lead to. */
public final class MessageHub {
    private static final MessageHub INSTANCE = new MessageHub();
    public static Class<?> activity;
    final Set<String> shown = new HashSet<>();

    public static void registerActivity(Class<?> cls) {
        activity = cls;
    }

    public static MessageHub getInstance() {
        return INSTANCE;
    }

    public synchronized void showMessage(String message) {
        shown.add(message);
    }

    public synchronized void cancelMessage(String taskName) {
        shown.remove(taskName);
    }
}
