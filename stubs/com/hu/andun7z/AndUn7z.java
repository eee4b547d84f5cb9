// Stand-in for the native 7-Zip extractor: there is no 7z decoder here, so nothing is extracted.
package com.hu.andun7z;

import android.content.Context;

public final class AndUn7z {
    public static boolean a(Context context, String assetName, String outDir) {
        return false;
    }
}
