// Stand-in for the consent SDK's activity router: the app routes through its own guide, so nothing.
package com.fantasy.guide.activity;

import android.content.Context;

public final class FantasyRouter {
    public static void a(Context context) {
    }
}
