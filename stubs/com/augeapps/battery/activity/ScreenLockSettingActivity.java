// Stand-in for the locker SDK's lock screen settings screen: it has no settings of its own and closes.
package com.augeapps.battery.activity;

import android.app.Activity;
import android.os.Bundle;

public class ScreenLockSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
