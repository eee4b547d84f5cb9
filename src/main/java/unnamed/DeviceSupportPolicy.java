/*
 * One question: whether the given context's device is supported.
 */
package unnamed;

import android.content.Context;

/** Decides whether this device is supported. */
public interface DeviceSupportPolicy {
    boolean isDeviceSupported(Context context);
}
