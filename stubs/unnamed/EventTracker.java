// Stand-in for the analytics SDK's button and entry tracking: nothing is tracked.
package unnamed;

public final class EventTracker {
    public static void logClick(String name) {
    }

    public static void track(Object... args) {
    }

    public static void trackButton(Object... args) {
    }

    public static void trackCategoryClick(String category, boolean badge) {
    }

    public static void trackSource(String source) {
    }
}
