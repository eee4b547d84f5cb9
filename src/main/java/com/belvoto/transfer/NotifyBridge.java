/*
 * Adapts NotifyHelper's callbacks to reporting and messaging. Show and cancel with an id both pass
 * the same id and bundle to ReportBridge.report, with no marker of which call it was. Event
 * triples go to ReportBridge.reportEvent, and message show/cancel go to the MessageHub singleton.
 */
package com.belvoto.transfer;

import android.os.Bundle;

import unnamed.MessageHub;
import unnamed.NotifyHelper;
import unnamed.ReportBridge;

final class NotifyBridge implements NotifyHelper.NotifyCallback {
    final TheApplication owner;

    NotifyBridge(TheApplication owner) {
        this.owner = owner;
    }

    @Override
    public void showWithId(int id, Bundle data) {
        ReportBridge.report(id, data);
    }

    @Override
    public void cancelWithId(int id, Bundle data) {
        ReportBridge.report(id, data);
    }

    @Override
    public void showEvent(String category, String action, String subAction) {
        ReportBridge.reportEvent(category, action, subAction);
    }

    @Override
    public void showMessage(String message) {
        MessageHub.getInstance().showMessage(message);
    }

    @Override
    public void cancelMessage(String taskName) {
        MessageHub.getInstance().cancelMessage(taskName);
    }
}
