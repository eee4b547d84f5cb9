// Stand-in for the user forum SDK: only keeps the events logger; there is no forum here.
package com.apusapps.userforum;

import android.os.Bundle;

public final class UserForumApi {
    static a logger;

    public interface a {
        void a(int eventId, Bundle params);
    }

    public static void setEventsLogger(a l) {
        logger = l;
    }
}
