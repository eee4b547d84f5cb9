/*
 * Relays StarkHook events to StarkReporter, onEvent to report and onEventOnce to reportOnce, with
 * tag and extras unchanged. TheApplication registers it only while the xal.alex.starksdk.enable
 * pref is 1 (default 1).
 */
package com.belvoto.transfer;

import android.os.Bundle;

import unnamed.StarkHook;
import unnamed.StarkReporter;

final class StarkEventRelay implements StarkHook.StarkListener {
    final TheApplication owner;

    StarkEventRelay(TheApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int tag, Bundle extras) {
        StarkReporter.report(tag, extras);
    }

    @Override
    public void onEventOnce(int tag, Bundle extras) {
        StarkReporter.reportOnce(tag, extras);
    }
}
