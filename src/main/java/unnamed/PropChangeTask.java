/*
 * Reacts to one changed .prop file name by scheduling the matching reload or reset work. Three
 * independent dispatch chains run in order. The first does a substring match and queues a reload
 * task on the shared ThreadPool with the application context. The second does an exact match gated
 * by SdkState feature flags. The third refreshes UnlockSceneHelper when its scene list is empty,
 * then resets an unlock-scene prop on an exact match. Each chain acts on at most one branch, and
 * unmatched names are ignored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class PropChangeTask implements Runnable {

    final Context context;
    final String fileName;

    public PropChangeTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final String changedFileName = fileName;

        Context appContext = context.getApplicationContext();
        // An empty name skips only this chain; the SdkState and unlock-scene steps below still
        // run.
        if (!TextUtils.isEmpty(changedFileName)) {
            // Uses contains rather than equals, so a full path or a longer name that includes one
            // of these names still matches.
            if (changedFileName.contains("locker_cg.prop")) {
                ThreadPool.getInstance().execute(new LockerCgReloadTask(appContext));
            } else if (changedFileName.contains("locker_ads.prop")) {
                ThreadPool.getInstance().execute(new LockerAdsReloadTask(appContext));
            } else if (changedFileName.contains("locker_loading_result_Interstitial.prop")) {
                ThreadPool.getInstance().execute(new LockerResultInterstitialReloadTask(appContext));
            } else if (changedFileName.contains("locker_param.prop")) {
                ThreadPool.getInstance().execute(new LockerParamReloadTask(appContext));
            } else if (changedFileName.contains("locker_loading_anim_end_Interstitial.prop")) {
                ThreadPool.getInstance().execute(new LockerAnimEndInterstitialReloadTask(appContext));
            } else if (changedFileName.contains("locker_loading_booster.prop")) {
                ThreadPool.getInstance().execute(new LockerBoosterReloadTask(appContext));
            } else if (changedFileName.contains("locker_weather.prop")) {
                ThreadPool.getInstance().execute(new LockerWeatherReloadTask(appContext));
            } else if (changedFileName.contains("se_cd.prop")) {
                ThreadPool.getInstance().execute(new SeCdReloadTask(appContext));
            } else if (changedFileName.contains("wglobal.prop")) {
                ThreadPool.getInstance().execute(new WGlobalReloadTask(appContext));
            } else if (changedFileName.contains("locker_unlock_inter.prop")) {
                ThreadPool.getInstance().execute(new LockerUnlockInterReloadTask(appContext));
            } else if (changedFileName.contains("s_p_global.prop")) {
                ThreadPool.getInstance().execute(new SpGlobalReloadTask(appContext));
            } else if (changedFileName.contains("s_l_global.prop")) {
                ThreadPool.getInstance().execute(new SlGlobalReloadTask(appContext));
            } else if (changedFileName.contains("locker_coexist.prop")) {
                ThreadPool.getInstance().execute(new LockerCoexistReloadTask(appContext));
            }
        }

        // These branches need both an exact name and the matching SdkState flag, so a change to a
        // file whose feature is off is ignored.
        SdkState sdkState = SdkState.getInstance(context);
        if (sdkState.clearanceEnabled && "clearance_pl.prop".equals(changedFileName)) {
            // Unlike the chain above, these tasks receive sdkState and the context exactly as
            // passed in.
            ThreadPool.getInstance().execute(new ClearanceReloadTask(sdkState, context));
        } else if (sdkState.notifyAdsEnabled && "notify_ads.prop".equals(changedFileName)) {
            ThreadPool.getInstance().execute(new NotifyAdsReloadTask(sdkState, context));
        } else if (sdkState.notifyCleanAdsEnabled && "notify_clean_ads.prop".equals(changedFileName)) {
            ThreadPool.getInstance().execute(new NotifyCleanAdsReloadTask(sdkState, context));
        } else if (sdkState.callShowEnabled && "call_show.prop".equals(changedFileName)) {
            ThreadPool.getInstance().execute(new CallShowReloadTask(sdkState, context));
        }

        if (context != null) {
            // Reloads only when the scene list exists but is empty; a null list is left alone.
            // Clearing loaded first lets load run again.
            if (UnlockSceneHelper.scenes != null && UnlockSceneHelper.scenes.size() == 0) {
                UnlockSceneHelper.loaded = false;
                UnlockSceneHelper.load();
            }
            // Stored statically before the resets below, which read it.
            UnlockSceneManager.appContext = context.getApplicationContext();

            if ("t_p_p_a.prop".equals(changedFileName)) {
                TppAProp.reset(UnlockSceneManager.appContext);
            } else if ("t_p_p_c.prop".equals(changedFileName)) {
                TppCProp.reset(UnlockSceneManager.appContext);
            } else if ("scene_unlock_param.prop".equals(changedFileName)) {
                SceneUnlockParamProp.reset(UnlockSceneManager.appContext);
            } else if ("scene_unlock_ad.prop".equals(changedFileName)) {
                SceneUnlockAdProp.reset(UnlockSceneManager.appContext);
            }
        }
    }
}
