/*
 * Singleton over the "image_reader_ad.prop" property store. It also carries an application context
 * and a RemoteConfig for remote overrides, plus a public loaded flag that starts false.
 */
package unnamed;

import android.content.Context;

public class ImageReaderAdConfig extends PropFileStore {
    private static ImageReaderAdConfig instance;
    /**
     * Only initialised here; this class never changes it.
     */
    public boolean loaded = false;
    public Context context;
    public RemoteConfig remoteConfig;

    private ImageReaderAdConfig(Context context) {
        super(context, "image_reader_ad.prop");
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an activity alive.
        this.context = context.getApplicationContext();
        this.remoteConfig = new RemoteConfig();
    }

    public static ImageReaderAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageReaderAdConfig.class) {
                if (instance == null) {
                    instance = new ImageReaderAdConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (ImageReaderAdConfig.class) {
            // Each reset yields a new instance with loaded back at false and a new RemoteConfig.
            instance = new ImageReaderAdConfig(context);
        }
    }
}
