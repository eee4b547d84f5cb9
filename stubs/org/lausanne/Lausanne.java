// Stand-in for the Lausanne SDK: nothing to initialise.
package org.lausanne;

import android.content.Context;

public final class Lausanne {
    public static void init(Context context) {
    }
}
