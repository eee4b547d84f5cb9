/*
 * Forwards each event id and bundle received through UserForumApi's callback type to EventLogger.
 * TheApplication installs it with UserForumApi.setEventsLogger, and only in the main process.
 */
package com.belvoto.transfer;

import android.os.Bundle;

import com.apusapps.userforum.UserForumApi;

import unnamed.EventLogger;

/**
 * Routes forum events unchanged to the "default" EventLogger channel.
 */
final class ForumEventsLogger implements UserForumApi.a {
    final TheApplication owner;

    ForumEventsLogger(TheApplication owner) {
        this.owner = owner;
    }

    @Override
    public void a(int eventId, Bundle params) {
        EventLogger.get("default").log(eventId, params);
    }
}
