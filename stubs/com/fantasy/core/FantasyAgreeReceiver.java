// Stand-in for the consent SDK's agree receiver: a(Context) would agree on the user's behalf where
// no consent is required; here consent only comes from the user, so it does nothing.
package com.fantasy.core;

import android.content.Context;

public final class FantasyAgreeReceiver {
    public static void a(Context context) {
    }
}
