/*
 * Fills the extras bundle that UserExperienceHelper attaches to its reports. It first lets
 * FantasyBootstrap and NotifyHelper's listeners add their own keys. It then adds feature switches
 * as "1"/"0" strings and stored storage sizes as longs. All reads go through the static
 * TheApplication.appContext, so this must not run before TheApplication.onCreate has set it.
 */
package com.belvoto.transfer;

import static com.belvoto.transfer.TheApplication.appContext;

import android.os.Build;
import android.os.Bundle;

import unnamed.FantasyBootstrap;
import unnamed.FeatureSwitches;
import unnamed.JunkClearPrefs;
import unnamed.LockScreenHelper;
import unnamed.NotifyAdConfig;
import unnamed.NotiCleanSwitch;
import unnamed.NotifyHelper;
import unnamed.PrefsUtil;
import unnamed.ScreenStateHelper;
import unnamed.ScreenStateStore;
import unnamed.SmartLocker;
import unnamed.UsageAccessChecker;

final class FeatureExtras extends FeatureSwitches.ExtraProvider {
    final TheApplication owner;

    FeatureExtras(TheApplication owner) {
        this.owner = owner;
    }

    @Override
    public void fillExtras(Bundle data) {
        // These two calls run first, so any key they write with the same name as one below is
        // overwritten by the value written below.
        FantasyBootstrap.fillBundle(data, appContext);
        NotifyHelper.dispatchToListeners(data);
        data.putString("smart_locker_s", SmartLocker.isEnabled(appContext) ? "1" : "0");
        data.putString("call_reminder_s", LockScreenHelper.isCallReminderOn(appContext) ? "1" : "0");
        data.putString("app_junk_clear_s", JunkClearPrefs.isEnabled(appContext) ? "1" : "0");
        data.putString("app_quit_s", ScreenStateHelper.isAppQuitEnabled(ScreenStateStore.getInstance(appContext).prefs) ? "1" : "0");
        data.putString("noti_ad_s", NotifyAdConfig.getInstance(appContext).isEnabled() ? "1" : "0");
        data.putString("noti_clean_s", NotiCleanSwitch.getInstance(appContext).isEnabled() ? "1" : "0");
        // Below API 21 the && short-circuits, so UsageAccessChecker is never called and the value
        // is "0".
        data.putString("android.permission.PACKAGE_USAGE_STATS_s", (Build.VERSION.SDK_INT >= 21) && UsageAccessChecker.hasUsageAccess(appContext) ? "1" : "0");
        data.putBoolean("has_sdcard_b", PrefsUtil.getBoolean(appContext, "has_sdcard_storage", false));

        // A stored size of 0 is treated as not recorded and the key is left out entirely. For
        // example, if only sdcard_total_space holds 64000000000, the bundle gets
        // sdcard_total_size_l and no sdcard_used_size_l.
        long sdCardUsedSpace = PrefsUtil.getLong(appContext, "sdcard_used_space");
        if (sdCardUsedSpace != 0) {
            data.putLong("sdcard_used_size_l", sdCardUsedSpace);
        }
        long sdCardTotalSpace = PrefsUtil.getLong(appContext, "sdcard_total_space");
        if (sdCardTotalSpace != 0) {
            data.putLong("sdcard_total_size_l", sdCardTotalSpace);
        }
        long internalStorageUsedSpace = PrefsUtil.getLong(appContext, "phone_storage_used_space");
        if (internalStorageUsedSpace != 0) {
            data.putLong("phone_storage_used_size_l", internalStorageUsedSpace);
        }

        long internalStorageTotalSpace = PrefsUtil.getLong(appContext, "phone_storage_total_space");
        if (internalStorageTotalSpace != 0) {
            data.putLong("phone_storage_total_size_l", internalStorageTotalSpace);
        }
    }
}
