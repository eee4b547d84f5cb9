package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Config read from "folder_app.prop". start() imports its entries into the database.
 */
public final class FolderAppProp extends PropFileStore {

    private FolderAppProp(Context appContext) {
        super(appContext, "folder_app.prop");
    }

    public static void start(Context context) {
        FolderAppProp prop = new FolderAppProp(context);
        ThreadPool threadPool = ThreadPool.getInstance();
        // The import runs on the shared thread pool because it queries and writes the database for
        // every entry.
        threadPool.execute(new FolderAppProp$1(prop));
    }

    /**
     * True only for the exact file name; null and empty give false.
     */
    public static boolean isPropFileName(String fName) {
        return !TextUtils.isEmpty(fName) && TextUtils.equals(fName, "folder_app.prop");
    }
}
