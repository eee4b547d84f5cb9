package unnamed;

import android.content.Context;

/** Ad hook handed to the lock screen SDK; it has no ad network to load from. */
public final class AdListener {
    final Context context;

    public AdListener(Context context) {
        this.context = context.getApplicationContext();
    }
}
