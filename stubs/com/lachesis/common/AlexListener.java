// Stand-in for the Lachesis keep-alive SDK's event listener.
package com.lachesis.common;

import android.os.Bundle;

public interface AlexListener {
    void a(int eventId, Bundle bundle);
}
