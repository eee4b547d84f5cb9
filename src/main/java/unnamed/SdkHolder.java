/*
 * Static slots for the ad SDK's context and settings, null until assigned.
 */
package unnamed;

import android.content.Context;

/** The ad SDK's context and settings. */
public final class SdkHolder {
    public static Context context;
    public static SdkConfig config;
}
