/*
 * Supplies the consent-guide bootstrap with this app's activities, channel, icon and event sink.
 * It also turns user-experience reporting on or off when the guide finishes. TheApplication builds
 * one instance and hands it to FantasyBootstrap only on the first pass of its one-time setup.
 */
package com.belvoto.transfer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.tranpus.R;

import com.augeapps.locker.activity.DismissActivity;
import com.belvoto.filemanager.NewRouterActivity;
import com.belvoto.filemanager.NewUserGuideActivity;

import org.neptune.extention.PlanetNeptune;

import unnamed.ChannelUtils;
import unnamed.FantasyBootstrap;
import unnamed.EventLogger;
import unnamed.UserExperienceHelper;

final class FantasyCallbacks extends FantasyBootstrap.BootstrapCallbacks {
    final TheApplication owner;
    final Context appContext;

    FantasyCallbacks(TheApplication owner, Context context) {
        this.owner = owner;
        this.appContext = context;
    }

    @Override
    public String getRouterClassName() {
        return NewRouterActivity.class.getName();
    }

    @Override
    public String getGuideClassName() {
        return NewUserGuideActivity.class.getName();
    }

    @Override
    public boolean isPlanetEligible() {
        // The guide only counts as eligible when the id from PlanetNeptune.a is non-zero and is
        // not 12.
        long planetId = PlanetNeptune.a(appContext);
        return planetId != 0L && 12L != planetId;
    }

    @Override
    public String getChannel() {
        return ChannelUtils.getChannel(appContext);
    }

    @Override
    public void logEvent(int eventId, Bundle params) {
        // Logged to the "fantasy" channel.
        EventLogger.get("fantasy").log(eventId, params);
    }

    @Override
    public FantasyBootstrap.GuideEntry createEntry() {
        return new FantasyBootstrap.GuideEntry("");
    }

    @Override
    public boolean isSupported() {
        // API levels 24 and 25 are refused before the superclass is asked, so the guide never
        // launches there whatever super.isSupported() returns.
        return Build.VERSION.SDK_INT != 24
                && Build.VERSION.SDK_INT != 25
                && super.isSupported();
    }

    @Override
    public int getDisplayStyle() {
        return super.getDisplayStyle();
    }

    @Override
    public void onGuideDone(boolean success) {
        // A successful guide enables UserExperienceHelper, and any other outcome disables it. Each
        // call therefore overwrites the previous state.
        if (success) {
            UserExperienceHelper.setEnabled(true);
            return;
        }
        UserExperienceHelper.setEnabled(false);
    }

    @Override
    public String[] getDismissActivities() {
        return new String[]{DismissActivity.class.getName()};
    }

    @Override
    public int getIconRes() {
        return R.drawable.selector_purple_round_btn;
    }
}
