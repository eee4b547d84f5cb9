package com.belvoto.transfer;

import android.os.Bundle;

import unnamed.ReportSink;
import unnamed.EventLogger;

/**
 * Sends each event to the EventLogger channel named by its tag.
 */
final class CloudReporter implements ReportSink {
    final CloudConfig owner;

    CloudReporter(CloudConfig owner) {
        this.owner = owner;
    }

    @Override
    public void report(int eventId, String tag, Bundle params) {
        EventLogger.get(tag).log(eventId, params);
    }
}
