/*
 * Stores one boolean per feature flag, with writes synchronized on the class. The abstract
 * provider lets the app add its extras to a bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.EnumMap;

/** Current state of each FeatureFlag. */
public final class FeatureSwitches {
    private static final EnumMap<FeatureFlag, Boolean> features = new EnumMap<>(FeatureFlag.class);

    public static synchronized void setFeature(FeatureFlag flag, boolean on) {
        features.put(flag, on);
    }

    /** Adds the app's feature states to a report bundle. */
    public abstract static class ExtraProvider {
        public abstract void fillExtras(Bundle data);
    }
}
