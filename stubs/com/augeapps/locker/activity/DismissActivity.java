// Stand-in for the locker SDK's dismiss screen: closes at once.
package com.augeapps.locker.activity;

import android.app.Activity;
import android.os.Bundle;

public class DismissActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
