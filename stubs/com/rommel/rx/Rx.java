// Stand-in for the rommel runtime SDK: nothing to start.
package com.rommel.rx;

import android.content.Context;

public final class Rx {
    public static void b(Context context) {
    }
}
