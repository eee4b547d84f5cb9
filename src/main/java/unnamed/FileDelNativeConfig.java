/*
 * Singleton property store for the settings read by FileDelNativeAdUtil. It also exposes an
 * application context and a RemoteConfig so each local default can be resolved against its remote
 * override.
 */
package unnamed;

import android.content.Context;

public class FileDelNativeConfig extends PropFileStore {
    private static FileDelNativeConfig instance;
    public Context appContext;
    public RemoteConfig remoteConfig;

    private FileDelNativeConfig(Context context) {
        super(context, "file_del_native.prop");
        // Stored publicly because FileDelNativeAdUtil passes it to every remote lookup.
        this.appContext = context.getApplicationContext();
        this.remoteConfig = new RemoteConfig();
    }

    public static FileDelNativeConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FileDelNativeConfig.class) {
                if (instance == null) {
                    instance = new FileDelNativeConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (FileDelNativeConfig.class) {
            // Builds a fresh instance unconditionally; references obtained earlier keep pointing
            // at the old one.
            instance = new FileDelNativeConfig(context);
        }
    }
}
