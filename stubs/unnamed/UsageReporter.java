// Stand-in for the analytics SDK's usage events (clicks, shows, operations): they report nothing.
package unnamed;

public final class UsageReporter {
    public static void logClick(Object... args) {
    }

    public static void logShow(Object... args) {
    }

    public static void logEvent(Object... args) {
    }

    public static void logOperation(Object... args) {
    }

    public static void report(Object... args) {
    }
}
