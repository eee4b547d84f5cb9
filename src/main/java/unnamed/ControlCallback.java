package unnamed;

import android.content.Context;

/** The app's side of the control strategy. */
public final class ControlCallback {
    public final Context context;

    public ControlCallback(Context context) {
        this.context = context;
    }
}
