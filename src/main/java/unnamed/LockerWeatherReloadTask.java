/*
 * Binds PropReloadTask to the locker_weather.prop file; the superclass supplies the behaviour.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_weather.prop when the cloud updates it. */
public final class LockerWeatherReloadTask extends PropReloadTask {
    public LockerWeatherReloadTask(Context context) {
        super(context, "locker_weather.prop");
    }
}
