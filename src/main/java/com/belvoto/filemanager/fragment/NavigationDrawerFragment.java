/*
 * Fragment that fills a navigation drawer with an expandable list of grouped sidebar entries below
 * an account header, and turns child taps into navigation in the host FileExplorerActivity. The
 * list adapter is built only once, the first time the fragment is reported visible to the user;
 * that step also reads the size and free space of the first two storage roots. Those two storage
 * records decide whether an external storage entry appears, and taps on the storage entries later
 * reuse them. Taps on the header and on the transfer entries close the drawer after half a second
 * through a shared TaskHolder, which is released in onDestroy.
 */
package com.belvoto.filemanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.augeapps.guide.LockerFullScreenGuideActivity;
import com.misaza.maxwell.ui.WebTransferActivity;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.PersonalCenterActivity;
import com.belvoto.filemanager.setting.SettingActivity;
import com.belvoto.filemanager.widget.AccountView;
import com.belvoto.transfer.ui.activity.AboutUsActivity;
import com.belvoto.transfer.ui.activity.TransferMainActivity;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import unnamed.ConsentManager;
import unnamed.BaseTask;
import unnamed.FileOpener;
import unnamed.Globals;
import unnamed.IntHolder;
import unnamed.SmartLocker;
import unnamed.SidebarAdapter;
import unnamed.SidebarItem;
import unnamed.SidebarViewHolder;
import unnamed.ClickThrottle;
import unnamed.EventTracker;
import unnamed.PrefsUtil;
import unnamed.ResourceText;
import unnamed.SmartLockerGate;
import unnamed.ViewUtils;
import unnamed.StorageInfo;
import unnamed.StoragePaths;
import unnamed.DeviceUtils;
import unnamed.TaskHolder;
import unnamed.TransferLauncher;

public class NavigationDrawerFragment extends Fragment implements ExpandableListView.OnChildClickListener {
    /**
     * Preference key set to true the first time the smart locker entry is tapped while
     * SmartLockerGate reports the locker should be shown.
     */
    private static final String SMART_LOCKER_SHOWN = "pref_smart_locker_shown";
    /**
     * Preference key under which the rate-us entry stores the wall-clock time of its last tap.
     */
    private static final String PREF_LAST_SHOWN_RATE = "l_m_s_r_d";

    /**
     * Host activity cast in onAttach; the rate and smart locker branches reach it through this
     * field rather than getActivity().
     */
    protected FileExplorerActivity fileExplorerActivity;
    /**
     * Public so the host can assign its drawer; the header, click and onStop paths close it, and
     * the immediate close in onChildClick expects it to be set before any child tap.
     */
    public DrawerLayout drawerLayout;

    private SidebarAdapter sidebarAdapter;
    private ExpandableListView listView;

    /**
     * Storage records for the first and second storage roots, filled in setUserVisibleHint; each
     * stays null if its root is missing or its path is empty.
     */
    private StorageInfo phoneStorage;
    private StorageInfo sdcardStorage;
    private AccountView headerView;

    /**
     * Delayed runnables posted here close the drawer; onDestroy releases the holder.
     */
    private TaskHolder<NavigationDrawerFragment> handler = new TaskHolder<>(this);

