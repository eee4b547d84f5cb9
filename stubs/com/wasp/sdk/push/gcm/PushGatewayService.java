// Stand-in for the Wasp push SDK's gateway: a bind result is dropped.
package com.wasp.sdk.push.gcm;

import android.content.Context;

public final class PushGatewayService {
    public static void handleBindResult(Context context, String result) {
    }
}
