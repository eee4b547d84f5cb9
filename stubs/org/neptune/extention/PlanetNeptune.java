// Stand-in for the Neptune remote-config SDK: no server, so no id (0), no updates, and the listener
// it keeps is never called.
package org.neptune.extention;

import android.content.Context;

import java.util.List;

public final class PlanetNeptune {
    static Object listener;

    public static long a(Context context) {
        return 0L;
    }

    public static void a(List<String> statExcludeNames) {
    }

    public static void a(Object configListener) {
        listener = configListener;
    }

    public static void a(Context context, Object productSettings) {
    }

    public static void c() {
    }
}
