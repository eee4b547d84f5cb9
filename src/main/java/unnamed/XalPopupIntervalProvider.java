/*
 * Gives the minimum interval between popups in milliseconds, from a config value stored in
 * seconds.
 */
package unnamed;

import com.belvoto.transfer.TheApplication;

import java.util.concurrent.TimeUnit;

public final class XalPopupIntervalProvider extends PopupIntervalProvider {
    @Override
    public final long getIntervalMillis() {
        // The default is 4 hours, 14400 s, which becomes 14,400,000 ms.
        return XalConfig.getInstance(TheApplication.appContext).getLong("xal.download.dialog.popup.min.interval.in.s", TimeUnit.HOURS.toSeconds(4)) * 1000;
    }
}
