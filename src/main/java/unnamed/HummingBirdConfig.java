/*
 * Subclasses supply the settings object, the app's package name and the statistics logger; the
 * base class only stores the context it is given.
 */
package unnamed;

import android.content.Context;

import com.hb.proxy.IStatisticsLogger;

/** What the app hands the HummingBird update SDK. */
public abstract class HummingBirdConfig {
    public final Context context;

    public HummingBirdConfig(Context context) {
        this.context = context;
    }

    public abstract HummingBirdSettings createSettings();

    public abstract String getAppPackage();

    public abstract IStatisticsLogger createLogger();
}
