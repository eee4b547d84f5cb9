// Stand-in for the Lachesis keep-alive SDK's GCM daemon (its builder is a).
package com.lachesis.gcm.daemon;

public final class GcmDaemon {
    public static final class a {
    }
}
