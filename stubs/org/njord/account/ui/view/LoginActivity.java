// Stand-in for the account SDK's sign-in screen: it signs nobody in and closes, so the user stays logged out.
package org.njord.account.ui.view;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
