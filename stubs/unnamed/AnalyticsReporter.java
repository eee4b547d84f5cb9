// Stand-in for the analytics SDK's item reports: the names it would build only go into events
// that are not sent, so they are empty and the reports do nothing.
package unnamed;

public final class AnalyticsReporter {
    public static String getPageName(Object page) {
        return "";
    }

    public static String getTypeName(Object items) {
        return "";
    }

    public static String joinPaths(Object paths) {
        return "";
    }

    public static void report(Object... args) {
    }

    public static void reportClick(Object... args) {
    }

    public static void reportSendEntries(Object... args) {
    }

    public static void reportSendItems(Object... args) {
    }

    public static void reportTransfer(Object... args) {
    }
}
