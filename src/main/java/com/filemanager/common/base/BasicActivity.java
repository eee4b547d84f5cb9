/*
 * Base activity for plain screens; it adds a helper that turns a colour resource into the window's
 * status bar colour.
 */
package com.filemanager.common.base;

import android.support.v4.app.FragmentActivity;

/** Base of the app's plain screens: a support FragmentActivity that can colour its status bar. */
public class BasicActivity extends FragmentActivity {
    protected void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }
}
