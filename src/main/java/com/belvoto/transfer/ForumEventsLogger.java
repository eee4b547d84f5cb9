package com.belvoto.transfer;

import android.os.Bundle;

import com.apusapps.userforum.UserForumApi;

import unnamed.StatsRouter;

/**
 * Routes forum events unchanged to the "default" StatsRouter channel.
 */
final class ForumEventsLogger implements UserForumApi.a {
    final TheApplication owner;

    ForumEventsLogger(TheApplication owner) {
        this.owner = owner;
    }

    @Override
    public void a(int eventId, Bundle params) {
        StatsRouter.forChannel("default").report(eventId, params);
    }
}
