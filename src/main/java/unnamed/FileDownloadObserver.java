/*
 * Holds one static listener whose callback is empty by default, for subclasses to override.
 */
package unnamed;

/** Observer of finished cloud file downloads. */
public final class FileDownloadObserver {
    public static Adapter listener;

    public static class Adapter {
        public void onFileDownloaded(long timeStamp, String fileName) {
        }
    }
}
