/*
 * Settings screen for new-file monitoring: one master switch and five folder switches (photos,
 * videos, music, APK, documents), each stored as a boolean preference. updateFolderState keeps
 * enabledFolders matched to the folder switches and drives the master switch. When all five are
 * on, it starts monitoring and stores the master flag on; when none are on, it stops monitoring
 * and stores it off. A switch-on request (onPreChange with newState false) first asks
 * ConsentManager for the feature. If usage access is missing on Lollipop and later, it then shows
 * a PermissionDialog, and MonitorConfirmListener marks it so onResume can finish the request.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvoto.transfer.widget.Switcher;
import com.wonderdev.loxo.R;

import common.window.FloatWindowService;

import java.util.ArrayList;

public final class MonitorSettingFragment extends BaseSettingFragment implements
        Switcher.OnSwitcherChangedListener, Switcher.PreChangeListener {

    private Switcher switcherMonitor;
    private Switcher switcherPhotos;
    private Switcher switcherVideos;
    private Switcher switcherMusic;
    private Switcher switcherApk;
    private Switcher switcherDocs;
    private LinearLayout switcherList;

    /**
     * Holds the keys of the folder switches that are on, one entry per key; its size decides what
     * updateFolderState does.
     */
    private ArrayList<String> enabledFolders = new ArrayList<>();

    private boolean monitorOn = false;

    /**
     * True while onViewCreated loads the folder switches. Meanwhile updateFolderState never stops
     * monitoring on an empty list, and when monitoring is off it only hides the list.
     */
    private boolean initialSync = true;
    /**
     * Set by MonitorConfirmListener on a positive click and cleared by the next onResume.
     */
    private boolean awaitingPermissionReturn;

    private PermissionDialog permissionDialog;
    private MonitorConfirmListener dialogListener;

    /**
     * Same keys, in the same order, as the five folder switches; used to turn all of them on
     * together.
     */
    private String[] folderKeys = new String[] {"nofctpw_photos", "nofctpw_videos",
            "nofctpw_music", "nofctpw_apk", "nofctpw_docs"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitor_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enabledFolders.clear();

        switcherList = (LinearLayout) view.findViewById(R.id.switcher_list);

        switcherMonitor = (Switcher) view.findViewById(R.id.switcher_monitor);
        // Monitoring counts as on only if both the stored flag and the feature consent are on.
        monitorOn = PrefsUtil.getBoolean(context, "nofctpw", false);
        monitorOn &= ConsentManager.isFeatureEnabled(getContext(), "feature_new_file_reminder");
        switcherMonitor.setOn(monitorOn);
        switcherMonitor.setOnSwitcherChangedListener(this);
        switcherMonitor.setPreChangeListener(this);

        switcherPhotos = (Switcher) view.findViewById(R.id.switcher_photos);
        switcherPhotos.setOn(PrefsUtil.getBoolean(context, "nofctpw_photos", true));
        switcherPhotos.setOnSwitcherChangedListener(this);
        // During setup with monitorOn false, this call only forces the master switch off and hides
        // the list. With monitorOn true, nothing happens until the fifth folder call; if all five
        // folders are then on, monitoring starts, and with fewer nothing changes.
        updateFolderState("nofctpw_photos", switcherPhotos.isOn());

        switcherVideos = (Switcher) view.findViewById(R.id.switcher_videos);
        switcherVideos.setOn(PrefsUtil.getBoolean(context, "nofctpw_videos", true));
        switcherVideos.setOnSwitcherChangedListener(this);
        updateFolderState("nofctpw_videos", switcherVideos.isOn());

        switcherMusic = (Switcher) view.findViewById(R.id.switcher_music);
        switcherMusic.setOn(PrefsUtil.getBoolean(context, "nofctpw_music", true));
        switcherMusic.setOnSwitcherChangedListener(this);
        updateFolderState("nofctpw_music", switcherMusic.isOn());

        switcherApk = (Switcher) view.findViewById(R.id.switcher_apk);
        switcherApk.setOn(PrefsUtil.getBoolean(context, "nofctpw_apk", true));
        switcherApk.setOnSwitcherChangedListener(this);
        updateFolderState("nofctpw_apk", switcherApk.isOn());

        switcherDocs = (Switcher) view.findViewById(R.id.switcher_docs);
        switcherDocs.setOn(PrefsUtil.getBoolean(context, "nofctpw_docs", true));
        switcherDocs.setOnSwitcherChangedListener(this);
        updateFolderState("nofctpw_docs", switcherDocs.isOn());


        // 初始化同步完成
        initialSync = false;

        if (!monitorOn) {
            FileMonitorServiceManager.stopMonitorServices(getContext()); // 状态是off，则直接关闭service
        }
    }

    /**
     * Does nothing without usage access on Lollipop and later, or when the stored flag is off.
     */
    private void startMonitor() {
        // Both checks read the current state rather than monitorOn, so a flag a caller has just
        // stored is honoured.
        if (VersionUtils.isLollipopOrLater() && !UsageAccessChecker.hasUsageAccess(context)) {
            return;
        }

        boolean prefOn = PrefsUtil.getBoolean(context, "nofctpw", false);
        if (!prefOn) {
            return;
        }

        FileMonitorServiceManager.switchMonitorService(context, true);
    }

    private void stopMonitor() {
        FileMonitorServiceManager.stopMonitorServices(context);
    }

    private void updateFolderState(String key, boolean on) {
        if (on) {
            if (!enabledFolders.contains(key)) {
                enabledFolders.add(key);
            }
        } else {
            if (enabledFolders.contains(key)) {
                enabledFolders.remove(key);
            }
        }


        // This runs before the null check below; during setup, onViewCreated has already found the
        // master switch and the list.
        if (initialSync && !monitorOn) {
            switcherMonitor.setOn(false);
            switcherList.setVisibility(View.GONE);
            return;
        }

        if (switcherList == null || switcherMonitor == null) {
            return;
        }

        // Only five keys exist, so this means every folder is on. Example: with photos, videos,
        // music and apk on, turning docs on makes the size 5 and starts monitoring.
        if (enabledFolders.size() >= 5) {
            startMonitor();
            switcherMonitor.setOn(true);
            switcherList.setVisibility(View.VISIBLE);
            PrefsUtil.putBoolean(context, "nofctpw", true);
        } else {
            // Counts from 1 to 4 change nothing; only turning off the last folder stops monitoring
            // and stores the flag off.
            if (enabledFolders.size() == 0) {
                if (initialSync) {
                    return;
                }

                stopMonitor();
                switcherMonitor.setOn(false);
                switcherList.setVisibility(View.GONE);
                PrefsUtil.putBoolean(context, "nofctpw", false);
            }
        }
    }

    @Override
    public void onSwitcherChanged(View v, boolean newState) {
        switch (v.getId()) {
            case R.id.switcher_monitor:
                // The flag is stored first because startMonitor reads it back and returns early
                // when it is off.
                PrefsUtil.putBoolean(context, "nofctpw", newState);
                if (!newState) {
                    // Services are started or stopped only when at least one folder is on; the
                    // list is shown or hidden either way.
                    if (enabledFolders.size() != 0) {
                        stopMonitor();
                    }
                    switcherList.setVisibility(View.GONE);
                } else {
                    if (enabledFolders.size() != 0) {
                        startMonitor();
                    }
                    switcherList.setVisibility(View.VISIBLE);
                }
                // Switching on with no folder enabled turns every folder on. Each pass stores one
                // key and calls updateFolderState. On the fifth pass the list reaches five
                // entries, which starts monitoring again and stores the master flag.
                if (newState && enabledFolders.size() == 0) {
                    for (String key : folderKeys) {
                        PrefsUtil.putBoolean(context, key, newState);
                        switcherPhotos.setOn(newState);
                        switcherVideos.setOn(newState);
                        switcherMusic.setOn(newState);
                        switcherApk.setOn(newState);
                        switcherDocs.setOn(newState);
                        updateFolderState(key, newState);
                    }
                }
                break;
            case R.id.switcher_photos:
                PrefsUtil.putBoolean(context, "nofctpw_photos", newState);
                updateFolderState("nofctpw_photos", newState);
                break;
            case R.id.switcher_videos:
                PrefsUtil.putBoolean(context, "nofctpw_videos", newState);
                updateFolderState("nofctpw_videos", newState);
                break;
            case R.id.switcher_music:
                PrefsUtil.putBoolean(context, "nofctpw_music", newState);
                updateFolderState("nofctpw_music", newState);
                break;
            case R.id.switcher_apk:
                PrefsUtil.putBoolean(context, "nofctpw_apk", newState);
                updateFolderState("nofctpw_apk", newState);
                break;
            case R.id.switcher_docs:
                PrefsUtil.putBoolean(context, "nofctpw_docs", newState);
                updateFolderState("nofctpw_docs", newState);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards a resume that happens before the view exists or after detach.
        if (activity == null || switcherMonitor == null || switcherList == null) {
            return;
        }
        activity.setTitleText(ResourceText.getString(R.string.float_setting_monitor));
        final boolean dataControlOn = ConsentManager.isFeatureEnabled(getContext(), "feature_new_file_reminder");
        final boolean permissionOn = UsageAccessChecker.hasUsageAccess(context);

        // After a positive click in the permission dialog, the floating window service is started.
        // The master switch is set on only if both consent and usage access are now present.
        if (awaitingPermissionReturn) {
            awaitingPermissionReturn = false;
            FloatWindowService.start(context, 1);
            if (dataControlOn && permissionOn) {
                switcherMonitor.setState(true, true);
                return;
            }
        } else {
            // On an ordinary resume, losing either consent or usage access turns the switch off
            // and hides the folder list, without touching the stored flag.
            if (!dataControlOn || !permissionOn) {
                switcherMonitor.setOn(false);
                switcherList.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public boolean onPreChange(View view, boolean newState) {
        if (newState) {
            return false;
        }

        BaseTask task = new BaseTask() {
            @Override
            protected void onGranted() {
                if (!requestMonitorPermission() && switcherMonitor != null) {
                    switcherMonitor.setOn(true);
                    onSwitcherChanged(switcherMonitor, true);
                }
            }

            @Override
            protected void onDenied() {

            }
        };

        ConsentManager.requestFeature(getContext(), null, "feature_new_file_reminder", task);

        return true;
    }

    /**
     * Returns true when a usage-access dialog was shown, which defers switching on until onResume.
     * Any earlier dialog is dismissed first, and the listener is created once and reused.
     */
    private boolean requestMonitorPermission() {
        if (VersionUtils.isLollipopOrLater() && !UsageAccessChecker.hasUsageAccess(context)) {
            if (permissionDialog != null) {
                DialogManager2.dismiss(permissionDialog);
            }

            permissionDialog = new PermissionDialog(activity);
            if (dialogListener == null) {
                dialogListener = new MonitorConfirmListener(this);
            }

            permissionDialog.clickListener = dialogListener;
            DialogManager2.show(permissionDialog);
            return true;
        }

        return false;
    }

    /**
     * A static class that holds an explicit fragment reference; only the positive button sets the
     * flag, and other buttons do nothing.
     */
    static final class MonitorConfirmListener implements DialogInterface.OnClickListener {
        private MonitorSettingFragment monitor;

        MonitorConfirmListener(MonitorSettingFragment monitorSettingFragment) {
            this.monitor = monitorSettingFragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (monitor != null) {
                    monitor.awaitingPermissionReturn = true;
                }
            }
        }
    }
}
