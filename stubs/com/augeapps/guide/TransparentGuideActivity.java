package com.augeapps.guide;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the locker SDK's TransparentGuideActivity: the locker guide is not available, so it closes at once. */
public class TransparentGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
