// Stand-in for the HummingBird SDK's statistics logger interface.
package com.hb.proxy;

import android.os.Bundle;

public interface IStatisticsLogger {
    void logEvent(int event, Bundle bundle);
}
