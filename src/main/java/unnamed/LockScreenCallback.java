package unnamed;

import android.content.Context;

/** The app's side of the unlock scenes. */
public final class LockScreenCallback {
    final Context context;

    public LockScreenCallback(Context context) {
        this.context = context;
    }
}
