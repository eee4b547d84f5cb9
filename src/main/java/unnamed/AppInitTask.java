/*
 * Bolts continuation that builds and starts the smart locker during app start-up. It builds
 * LockerSettings with a launch listener and two cards: a type-4 lock-screen switch card and a
 * type-1 storage-analysis card. It then publishes the settings on SmartLocker, moves the cards
 * into the LockerCard registry, and starts the locker environment and notification callback.
 * Finally it loads the package list, fills the shared LockerRuntime default options and
 * initialises LockerSdk. The steps communicate through static fields on SmartLocker and
 * LockerRuntime, so their order matters.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public final class AppInitTask implements Continuation {
    final Context appContext;

    public AppInitTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // The antecedent task's result is ignored; initApp always returns null.
        return initApp();
    }

    private Void initApp() {
        System.currentTimeMillis();
        DataReportTracker.setProductId("20220");
        Context context = this.appContext;
        Context appContext = this.appContext;
        LockerSettings.Builder locker_feature_builder = new LockerSettings.Builder();
        // When the locker asks to open the app, this listener starts FileExplorerActivity from the
        // stored context.
        locker_feature_builder.launchListener = new SmartLocker.LaunchListener() {
            @Override
            public final void onLaunch() {
                Intent intent = new Intent(AppInitTask.this.appContext, FileExplorerActivity.class);
                // A new task is needed to start an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInitTask.this.appContext.startActivity(intent);
            }
        };
        // The client id falls back to an empty string. Source type 0 is copied into the runtime
        // options near the end of this method.
        locker_feature_builder.clientId = locker_feature_builder.clientId = ClientInfo.getClientId(context, "");
        locker_feature_builder.sourceType = 0;
        // The type-4 card's switch mirrors LockScreenHelper. Its on state is read from there, and
        // switching on writes true back after the default handling. It always reports itself
        // supported and leaves clicks to the default handling.
        LockerSettings.Builder locker_feature_builder2 = locker_feature_builder.addCard(new LockerCard.Builder(appContext, 4).setCallback(new LockerCard.Builder.Callback() {
            @Override
            public final boolean isSwitchOn() {
                return LockScreenHelper.isEnabled(AppInitTask.this.appContext);
            }

            @Override
            public final void onClick(String clickFrom) {
                super.onClick(clickFrom);
            }

            @Override
            public final void onSwitchOn() {
                super.onSwitchOn();
                LockScreenHelper.setEnabled(AppInitTask.this.appContext, true);
            }

            @Override
            public final boolean isSupported() {
                return true;
            }
        }));
        // Type-1 storage-analysis card. Type-1 cards are registered under their own info id, so
        // this card ends up at key 501 in the LockerCard registry.
        LockerCard.Builder disk_builder = new LockerCard.Builder(appContext, 1);
        disk_builder.info.id = 501;
        disk_builder.info.key = "storage_analysis";
        disk_builder.info.tag = "UNTIME";
        String string = appContext.getString(R.string.insufficient_disk);
        disk_builder.info.title = string;
        disk_builder.info.iconRes = R.drawable.locker_analysis_icon;
        disk_builder.info.bannerRes = R.drawable.locker_analysis_banner;
        LockerSettings.Builder disk_builder_settings = locker_feature_builder2.addCard(disk_builder.setCallback(new LockerCard.Builder.Callback() {
            @Override
            public final String getDescription() {
                // The local value for "lo.st.an.card.info" becomes the default for the remote
                // lookup. A null or empty result is returned as an empty string, so the card never
                // receives null.
                StorageAnalysisGate storageAnalysisGate = StorageAnalysisGate.getInstance(AppInitTask.this.appContext);
                String str = storageAnalysisGate.get("lo.st.an.card.info");
                String value = storageAnalysisGate.configReader.getValue(storageAnalysisGate.appContext, "XGF4MGv", str);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                return value;
            }

            @Override
            public final void onClick(String clickFrom) {
                Intent intent = new Intent(AppInitTask.this.appContext, FileExplorerActivity.class);
                // This action string sets the launch apart from the launch listener's, which sends
                // no action.
                intent.setAction("lockerDiskCleanAction");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInitTask.this.appContext.startActivity(intent);
            }

            @Override
            public final boolean isVisible() {
                // Visibility is left to StorageAnalysisGate instead of being fixed when the card
                // is built.
                return StorageAnalysisGate.getInstance(AppInitTask.this.appContext).shouldShow();
            }
        }));
        // The card loop below reads its list from these published settings, and LockerSdk.init
        // later reads their moduleConfig.
        SmartLocker.settings = new LockerSettings(disk_builder_settings);
        SmartLocker.context = context.getApplicationContext();
        List<LockerCard.Builder> list = SmartLocker.settings.cards;
        // Each card is copied into the registry. Types 1 and 6 get a show mode and are keyed by
        // their own info id. Types 2, 3, 4, 5, 7 and 8 go to fixed keys 5, 6, 7, 8, 16 and 15, and
        // any other type is dropped. A null or empty list skips the loop. Example: the switch card
        // above, type 4, is stored at key 7.
        if (list != null && list.size() != 0) {
            for (LockerCard.Builder card : list) {
                if (card.type == 1 || card.type == 6) {
                    // Show mode: mode 1 gives 1; otherwise a type-6 card not in mode 2 gives 3;
                    // every remaining case gives 2. Example: a type-1 card in mode 0 gets 2, and a
                    // type-6 card in mode 0 gets 3.
                    if (card.mode == 1) {
                        card.info.showMode = 1;
                    } else if (card.mode != 2 && card.type == 6) {
                        card.info.showMode = 3;
                    } else {
                        card.info.showMode = 2;
                    }
                    LockerCard.registry().put(card.info.id, card.info);
                } else if (card.type == 2) {
                    LockerCard.registry().put(5, card.info);
                } else if (card.type == 3) {
                    LockerCard.registry().put(6, card.info);
                } else if (card.type == 4) {
                    LockerCard.registry().put(7, card.info);
                } else if (card.type == 5) {
                    LockerCard.registry().put(8, card.info);
                } else if (card.type == 7) {
                    LockerCard.registry().put(16, card.info);
                } else if (card.type == 8) {
                    LockerCard.registry().put(15, card.info);
                }
            }
            // After clearing, the registry is the only holder of these cards.
            list.clear();
        }
        Context applicationContext = context.getApplicationContext();
        // The environment is prepared before it is started, and only then is the notification
        // callback registered under "smart_locker".
        LockerEnvironment.prepare(applicationContext);
        LockerEnvironment.start(applicationContext);
        Context applicationContext2 = context.getApplicationContext();
        NotifyHelper.registerListener("smart_locker", new SmartLockerNotifyCallback(applicationContext2));
        PackageConfig packageConfig = PackageConfig.getInstance(context.getApplicationContext());
        InputStream in;
        try {
            in = null;
            // In debug builds the package list may be overridden from external storage
            if (PackageConfig.DEBUG) {
                try {
                    String str = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if (str != null) {
                        in = new FileInputStream(FileVersionUtil.resolveFile(str, "s_locker_package.dat"));
                        Log.i("PackageConfig", "Load from SD.");
                    }
                } catch (Exception e) {
                }
            }
            // The bundled asset is used whenever no external stream was opened, including when the
            // external attempt threw.
            if (in == null) {
                in = FileVersionUtil.openAsset(packageConfig.context, "s_locker_package.dat");
            }
            // Any failure while opening or parsing skips apply and leaves PackageConfig as it was;
            // the error is logged only in debug builds.
            packageConfig.apply(PackageConfig.parse(in));
        } catch (Exception e) {
            if (PackageConfig.DEBUG) {
                Log.e("PackageConfig", "", e);
            }
        }
        // The shared defaults are created once and then changed in place, so every other user of
        // LockerRuntime.Options.defaults sees these values.
        if (LockerRuntime.Options.defaults == null) {
            LockerRuntime.Options.initDefaults();
        }
        LockerRuntime.Options packageParams = LockerRuntime.Options.defaults;
        packageParams.installId = ClientInfo.getInstallId(context.getApplicationContext());
        packageParams.sourceType = (SmartLocker.settings == null ? (short) 0 : SmartLocker.settings.sourceType);
        packageParams.clientId = ClientInfo.getClientId(context.getApplicationContext(), "");
        packageParams.packageName = context.getApplicationContext().getPackageName();
        packageParams.logEnabled = false;
        packageParams.autoStart = true;
        LockerRuntime.instance = new LockerRuntime(context.getApplicationContext(), packageParams, (byte) 0);
        // LockerSdk.init dereferences SmartLocker.settings, so it depends on the settings assigned
        // earlier in this method.
        LockerSdk.init(context.getApplicationContext(), SmartLocker.settings.moduleConfig);
        LockerSdk.setCallback(new SmartLockerCallback());
        return null;
    }
}
