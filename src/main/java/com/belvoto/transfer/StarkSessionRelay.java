/*
 * Relays StarkSession callbacks to StarkReporter. Tagged events go to report, and a session bundle
 * goes to reportOnce under a fixed tag. It is registered under the same xal.alex.starksdk.enable
 * check as StarkEventRelay.
 */
package com.belvoto.transfer;

import android.os.Bundle;

import unnamed.StarkReporter;
import unnamed.StarkSession;

final class StarkSessionRelay implements StarkSession.SessionListener {
    final TheApplication owner;

    StarkSessionRelay(TheApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int tag, Bundle extras) {
        StarkReporter.report(tag, extras);
    }

    @Override
    public void onSession(Bundle extras) {
        StarkReporter.reportOnce(67245685, extras);
    }
}
