/*
 * Offers two cleanups. clean deletes a named folder under the shared storage through
 * FileInfoUtils. CleanTask is a Runnable that removes all cookies and deletes the web view's cache
 * and data folders.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.File;

/** Removes cached data: a cache folder on the storage, or the web pages' data. */
public final class CacheCleaner {
    /**
     * One shared instance; CleanTask only stores the cleaner it is given.
     */
    private static final CacheCleaner INSTANCE = new CacheCleaner();

    public static CacheCleaner getInstance() {
        return INSTANCE;
    }

    /** Deletes the named cache folder of the shared storage. */
    public static void clean(String dirName) {
        FileInfoUtils.deleteDir(new File(FileInfoUtils.getStorageDir(dirName)));
    }

    /** Clears what web pages left: cookies and the web view's cache. */
    public static final class CleanTask implements Runnable {
        final CacheCleaner cleaner;

        public CleanTask(CacheCleaner cleaner) {
            this.cleaner = cleaner;
        }

        @Override
        public void run() {
            Context context = Globals.appContext;
            // Passing null means no callback is run when the cookies are gone.
            CookieManager.getInstance().removeAllCookies(null);
            // Both the WebView folder in the cache dir and the private webview data dir are
            // deleted.
            FileInfoUtils.deleteDir(new File(context.getCacheDir(), "WebView"));
            FileInfoUtils.deleteDir(context.getDir("webview", Context.MODE_PRIVATE));
        }
    }
}