    /**
     * Opens the personal center at once but closes the drawer only after 500 ms, so the drawer is
     * still visible while the new screen starts.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if(drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                }
            }, 500);
            startActivity(PersonalCenterActivity.createIntent(getContext()));
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FileExplorerActivity; any other activity makes this cast throw
        // ClassCastException.
        fileExplorerActivity = (FileExplorerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filemanager_fragment_drawer, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ExpandableListView) view.findViewById(R.id.list);

        // The header is inflated without a parent, and is added to the list before any adapter is
        // set on it, because setUserVisibleHint sets the adapter later.
        headerView = (AccountView) LayoutInflater.from(getContext()).inflate(R.layout.navigation_drawer_header, null, false);
        listView.addHeaderView(headerView);
        headerView.setOnClickListener(headerClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the list back to visible each time the fragment resumes.
        if(listView != null && listView.getVisibility() != View.VISIBLE){
            listView.setVisibility(View.VISIBLE);
        }

        if(headerView != null){
            // Reloads the account header on every resume so it shows the current account state.
            headerView.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is built only on the first visible call; later calls skip all of this
        // because sidebarAdapter is no longer null. The method also uses listView, so it assumes
        // onViewCreated has already run.
        if (isVisibleToUser && sidebarAdapter == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            sidebarAdapter = new SidebarAdapter(inflater);

            // A freshly built adapter is expected to have no groups, so the group list is built
            // here.
            if (sidebarAdapter.getGroupCount() <= 0) {
                // Only the first two roots are read: index 0 becomes phone storage (type 0) and
                // index 1 becomes the SD card (type 1).
                List<String> pathList = StoragePaths.getStorageRoots();
                int storageCount = pathList.size();

                if (storageCount > 0) {
                    String path = pathList.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            StatFs statFs = new StatFs(path);
                            // The cast makes the multiply 64-bit; for example, 4096-byte blocks
                            // times 1,000,000 blocks is 4,096,000,000, which is above the int
                            // maximum of 2,147,483,647.
                            long rest = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
                            long capacity = (long) statFs.getBlockSize() * statFs.getBlockCount();
                            phoneStorage = new StorageInfo(path, 0, capacity, rest);
                        } catch (Exception e) {
                            // If StatFs fails, the path is still recorded with zero capacity and
                            // zero free space, so the entry can still open the folder.
                            phoneStorage = new StorageInfo(path, 0, 0, 0);
                        }
                    }

                    if (storageCount > 1) {
                        path = pathList.get(1);
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                StatFs statFs = new StatFs(path);
                                long size = statFs.getBlockSize();
                                // size is a long, so this product is computed in 64-bit like the
                                // others.
                                long capacity = statFs.getBlockCount() * size;
                                long rest = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
                                sdcardStorage = new StorageInfo(path, 1, capacity, rest);
                            } catch (Exception e) {
                                sdcardStorage = new StorageInfo(path, 1, 0, 0);
                            }
                        }
                    }
                }

                SidebarItem localGroup;
                SidebarItem item;
                ArrayList<SidebarItem> groups = new ArrayList<>();
                // The local group gets the external storage entry (id 20) only when a second root
                // with a non-empty path was found; otherwise it holds only internal storage and
                // disk clean.
                if (this.sdcardStorage != null) {
                    item = new SidebarItem(R.drawable.icon_sidebar_storage_sidebar, R.string.internal_storage, true, 19);
                    SidebarItem item2 = new SidebarItem(R.drawable.icon_sidebar_sdcard, R.string.external_storage, true, 20);
                    SidebarItem item3 = new SidebarItem(R.drawable.icon_sidebar_disk_clean, R.string.disk_clean_analysis_disk, false, 14);
                    localGroup = new SidebarItem(R.string.filemanager_sidebar_menu_local,
                            new SidebarItem[]{item, item2, item3});
                } else {
                    item = new SidebarItem(R.drawable.icon_sidebar_storage_sidebar, R.string.internal_storage, true, 19);
                    SidebarItem item3 = new SidebarItem(R.drawable.icon_sidebar_disk_clean, R.string.disk_clean_analysis_disk, false, 14);
                    localGroup = new SidebarItem(R.string.filemanager_sidebar_menu_local,
                            new SidebarItem[]{item, item3});
                }
                groups.add(localGroup);

                /** Share group. */
                item = new SidebarItem(R.drawable.icon_sidebar_turbo_share, com.misaza.maxwell.R.string.turbo_transfer, false, 10);
                SidebarItem poor = new SidebarItem(R.drawable.icon_bottom_op_transfer, R.string.phone_udisk, false, 18);
                SidebarItem friend = new SidebarItem(R.drawable.ic_sidebar_share, R.string.transfer_send_friend_hit, false, 24);
                // This group is created with title resource 0, unlike the other groups.
                groups.add(new SidebarItem(0, new SidebarItem[]{item, poor, friend}));

                /** Tool group. */
                item = new SidebarItem(R.drawable.icon_smart_lock, cn.tranpus.R.string.charginglocker_dialog_smart_charge_title, false, 23);
                groups.add(new SidebarItem(R.string.filemanager_sidebar_menu_tools, new SidebarItem[]{item}));

