/*
 * Abstract SDK wrapper: setData passes key-value pairs, startSdk starts it with an app id.
 */
package unnamed;

import android.content.Context;

/** A device-id SDK as the anti-cheat module uses it. */
public abstract class DeviceIdSdk {
    public abstract void setData(String key, String value);

    public abstract void startSdk(Context context, String appId);
}
