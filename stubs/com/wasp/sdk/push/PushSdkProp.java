// Stand-in for the Wasp push SDK's settings: no push server is configured.
package com.wasp.sdk.push;

import android.content.Context;

public final class PushSdkProp {
    private static PushSdkProp instance;

    public static synchronized PushSdkProp getInstance(Context context) {
        if (instance == null) {
            instance = new PushSdkProp();
        }
        return instance;
    }

    public static synchronized void reload(Context context) {
        instance = new PushSdkProp();
    }

    public String getServerUrl() {
        return "";
    }
}
