package unnamed;

import android.content.Context;

/** The app's side of account login. */
public final class LoginCallback {
    final Context context;

    public LoginCallback(Context context) {
        this.context = context;
    }
}
