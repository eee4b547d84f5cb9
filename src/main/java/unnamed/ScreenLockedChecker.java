/*
 * Answers lock queries by asking LockerStatus whether the screen is locked, using the context
 * given at construction.
 */
package unnamed;

import android.content.Context;

public final class ScreenLockedChecker implements LockCheck {
    final Context appContext;

    public ScreenLockedChecker(Context context) {
        this.appContext = context;
    }

    @Override
    public final boolean isScreenLocked() {
        return LockerStatus.isScreenLocked(this.appContext);
    }
}
