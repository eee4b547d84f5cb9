/*
 * Single entry point that passes the start-up work to FolderAppProp.start with the given context.
 */
package unnamed;

import android.content.Context;

/** Start-up work off the main thread: imports the folder-owner config into the file database. */
public final class BackgroundInit {
    public static void init(Context context) {
        FolderAppProp.start(context);
    }
}