                /** Other group. */
                item = new SidebarItem(R.drawable.icon_sidebar_rate, R.string.filemanager_sidebar_menu_rate_us, true, 12);
                poor = new SidebarItem(R.drawable.icon_sidebar_feedback, R.string.filemanager_sidebar_menu_feedback, false, 15);
                friend = new SidebarItem(R.drawable.icon_sidebar_setting, R.string.float_setting, false, 17);
                groups.add(new SidebarItem(R.string.filemanager_sidebar_menu_others, new SidebarItem[]{item, poor, friend}));

                sidebarAdapter.groups = groups;
                expandAllGroups();
            }
            listView.setAdapter(sidebarAdapter);

            sidebarAdapter.listView = listView;
            // On API 19 and later, the list is shifted down by the status bar height instead of
            // being padded.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                int topPadding = ViewUtils.getStatusBarHeight(getActivity());
                ViewCompat.setTranslationY(listView, (float) topPadding);
            }
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setOnChildClickListener(this);
            expandAllGroups();
        }
    }

    /**
     * Goes through the adapter's listView reference, so it does nothing until setUserVisibleHint
     * has stored the list there.
     */
    private void expandAllGroups(){
        ExpandableListView kk = sidebarAdapter.listView;
        if(kk != null) {
            int count = sidebarAdapter.getGroupCount();
            for (int i = 0; i < count; ++i) {
                kk.expandGroup(i);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (drawerLayout != null) {
            // Clears the dim overlay and closes the drawer whenever the fragment stops, so it does
            // not reappear open.
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public void onDestroy() {
        if(handler != null) {
            // Drops the pending delayed drawer closes before the fragment is destroyed.
            handler.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A throttled tap returns false straight away, without closing the drawer or acting on the
        // entry.
        if (!ClickThrottle.allowClick()) {
            return false;
        }

        SidebarItem item = (SidebarItem) sidebarAdapter.getChild(groupPosition, childPosition);

        // Transfer-related items close the drawer with a delay
        if (item.id != 10 &&
                item.id != 18 &&
                item.id != 24) {
            drawerLayout.closeDrawers();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if(drawerLayout != null) {
                        drawerLayout.closeDrawers();
                    }
                }
            }, 500);
        }

        // The switch runs only when the entry's resId is 0; for any other value, the tap only
        // closes the drawer.
        if (item.resId == 0) {
            final FileExplorerActivity fileExplorerActivity = (FileExplorerActivity) getActivity();

            switch (item.id) {
                case 0:
                    fileExplorerActivity.exitSelection();
                    break;
                case 10: {
                    // Posts an event carrying this fixed code on the default EventBus before the
                    // transfer screen starts.
                    EventBus.getDefault().post(new IntHolder(28673));

                    Intent intent = new Intent(fileExplorerActivity, TransferMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("internal", true);
                    intent.putExtra("from_source", "sidebar_menu_btn");
                    fileExplorerActivity.startActivity(intent);
                    EventTracker.track("turbo_transfer", SidebarAdapter.getEventName(item.id));
                    break;
                }
                case 18:
                    final FileExplorerActivity activity = fileExplorerActivity;
                    // The phone U-disk screen starts only inside onGranted; a denial does nothing,
                    // while the tracking event below is logged in both cases.
                    ConsentManager.requestFeature(fileExplorerActivity, null, "feature_mobile_u_disk",
                            new BaseTask() {
                        @Override
                        protected final void onGranted() {
                            Intent intent = new Intent(activity, WebTransferActivity.class);
                            intent.putExtra("from_source", "sidebar_menu_btn");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }

                        @Override
                        protected final void onDenied() {
                        }
                    });
                    EventTracker.track("phone_u_disk", SidebarAdapter.getEventName(item.id));
                    break;
                case 24:
                    TransferLauncher.openWebShareChooser(getContext());
                    break;
                case 17:

                    Intent kk = new Intent(fileExplorerActivity, SettingActivity.class);
                    kk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fileExplorerActivity.startActivity(kk);

                    EventTracker.track("settings", SidebarAdapter.getEventName(item.id));
                    break;
                case 16:
                    AboutUsActivity.launch(fileExplorerActivity);
                    EventTracker.track("about", SidebarAdapter.getEventName(item.id));
                    break;
                case 15:
                    FileOpener.sendFeedback(fileExplorerActivity);
                    EventTracker.track("feedback", SidebarAdapter.getEventName(item.id));
                    break;
                case 12:
                    fileExplorerActivity.showDefaultGuide(false);
                    // Stores the tap time under PREF_LAST_SHOWN_RATE after showing the guide.
                    PrefsUtil.putLong(this.fileExplorerActivity.getApplicationContext(), PREF_LAST_SHOWN_RATE, System.currentTimeMillis());
                    EventTracker.track("rate_us", SidebarAdapter.getEventName(item.id));
                    break;
                case 14:
                    fileExplorerActivity.openCleanByFeature(false, "sidebar_menu");
                    EventTracker.track("analyze_storage", SidebarAdapter.getEventName(item.id));
                    break;
                case 19:
                    // Storage entries do nothing when their record was never created; they pass
                    // the stored path record along with the source tags.
                    if (phoneStorage != null) {
                        fileExplorerActivity.openStorageFolderPath(phoneStorage, "phone_storage", "sidebar_menu");
                    }
                    break;
                case 20:
                    if (sdcardStorage != null) {
                        fileExplorerActivity.openStorageFolderPath(sdcardStorage, "sdcard_storage", "sidebar_menu");
                    }
                    break;
                case 13:
                    fileExplorerActivity.showAppList("sidebar_menu");
                    EventTracker.track("apps", SidebarAdapter.getEventName(item.id));
                    break;

                case 5:
                    fileExplorerActivity.showMusicTab(true);
                    EventTracker.track("music", SidebarAdapter.getEventName(item.id));
                    break;
                case 9:
                    fileExplorerActivity.showDownloadTab(true);
                    EventTracker.track("downloads", SidebarAdapter.getEventName(item.id));
                    break;
                case 7:
                    fileExplorerActivity.showDocTab(true);
                    EventTracker.track("docs", SidebarAdapter.getEventName(item.id));
                    break;
                case 4:
                    fileExplorerActivity.showFileExplorerPage(true);
                    EventTracker.track("videos", SidebarAdapter.getEventName(item.id));
                    break;
                case 6:
                    fileExplorerActivity.showImageTab(true);
                    EventTracker.track("images", SidebarAdapter.getEventName(item.id));
                    break;
                case 23: {
                    // When the gate allows it, the tapped row is also changed in place: the entry
                    // icon moves into the label as a 16 dp compound drawable, and the separate
                    // icon view is cleared.
                    boolean gg = SmartLockerGate.getInstance(fileExplorerActivity.getApplicationContext()).shouldShowLocker();
                    if(gg) {
                        PrefsUtil.putBoolean(fileExplorerActivity.getApplicationContext(), SMART_LOCKER_SHOWN, true);
                        try{
                            SidebarViewHolder holder = (SidebarViewHolder) v.getTag();
                            if(holder != null){
                                Drawable drawable = ResourceText.getDrawable(item.iconResId);
                                int size = DeviceUtils.dpToPx(Globals.appContext, 16.0F);
                                if(drawable != null){
                                    drawable.setBounds(0, 0, size, size);

                                    // For right-to-left layouts, the relative setter places the
                                    // drawable at the start edge rather than the left.
                                    if(DeviceUtils.isRtl()) {
                                        holder.label.setCompoundDrawablesRelative(drawable, null, null, null);
                                    } else {
                                        holder.label.setCompoundDrawables(drawable, null, null, null);
                                    }
                                    if(holder.icon != null){
                                        ResourceText.clear(holder.icon);
                                    }
                                }
                            }
                        } catch (Exception e){
                        }
                    }

                    // An enabled locker is opened through the broadcast action; otherwise the
                    // full-screen guide activity starts. Both attempts swallow exceptions.
                    if (SmartLocker.isEnabled(this.fileExplorerActivity)) {
                        try {
                            this.fileExplorerActivity.sendBroadcast(new Intent("action.create.locker.main"));
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            Intent intent = new Intent(this.fileExplorerActivity, LockerFullScreenGuideActivity.class);
                            this.fileExplorerActivity.startActivity(intent);
                        } catch (Exception e2) {
                        }
                    }

                    EventTracker.track("smart_locker", SidebarAdapter.getEventName(item.id));
                    break;
                }
                case 11:
                    FileOpener.openFileOrWarn(fileExplorerActivity);
                    EventTracker.track("facebook", SidebarAdapter.getEventName(item.id));
                    break;
            }
        }
        // Always returns false, whether or not an entry's action ran.
        return false;
    }
}
