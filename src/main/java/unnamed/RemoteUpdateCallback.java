/*
 * Reacts to cloud-configuration events from the CloudConfigObserver adapter. onFileUpdate turns an
 * updated file's name into work: most names queue a reload task on the shared ThreadPool, a few
 * call a component directly, and unrecognised names queue a generic PropChangeTask.
 * onRemoteConfigUpdate walks the modules and config names of a remote update and calls reload
 * methods on the matching config singletons. onActivateSuccess may schedule a one-time
 * questionnaire upload for referrer activations, then preloads and starts the feedback background
 * command. File and activation handling run only in the main app process; remote-config handling
 * has no such check.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.hy.feedback.MemCached;
import org.neptune.bean.ActivationBean;
import org.neptune.bean.RemoteConfigUpdateBean;

public final class RemoteUpdateCallback extends CloudConfigObserver.Adapter {

    @Override
    public final void onFileUpdate(String fileName, String fileExt) {
        // The adapter's own handling runs before the process check, so it happens in every
        // process.
        super.onFileUpdate(fileName, fileExt);
        // Work happens only when the current process name equals the package name, which limits it
        // to the app's main process. Any other process returns after the super call.
        if (TextUtils.equals(ChannelHelper.getProcessName(), TheApplication.appContext.getPackageName())) {
            // Every task below receives the application-wide context from TheApplication, not
            // anything passed into this method.
            final Context context = TheApplication.appContext;
            // A null or empty name stops here, before any matching.
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            // First stage: an if-else chain that queues at most one StartupTask, for an ad config
            // file or one of the listed names. It never returns, so every name, matched or not,
            // goes on to the second stage.
            if (AdConfigFiles.isAdConfigFile(fileName)) {
                ThreadPool.getInstance().execute(new StartupTask1(context));
            } else if (TextUtils.equals("notification.json", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask12(context));
            } else if (TextUtils.equals("fb_gl_fm.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask23(context));
            } else if (TextUtils.equals("proprietary_ad.json", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask25(context));
            } else if (TextUtils.equals("r_com_prop.json", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask26(context));
            } else if (TextUtils.equals("r_com_ca_prop.json", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask27(context));
            } else if (TextUtils.equals("r_clean_result_prop.json", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask28(context));
            } else if (TextUtils.equals("recommend_vp.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask29(context));
            } else if (TextUtils.equals("disk_clean.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask30(context));
            } else if (TextUtils.equals("native_ads.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask2(context));
            } else if (TextUtils.equals("mars_soldier.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask3(context));
            } else if (TextUtils.equals("hm_cg_gg.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask4(context));
            } else if (TextUtils.equals("call_show.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask5(context));
            } else if (TextUtils.equals("notify_clean_ads.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask6(context));
            } else if (TextUtils.equals("notify_boost_ads.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask7(context));
            } else if (TextUtils.equals("f_he_a.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask8(context));
            } else if (TextUtils.equals("splash.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask9(context));
            }
            // Second stage: each check here queues or runs one action and then returns. A name it
            // claims therefore never reaches the generic PropChangeTask or the control-strategy
            // check at the end. A name matched in the first stage passes through these checks
            // unless one of the predicate checks also claims it.
            if (TextUtils.equals("xal_config.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask10(context));
                return;
            }
            if (TextUtils.equals("uninstall_cleaner_ads.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask11(context));
                return;
            }
            if (TextUtils.equals("item_click_i.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask13(context));
                return;
            }
            if (TextUtils.equals("analyze_i.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask14(context));
                return;
            }
            if (TextUtils.equals("disk_clean_time_interval.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask15(context));
                return;
            }
            if (TextUtils.equals("file_del_native.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask16(context));
                return;
            }
            // FolderAppProp queues its own import on the pool.
            if (FolderAppProp.isPropFileName(fileName)) {
                FolderAppProp.start(context);
                return;
            }
            if (TextUtils.equals("image_reader_ad.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask17(context));
                return;
            }
            if (TextUtils.equals("p_a_p.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask18(context));
                return;
            }
            if (TextUtils.equals("d_p_a_p.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask19(context));
                return;
            }
           if (TextUtils.equals("push_global.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask20(context));
                return;
            }
           if (TextUtils.equals("lc_cus_ana.prop", fileName)) {
                ThreadPool.getInstance().execute(new StartupTask21(context));
                return;
            }
            // Unlike the exact-name checks around it, AppPrefs decides whether this name
            // qualifies.
            if (AppPrefs.isUsagePrefsFile(fileName)) {
                ThreadPool.getInstance().execute(new StartupTask22(context));
                return;
            }
           // This check tests fileExt, not the name. ServiceManager is reloaded on the calling
           // thread instead of through the pool.
           if (ServiceManager.getInstance(TheApplication.appContext).isConfigFile(fileExt)) {
                ServiceManager.getInstance(TheApplication.appContext).reload();
                return;
            }
            // Fallback for every non-empty name the second stage did not claim, including names
            // already handled in the first stage. Example: "native_ads.prop" queues StartupTask2
            // in the first stage. It passes the second stage unless a predicate claims it, and
            // then also queues a PropChangeTask.
            ThreadPool.getInstance().execute(new PropChangeTask(context, fileName));

            // This is a substring match, so any name containing "con_str.prop" qualifies.
            // ControlStrategy is reloaded first, then the Wi-Fi monitor is refreshed and restarted
            // by a stop followed by a start. This runs right after the PropChangeTask is queued,
            // without waiting for it.
            if (fileName.contains("con_str.prop")) {
                ControlStrategy.reload(context);
                WifiStateMonitor.getInstance(context).refresh();
                WifiStateMonitor.getInstance(context).stop();
                WifiStateMonitor.getInstance(context).start();
            }
        }
    }

    @Override
    public final void onRemoteConfigUpdate(RemoteConfigUpdateBean remoteConfigUpdateBean) {
        super.onRemoteConfigUpdate(remoteConfigUpdateBean);
        // A null update, null module list, null module or empty module name is skipped. A null or
        // empty config list makes a module do nothing.
        if (remoteConfigUpdateBean != null) {
            List<RemoteConfigUpdateBean.ModuleBean> moduleBeanList = remoteConfigUpdateBean.moduleBeanList;
            if (moduleBeanList != null) {
                for (RemoteConfigUpdateBean.ModuleBean moduleBean : moduleBeanList) {
                    if (moduleBean != null && !TextUtils.isEmpty(moduleBean.moduleName)) {
                        // The two locker modules, matched case-insensitively, go to the final else
                        // branch, which reloads LockerAdConfig. Every other module name is
                        // lowercased and compared with the lowercase names below, which gives the
                        // same case-insensitive match. A name that matches none of them is
                        // ignored.
                        if (!moduleBean.moduleName.equalsIgnoreCase("g_trade_locker_v5_ad")
                                && (!moduleBean.moduleName.equalsIgnoreCase("g_trade_locker_v5"))) {
                            // Example: a module named "Trade_AppExit" lowercases to
                            // "trade_appexit" and lands here. Only a config entry named "XPNQejK"
                            // refreshes AppExitAdConfig; other entries in its list do nothing.
                            if (moduleBean.moduleName.toLowerCase().equals("trade_appexit")) {
                                List<RemoteConfigUpdateBean.ConfigUpdateBean> configUpdateBeanList = moduleBean.configUpdateBeanList;
                                if (configUpdateBeanList != null && !configUpdateBeanList.isEmpty()) {
                                    for (RemoteConfigUpdateBean.ConfigUpdateBean configUpdateBean : configUpdateBeanList) {
                                        AppExitAdConfig appExitAdUtils = AppExitAdConfig.getInstance(TheApplication.appContext);
                                        String msg_id = configUpdateBean.configName;
                                        if (!TextUtils.isEmpty(msg_id) && TextUtils.equals(msg_id, "XPNQejK")) {
                                            appExitAdUtils.refresh();
                                        }
                                    }
                                }
                            } else if (moduleBean.moduleName.toLowerCase().equals("trade_notifyads")) {
                                List<RemoteConfigUpdateBean.ConfigUpdateBean> configUpdateBeanList = moduleBean.configUpdateBeanList;
                                if (configUpdateBeanList != null && !configUpdateBeanList.isEmpty()) {
                                    for (RemoteConfigUpdateBean.ConfigUpdateBean configUpdateBean : configUpdateBeanList) {
                                        NotifyAdConfig notifyAdUtils = NotifyAdConfig.getInstance(TheApplication.appContext);
                                        String msg_id = configUpdateBean.configName;
                                        // In the notify-ads module only the config name "XG9OKIh"
                                        // has an effect: it re-applies NotifyAdConfig's forced
                                        // state.
                                        if (!TextUtils.isEmpty(msg_id) && TextUtils.equals(msg_id, "XG9OKIh")) {
                                            notifyAdUtils.applyForceState();
                                        }
                                    }
                                }

                            } else if (moduleBean.moduleName.toLowerCase().equals("trade_callshow")) {
                                List<RemoteConfigUpdateBean.ConfigUpdateBean> configUpdateBeanList = moduleBean.configUpdateBeanList;
                                if (configUpdateBeanList != null && !configUpdateBeanList.isEmpty()) {
                                    for (RemoteConfigUpdateBean.ConfigUpdateBean configUpdateBean : configUpdateBeanList) {
                                        CallShowAdConfig callShowAdUtils = CallShowAdConfig.getInstance(TheApplication.appContext);
                                        String msg_id = configUpdateBean.configName;
                                        // These are three independent checks, not an else chain.
                                        // Because the names differ, one entry triggers at most one
                                        // of the switch, ad-config and strategy reloads, but a
                                        // list with several entries can trigger all three.
                                        if (!TextUtils.isEmpty(msg_id)) {
                                            if (TextUtils.equals(msg_id, "Wgu9nR")) {
                                                callShowAdUtils.reloadSwitch();
                                            }
                                            if (TextUtils.equals(msg_id, "va48oea")) {
                                                callShowAdUtils.reloadAdConfig();
                                            }
                                            if (TextUtils.equals(msg_id, "MPE2HLs")) {
                                                callShowAdUtils.reloadStrategy();
                                            }
                                        }
                                    }
                                }

                            } else if (moduleBean.moduleName.toLowerCase().equals("trade_uninstall")) {
                                List<RemoteConfigUpdateBean.ConfigUpdateBean> configUpdateBeanList = moduleBean.configUpdateBeanList;
                                if (configUpdateBeanList != null && !configUpdateBeanList.isEmpty()) {
                                    for (RemoteConfigUpdateBean.ConfigUpdateBean configUpdateBean : configUpdateBeanList) {
                                        UninstallAdConfig uninstallAdUtils = UninstallAdConfig.getInstance(TheApplication.appContext);
                                        String msg_id = configUpdateBean.configName;
                                        // Both reloads are passed the UninstallAdConfig's own
                                        // context field, not TheApplication's.
                                        if (!TextUtils.isEmpty(msg_id)) {
                                            if (TextUtils.equals(msg_id, "aapf7zE")) {
                                                uninstallAdUtils.reloadAdSwitch(uninstallAdUtils.context);
                                            }
                                            if (TextUtils.equals(msg_id, "XG9qzdx")) {
                                                uninstallAdUtils.reloadStrategy(uninstallAdUtils.context);
                                            }
                                        }
                                    }
                                }

                            } else if (moduleBean.moduleName.toLowerCase().equals("trade_skconfig")) {
                                List<RemoteConfigUpdateBean.ConfigUpdateBean> configUpdateBeanList = moduleBean.configUpdateBeanList;
                                if (configUpdateBeanList != null && !configUpdateBeanList.isEmpty()) {
                                    for (RemoteConfigUpdateBean.ConfigUpdateBean configUpdateBean : configUpdateBeanList) {
                                        Context context = TheApplication.appContext;
                                        String msg_id = configUpdateBean.configName;
                                        // Two config names only refresh the Wi-Fi monitor, and
                                        // three others restart it with a stop then a start. An
                                        // entry with any other name leaves the monitor untouched.
                                        if (!TextUtils.isEmpty(msg_id)) {
                                            if (TextUtils.equals(msg_id, "CHC1nlA")
                                                    || TextUtils.equals(msg_id, "pGQe4Oe")) {
                                                WifiStateMonitor.getInstance(context).refresh();
                                            }
                                            if (TextUtils.equals(msg_id, "3HNIBXP")
                                                    || TextUtils.equals(msg_id, "iasXA9Y")
                                                    || TextUtils.equals(msg_id, "OaPUOwO")) {
                                                WifiStateMonitor.getInstance(context).stop();
                                                WifiStateMonitor.getInstance(context).start();
                                            }
                                        }
                                    }
                                }

                            } else if (moduleBean.moduleName.toLowerCase().equals("g_popup_scene")) {
                                List<RemoteConfigUpdateBean.ConfigUpdateBean> configUpdateBeanList = moduleBean.configUpdateBeanList;
                                if (configUpdateBeanList != null && !configUpdateBeanList.isEmpty()) {
                                    for (RemoteConfigUpdateBean.ConfigUpdateBean configUpdateBean : configUpdateBeanList) {
                                        Context context = TheApplication.appContext;
                                        String msg_id = configUpdateBean.configName;
                                        // Both singletons are fetched for every entry, but each
                                        // reloads only for its own config name, so one entry
                                        // reloads at most one of them.
                                        PopupSceneConfig popupAdUtils = PopupSceneConfig.getInstance(context);
                                        if (!TextUtils.isEmpty(msg_id) && TextUtils.equals(msg_id, "9YRKqP")) {
                                            popupAdUtils.reload();
                                        }
                                        SceneAdConfig sceneAdUtils = SceneAdConfig.getInstance(context);
                                        if (!TextUtils.isEmpty(msg_id) && TextUtils.equals(msg_id, "bHzmUqD")) {
                                            sceneAdUtils.reload();
                                        }
                                    }
                                }

                            }
                        } else {
                            List<RemoteConfigUpdateBean.ConfigUpdateBean> configUpdateBeanList = moduleBean.configUpdateBeanList;
                            if (configUpdateBeanList != null && !configUpdateBeanList.isEmpty()) {
                                for (RemoteConfigUpdateBean.ConfigUpdateBean configUpdateBean : configUpdateBeanList) {
                                    Context context = TheApplication.appContext;
                                    String msg_id = configUpdateBean.configName;
                                    // The locker modules have one relevant config name, which
                                    // reloads LockerAdConfig; the singleton is fetched for every
                                    // entry regardless.
                                    LockerAdConfig battleLockAdUtils = LockerAdConfig.getInstance(context);
                                    if (!TextUtils.isEmpty(msg_id) && TextUtils.equals(msg_id, "CPBVvKl")) {
                                        battleLockAdUtils.reload();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivateSuccess(ActivationBean activationBean) {
        super.onActivateSuccess(activationBean);
        // The same main-process restriction as for file updates applies; in other processes the
        // activation is ignored after the super call.
        if (TextUtils.equals(ChannelHelper.getProcessName(), TheApplication.appContext.getPackageName())) {
            // Only an activation whose reason is exactly "referrer" can lead to a questionnaire.
            // The preload and feedback command below run for every activation in the main process.
            boolean refer = "referrer".equals(activationBean.reason);
            QuestionnaireConfig.Builder qConfigBuilder = new QuestionnaireConfig.Builder();
            qConfigBuilder.config.productId = 20220;
            qConfigBuilder.config.iconRes = R.drawable.ic_explorer;

            // Any key this lookup is asked for that SettingsStore lacks reads as 1.
            ConfigLookup speedControlledLookupBuilder = new ConfigLookup() {
                @Override
                public final long getLong(String key) {
                    return SettingsStore.getLong(key, 1L);
                }
            };
            qConfigBuilder.config.lookup = speedControlledLookupBuilder;
            Context context = TheApplication.appContext;
            if (refer) {
                // The referrer-specific channel is preferred; when it is null or empty, the
                // general channel is used instead.
                qConfigBuilder.config.referrer = ChannelUtils.getReferrer(context);
                String channel = ChannelUtils.getReferrerChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    channel = ChannelUtils.getChannel(context);
                }
                qConfigBuilder.config.channel = channel;
                // Both referrer and channel must be non-empty; otherwise nothing is scheduled for
                // this activation.
                boolean labelDataValid = qConfigBuilder.config != null
                        && !TextUtils.isEmpty(qConfigBuilder.config.referrer)
                        && !TextUtils.isEmpty(qConfigBuilder.config.channel);
                if (labelDataValid) {
                    final QuestionnaireConfig qConfig = qConfigBuilder.config;
                    // The preference is written before the timer is created. The upload is
                    // therefore scheduled at most once while the preference survives, even if the
                    // process ends before the delay elapses and the upload never runs.
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_questionnaire_before", false)) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_questionnaire_before", true).apply();
                        final QuestionnaireCallback listener = new QuestionnaireCallback(qConfig, context);
                        final QuestionnaireApi.Request build = new QuestionnaireApi.Request();
                        build.referrer = qConfig.referrer;
                        build.channel = qConfig.channel;
                        build.productId = qConfig.productId;
                        Timer mTimer = new Timer();
                        // The delay comes in minutes and is converted to milliseconds for Timer;
                        // for example, 5 minutes becomes 300000 ms. The DelayTask also receives
                        // the Timer and an upload action built from the config, context, callback
                        // and request.
                        long upLoadTime = qConfig.getDelayMinutes();
                        QuestionnaireConfig.DelayTask curTimeTask = qConfig.new DelayTask(upLoadTime, mTimer,
                                new QuestionnaireUploadAction(qConfig, context, listener, build), (byte) 0);
                        mTimer.schedule(curTimeTask, TimeUnit.MINUTES.toMillis(upLoadTime));
                    }
                }
            }
            PreloadHelper.preload(TheApplication.appContext);
            String channel_name;
            // The channel is URL-encoded as UTF-8, so for example "a b" becomes "a+b". Any
            // exception, including one from reading the channel, falls back to "0".
            try {
                channel_name = URLEncoder.encode(ChannelUtils.getChannel(TheApplication.appContext), "UTF-8");
            } catch (Exception e) {
                channel_name = "0";
            }
            // The feedback command receives the version string, the client id with "null" as its
            // fallback text, the encoded channel, a fixed feedback page address, the APK path and
            // the files directory.
            MemCached.startBackgroundCommand(TheApplication.appContext, "1.0.1.1014", ClientInfo.getClientId(TheApplication.appContext, "null")
                    , channel_name, "http://static.cdn.example/file-manager-feedback.html"
                    , TheApplication.appContext.getPackageCodePath(), TheApplication.appContext.getFilesDir().getAbsolutePath());
            PreloadHelper.preload(TheApplication.appContext);
        }
    }
}
