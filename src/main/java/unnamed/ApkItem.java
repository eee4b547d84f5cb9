/*
 * Holds the status values an APK file can have compared with the installed app.
 */
package unnamed;

/** An APK file compared with the installed version of its app. */
public final class ApkItem {
    public enum ApkStatus {
        NEW, CURRENT, OLD, UPDATE
    }
}
