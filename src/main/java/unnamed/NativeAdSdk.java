/*
 * Two static fields that hold the SDK's context and its configuration for whatever code sets and
 * reads them.
 */
package unnamed;

import android.content.Context;

/** Global state of the native ad SDK. */
public final class NativeAdSdk {
    public static Context context;
    public static AdSdkConfig config;
}
