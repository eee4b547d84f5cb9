// Stand-in for the Lachesis keep-alive SDK's account daemon.
package com.lachesis.model;

public final class AccountLachesisDaemon {
    public static final class Builder {
    }
}
