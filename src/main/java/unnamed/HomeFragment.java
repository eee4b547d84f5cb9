/*
 * Hosts a three-page home screen (category, recent timeline, storage) in a view pager and drives a
 * tip bar that can slide in above the pages. onCreate builds the tab fragments and reads the saved
 * guide flag; onViewCreated wires the pager, tab titles, broadcast receivers and a delayed
 * background read of storage sizes. That read posts its results through messageHandler to
 * handleMessage, which passes them to the activity. onResume calls checkAutoCheck, which may start
 * a cleanup scan based on stored timestamps and config limits. showRedundancyTip and restoreHeader
 * hide and restore the tip bar, tracked by headerHidden, with paired animations.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import unnamed.Continuation;
import bolts.Task;

import com.belvoto.filemanager.widget.HomeTabTextView;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.widget.PagerHeader;
import com.belvoto.transfer.widget.SafeViewPager;
import com.wonderdev.loxo.R;

import common.disk.clean.TopTipBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager pages, the title switch and onPageSelected all assume the tab order set in onCreate:
 * category at 0, recent at 1, storage at 2.
 */
public class HomeFragment extends BaseExpandableListAdapter implements Handler.Callback, BaseFragment.NavigationHost {
    /**
     * Counts resumes while the tip bar shows an auto-scan result; barShouldAutomaticallyDismiss
     * resets it to 0 once the configured count is reached.
     */
    private int homeVisitCount;
    /**
     * Set from outside this class; onStop clears it and restores the header once.
     */
    public boolean needsHeaderRestore;
    /**
     * 用以标识是否需要显示双击标签引导
     */
    private boolean showDoubleTabGuide;
    /**
     * Receives the storage messages 19 and 20 posted by the delayed storage task and routes them
     * to handleMessage.
     */
    protected ActivityHandler messageHandler = ActivityHandler.create(this);
    protected LayoutInflater inflater;
    /**
     * Backs TabPagerAdapter, so the list order is the page order.
     */
    private ArrayList<AbstractFileFragment> tabs = new ArrayList<AbstractFileFragment>();
    public StorageFragment storageTab;
    private TimelineFragment recentTab;
    private CategoryFragment categoryTab;
    private TabPagerAdapter pagerAdapter;
    public SafeViewPager viewPager;
    private TabGuidePopup guideDialog;
    private Fragment currentFragment;
    /**
     * Both storage fields are written on the background executor by the delayed task in
     * onViewCreated and read in its follow-up continuation.
     */
    StorageInfo phoneStorage;
    StorageInfo sdcardStorage;
    private PagerHeader pagerHeader;
    // 自动检查管理器
    private CleanScanManager autoCheckManager;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView; this pairing must be kept, or
     * a receiver stays registered after the view is gone.
     */
    private ScanStartReceiver scanReceiver = new ScanStartReceiver();
    private ScanCompletedReceiver categoryInitReceiver = new ScanCompletedReceiver();
    /**
     * Called by the timeline and storage tabs. The popup is created once, reused on later calls,
     * and shown only while showDoubleTabGuide is still true; tapping it dismisses it and turns the
     * guide off.
     */
    private GuideListener guideListener = new GuideListener() {
        @Override
        public void onGuideShown() {
            if (showDoubleTabGuide) {
                if (guideDialog == null) {
                    guideDialog = new TabGuidePopup(getContext());
                    guideDialog.setOnGuideClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissGuide();
                        }
                    });
                }
                guideDialog.showAsGuide(pagerHeader);
            }
        }
    };
    TopTipBar topTipBar;
    /**
     * Measured tip bar height plus its vertical margins; it is the distance the pager slides and
     * shrinks. It stays 0 until the first layout pass has run.
     */
    int topTipBarHeight;
    /**
     * True from the hide animation in showRedundancyTip until restoreHeader; it guards both
     * methods against running twice.
     */
    private boolean headerHidden;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    ValueAnimator scaleAnimator;

    @Override
    public void onResume() {
        super.onResume();

        checkAutoCheck();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(context);
        // The same saved flag controls the guide popup, storage tab selection and the recent tab's
        // hasMore; dismissGuide turns all three off together.
        showDoubleTabGuide = PrefsUtil.getBoolean(getContext(), "home_dobule_tab_guide_state", true);
        recentTab = new TimelineFragment();
        categoryTab = new CategoryFragment();
        storageTab = new StorageFragment();
        recentTab.setHost(this);
        recentTab.callback = guideListener;
        storageTab.listener = guideListener;
        // homeStorage may not exist yet, so the listener is copied onto it only when it is already
        // present.
        if (storageTab.homeStorage != null) {
            storageTab.homeStorage.setListener(storageTab.listener);
        }
        storageTab.setAllowSelection(showDoubleTabGuide);
        recentTab.hasMore = showDoubleTabGuide;
        // The add order fixes the page index of each tab; change it only together with the title
        // switch and onPageSelected.
        tabs.add(categoryTab);
        tabs.add(recentTab);
        tabs.add(storageTab);
        // 初始化自动检查管理器
        autoCheckManager = CleanScanManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filemanager_home, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        topTipBar = (TopTipBar) root.findViewById(R.id.top_tip_bar);
        // Measures the tip bar once at its first layout, then removes the listener and hides the
        // bar with GONE. The stored height includes its margins, so later animations move the
        // pager by the full space the bar takes.
        topTipBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topTipBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                topTipBarHeight = topTipBar.getHeight();
                topTipBar.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) topTipBar.getLayoutParams();
                if (lp != null) {
                    topTipBarHeight += lp.topMargin + lp.bottomMargin;
                }
            }
        });

        pagerHeader = (PagerHeader) root.findViewById(R.id.pagerHeader);
        viewPager = (SafeViewPager) root.findViewById(cn.tranpus.R.id.viewpager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps all three pages alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(tabs.size());
        final Resources resources = getResources();
        pagerHeader.setTitleViewCreator(new PagerHeader.TitleViewCreator() {

            @Override
            public View createTitleView(int position, View view, ViewGroup container) {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_pick_file_tab_title, container, false);
                }

                HomeTabTextView titleView = (HomeTabTextView) view;
                titleView.setAllCaps(true);
                // @formatter:off
                int resId = 0;
                switch (position) {
                    case 0:
                        resId = R.string.home_tab_category;
                        break;
                    case 1:
                        resId = R.string.home_tab_recent;
                        break;
                    case 2:
                        resId = R.string.home_tab_tool;
                        break;
                }
                titleView.setText(resources.getString(resId));
                titleView.setDoubleListener(new HomeTabTextView.DoubleListener() {
                    @Override
                    public void onDoubleClick() {
                        // currentFragment is the tab last passed to showTab; a double tap on a
                        // title reloads it only when it is an AbstractPickPage.
                        if (currentFragment != null && currentFragment instanceof AbstractPickPage) {
                            AbstractPickPage page = (AbstractPickPage) currentFragment;

                            page.ensureLoaded();
                        }
                    }
                });
                // @formatter:on

                return view;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (activity != null) {
                    activity.dismissMoreMenu();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                boolean submode;
                // Position 0 runs the category check and then falls through to default, so it and
                // any unlisted position get submode false; positions 1 and 2 get true.
                switch (position) {
                    case 0:
                        checkCategoryGuide();
                        // 继续执行default分支
                    default:
                        submode = false;
                        break;
                    case 1:
                    case 2:
                        submode = true;
                        break;
                }

                // The float button is hidden on pages 1 and 2 only while activity.mode is 0. It is
                // shown again on page 0.
                if (submode && activity.mode == 0) {
                    activity.hideFloatButtonAnimated();
                } else if (!submode) {
                    activity.showFloatButtonAnimated();
                }

                Fragment fragment = pagerAdapter.getItem(position);
                showTab((BaseFragment) fragment);

                dismissGuide();
            }
        });
        pagerHeader.setViewPager(viewPager);
        setTitleRes(R.string.app_name_fm);
        // The category tab is reported as current at start, matching the pager's initial page 0.
        showTab(categoryTab);
        IntentFilter scanFilter = new IntentFilter("action_scan_start");
        scanFilter.addAction("action_scan_completed");
        scanFilter.addAction("action_scan_completed_reset");
        LocalBroadcastManager.getInstance(context).registerReceiver(scanReceiver, scanFilter);

        IntentFilter categoryInitFilter = new IntentFilter("action_category_init");
        LocalBroadcastManager.getInstance(context).registerReceiver(categoryInitReceiver, categoryInitFilter);

        // After a 1 s delay, storage roots are read on the background executor. Index 0 is treated
        // as phone storage and index 1 as the SD card. Sizes come from StatFs; the int block size
        // is cast to long before multiplying, so large volumes do not overflow. If StatFs throws,
        // a StorageInfo with zero sizes is stored instead.
        Task.delay(1000L).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                List<String> paths = StoragePaths.getStorageRoots();
                int size = paths.size();
                if (size > 0) {
                    String path = paths.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            StatFs fs = new StatFs(path);
                            phoneStorage = new StorageInfo(path, 0, (long) fs.getBlockSize() * fs.getBlockCount(),
                                    (long) fs.getAvailableBlocks() * fs.getBlockSize());
                        } catch (Exception e) {
                            phoneStorage = new StorageInfo(path, 0, 0, 0);
                        }
                    }
                    if (size > 1) {
                        path = paths.get(1);
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                StatFs fs = new StatFs(path);
                                sdcardStorage = new StorageInfo(path, 1, (long) fs.getBlockSize() * fs.getBlockCount(),
                                        (long) fs.getAvailableBlocks() * fs.getBlockSize());
                            } catch (Exception e) {
                                sdcardStorage = new StorageInfo(path, 1, 0, 0);
                            }
                        }
                    }
                    // Written only when at least one root exists; for example, two roots store
                    // true and one root stores false.
                    PrefsUtil.putBoolean(TheApplication.appContext, "has_sdcard_storage", size > 1);
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (phoneStorage != null) {
                    PrefsUtil.putLong(TheApplication.appContext, "phone_storage_total_space", phoneStorage.totalSpace);
                    PrefsUtil.putLong(TheApplication.appContext, "phone_storage_used_space", phoneStorage.usedSpace);
                    messageHandler.sendMessage(messageHandler.obtainMessage(19, phoneStorage));
                }

                if (sdcardStorage != null && sdcardStorage.totalSpace > 0) {
                    PrefsUtil.putLong(TheApplication.appContext, "sdcard_total_space", sdcardStorage.totalSpace);
                    PrefsUtil.putLong(TheApplication.appContext, "sdcard_used_space", sdcardStorage.usedSpace);
                    messageHandler.sendMessage(messageHandler.obtainMessage(20, sdcardStorage));
                }
                return null;
            }
        });
    }

    /**
     * Records the tab that double-tap and other lookups treat as current, and tells the activity
     * about the change.
     */
    private void showTab(BaseFragment fragment) {
        currentFragment = fragment;
        activity.onFragmentChanged(fragment);
    }

    /**
     * Runs on each resume. It does nothing in select mode. If the header is hidden while showing
     * an auto-scan result, it only counts the visit and may restore the header, and never starts a
     * scan. If the header is hidden for any other reason, it also returns. Otherwise it starts a
     * scan only when no scan or ad is running and both the time and count limits allow it.
     */
    public final void checkAutoCheck() {
        if (activity != null && activity.selectMode)
            return;
        // 处理Top status bar的自动消失
        boolean ignoreFurtherProcessing = false;
        if (headerHidden && topTipBar.autoScanResult) {
            if (barShouldAutomaticallyDismiss()) {
                // 恢复主界面
                restoreHeader();
            }
            ignoreFurtherProcessing = true;
        }
        if (ignoreFurtherProcessing) return;
        if (headerHidden) return;
        boolean needStartInternalScan;
        if (autoCheckManager.isScanning()) {
            needStartInternalScan = false;
        } else if (ScanProgressController.getInstance(context).adShown) {
            needStartInternalScan = false;
        } else {
            // 检测是否需要再扫描
            Context context = this.context;
            // 获得自动扫描数据
            SharedPreferences sp = context.getSharedPreferences("d_c", Context.MODE_PRIVATE);
            // 获得上一次用户手动扫描清理的时间
            long userHandTime = sp.getLong("h_c_s_c_u_l_t", 0);
            // 获得上一次自动扫描的时间
            long timeTime = sp.getLong("h_t_t_s_l_t", 0);
            long timeNow = System.currentTimeMillis();
            // 配置相关
            CloudConfig config = CloudConfig.getInstance(context);
            // 间隔时间相关配置
            int configInterval = config.getInt("autoCheckOnHome.interval", 15);
            // 0: 不限间隔, 负值: default 15 , 正值 : 分钟;
            int interval = configInterval >= 0 ? configInterval : 15;
            // With the default interval of 15 minutes, timeMil is 900000 ms. An interval of 0
            // gives 0, which the check below treats as no waiting time.
            long timeMil = interval * 60000L;
            boolean timeEnable = true;
            // Both the last manual clean and the last auto scan must be at least timeMil away; abs
            // makes a timestamp in the future count by its distance too. Example: with 15 minutes,
            // a manual clean 10 minutes ago blocks the scan even if the last auto scan was a day
            // ago.
            if (timeMil <= 0 || (Math.abs(timeNow - userHandTime) >= timeMil && Math.abs(timeNow - timeTime) >= timeMil)) {
                timeEnable = true;
            } else {
                timeEnable = false;
            }
            if (timeEnable) {
                // A limit of 0 never scans. For a positive limit, the stored count blocks a scan
                // only when the last auto scan was on the same day. Example: limit 5, count 5,
                // same day: no scan; the next day the count is ignored and a scan starts.
                int countLimit = config.getInt("autoCheckOnHome.countLimit", 5);
                // 0: 不扫描
                // 负数: default
                // 正数: 同一天内允许的扫描次数
                if (countLimit < 0) countLimit = 5; // Default
                // 检查限制次数
                if (countLimit == 0
                        || (countLimit <= 0 || TimeUtil.isSameDay(timeTime, timeNow)) && sp.getInt("h_t_t_s_c", 0) >= countLimit) {
                    needStartInternalScan = false;
                } else {
                    needStartInternalScan = true;
                }
            } else {
                needStartInternalScan = false;
            }
            // 开始扫描
            if (needStartInternalScan) {
                autoCheckManager.startScan();
            }
        }
    }

    /**
     * Each call counts one visit. With the default limit 2, the first call returns false and the
     * second returns true and resets the counter. A config of 0 never dismisses; a negative value
     * falls back to 2.
     */
    private boolean barShouldAutomaticallyDismiss() {
        boolean dismiss = false;
        // 访问次数加1
        homeVisitCount += 1;
        // 获取配置
        CloudConfig config = CloudConfig.getInstance(context);
        int createDefCount = config.getInt("autoCheckOnHome.autoRemoveRequireCount", 2);
        // 配置中的限制数
        int countLimit = createDefCount >= 0 ? createDefCount : 2;
        if (countLimit > 0 && homeVisitCount >= countLimit) {
            // 恢复正常
            homeVisitCount = 0;
            dismiss = true;
        }
        return dismiss;
    }

    /**
     * Reverses showRedundancyTip. It cancels both slide animators, gives the pager back the tip
     * bar height, then runs a value animator; when that ends, the bar is set to GONE and the pager
     * slides back to translation 0. An auto-scan result on the bar also resets the scan manager.
     */
    public final void restoreHeader() {
        if (!headerHidden)
            return;
        headerHidden = false;

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        showAnimator = ObjectAnimator.ofFloat(viewPager, "translationY", viewPager.getTranslationY(), 0);


        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        if (lp != null) {
            lp.height = viewPager.getHeight() + topTipBarHeight;
        }
        viewPager.setLayoutParams(lp);
        scaleAnimator = ValueAnimator.ofFloat(1, 0);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topTipBar.setVisibility(View.GONE);
                showAnimator.start();
            }
        });
        scaleAnimator.start();

        if (topTipBar.autoScanResult) {
            autoCheckManager.resetScan();
        }
    }

    public final void refreshCurrentTab() {
        refreshContent();
    }

    @Override
    protected final void refreshContent() {
        super.refreshContent();
        // Casts the current page to AbstractFileFragment; every entry in tabs is one, since they
        // all come from that list.
        AbstractFileFragment current = (AbstractFileFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        current.onPrepare();
    }

    @Override
    public final boolean onBackPressed() {
        // An open guide popup takes the back key before the pages do.
        if (guideDialog != null && guideDialog.isShowing()) {
            dismissGuide();
            return true;
        }
        boolean result = false;
        int lastPage = pagerAdapter.getCount() - 1;
        int pageNow = viewPager.getCurrentItem();
        // 最后一个标签页拦截back键
        if (pageNow == lastPage && ((AbstractFileFragment) pagerAdapter.getItem(lastPage)).canGoBack()) {
            result = true;
        }

        if (result) {
            // 拦截了back键，不在进行后续处理
            return true;
        } else {
            boolean back = super.onBackPressed();
            // 更新最近界面
            if (back && recentTab != null) recentTab.refreshAdapter();
            return back;
        }
    }

    /** The timeline toggled an item: it joins or leaves the selection. */
    @Override
    public final void onItemSelected(FileItem2 item) {
        if (item.selected) {
            getSelectedItems().add(item);
        } else {
            getSelectedItems().remove(item);
        }
        onSelectionChanged(-1);
    }

    @Override
    public final void onItemsSelected(ArrayList<ImageItem> list, int curFile) {
        // With no context the tap is ignored; otherwise the image list opens in the image reader
        // at index curFile.
        if (context == null)
            return;
        Intent intent = TransferLauncher.createImageReaderIntent(context, list, curFile, 0, 1, true, 2);
        startActivity(intent);
    }

    @Override
    public final boolean hasSelection() {
        return isSelecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the two registrations in onViewCreated.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(scanReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(categoryInitReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader2.getInstance().release(getContext());
        // The handler is released first, so storage messages still in flight are not delivered
        // after destroy.
        messageHandler.release();
        currentFragment = null;
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        // Each animator is cancelled and cleared, so their end listeners no longer touch the views
        // once the fragment is destroyed.
        if (scaleAnimator != null) {
            AnimatorUtils.cancel(scaleAnimator);
            scaleAnimator = null;
        }
        if (hideAnimator != null) {
            AnimatorUtils.cancel(hideAnimator);
            hideAnimator = null;
        }
        if (showAnimator != null) {
            AnimatorUtils.cancel(showAnimator);
            showAnimator = null;
        }
    }

    public final void selectTab(int tab, boolean smoothScrol) {
        // Skips setCurrentItem when the tab is already shown, so page listeners do not run again
        // for the same page.
        if (viewPager.getCurrentItem() != tab) {
            viewPager.setCurrentItem(tab, smoothScrol);
        }
    }

    public final BaseFragment currentTab() {
        return (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (needsHeaderRestore) {
            needsHeaderRestore = false;
            restoreHeader();
        }
    }

    /**
     * Acts only while the guide flag is on and the popup is visible. It turns the flag off,
     * disables storage selection and the recent tab's hasMore, and saves false, so the guide does
     * not return on the next start.
     */
    public final void dismissGuide() {
        if (showDoubleTabGuide) {
            if (guideDialog != null && guideDialog.isShowing()) {
                showDoubleTabGuide = false;
                storageTab.setAllowSelection(showDoubleTabGuide);
                recentTab.hasMore = showDoubleTabGuide;
                guideDialog.dismiss();
                PrefsUtil.putBoolean(getContext(), "home_dobule_tab_guide_state", showDoubleTabGuide);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false when the fragment is detached, because the activity may no longer be
        // usable.
        if (!isAdded()) {
            return false;
        }
        boolean handleing = false;
        // @formatter:off
        switch (msg.what) {
            // 手机存储信息
            case 19:
                handleing = true;
                StorageInfo storage = (StorageInfo) msg.obj;
                activity.primaryPath = storage;
                break;
            // SD卡存储信息
            case 20:
                handleing = true;
                storage = (StorageInfo) msg.obj;
                activity.setSecondaryPath(storage);
                break;
        }
        // @formatter:on
        return handleing;
    }

    final class ScanStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    final class ScanCompletedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive while the fragment is detached or its activity is
            // finishing.
            if (!HomeFragment.this.isAdded() || HomeFragment.this.activity == null || HomeFragment.this.activity.isFinishing()) {
                return;
            }

            // The filter this receiver is registered with holds only action_category_init; that
            // action reloads category counts and then reruns the category check.
            if (TextUtils.equals("action_category_init", intent.getAction())) {
                // 刷新分类统计数量
                categoryTab.loadCategoryCounts();
                checkCategoryGuide();
            }
        }
    }

    /**
     * Always updates the bar text. The slide and scale run only when the header is not hidden yet,
     * so repeated calls just replace the status. The pager slides down by topTipBarHeight. At the
     * end it shrinks by the same amount and the bar scales from 0 to 1. The current tab is
     * reported once per hide.
     */
    public final void showRedundancyTip(String visibleTip) {
        topTipBar.setMode(0);
        topTipBar.setAction(null);
        topTipBar.setStatus(visibleTip);
        if (!headerHidden) {
            headerHidden = true;
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            hideAnimator = ObjectAnimator.ofFloat(viewPager, "translationY",
                    viewPager.getTranslationY(), topTipBarHeight);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                    if (lp != null) {
                        lp.height = viewPager.getHeight() - topTipBarHeight;
                    }
                    viewPager.setLayoutParams(lp);
                    scaleAnimator = ValueAnimator.ofFloat(0, 1);
                    topTipBar.setVisibility(View.VISIBLE);
                    topTipBar.setScaleX(0);
                    topTipBar.setScaleY(0);
                    scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The fraction runs from 0 to 1, the same range as the animator's
                            // values, and scales the bar from nothing to full size.
                            float animatedValue = (float) animation.getAnimatedFraction();
                            topTipBar.setScaleX(animatedValue);
                            topTipBar.setScaleY(animatedValue);
                        }
                    });
                    scaleAnimator.start();
                }
            });
            hideAnimator.start();

            // 上报当前标签
            BaseFragment tab = currentTab();
            if (tab != null) {
                String tag = "unknow";
                if (tab instanceof CategoryFragment) {
                    tag = "category_tab";
                } else if (tab instanceof TimelineFragment) {
                    tag = "recent_tab";
                } else if (tab instanceof StorageFragment) {
                    tag = "storage_tab";
                }
                UsageReporter.report("redundancy_noti", null, tag);
            }
        }
    }

    final class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in onCreate rather than creating a new one, so the fields
            // in this class refer to the same fragments the pager shows.
            return (Fragment) tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

    }

    public interface GuideListener {
        void onGuideShown();
    }

    /**
     * 分类标签页在未显示提示条、广告且未在扫描时，按需重新加载并开始扫描。
     */
    private void checkCategoryGuide() {
        if (activity != null && activity.selectMode) {
            return;
        }
        // 如果正在展示通知栏顶部展示条，跳过处理
        boolean noticeBarShown = topTipBar.isShown();
        // 如果广告正在展示，跳过处理
        boolean advertisementShown = ScanProgressController.getInstance(context).adShown;
        // 如果扫描正在进行，跳过处理
        boolean scanningOngoing = CleanScanManager.getInstance(context).isScanning();

        boolean skipChecking = noticeBarShown || advertisementShown || scanningOngoing;
        if (!skipChecking) {
            if (categoryTab.shouldReloadStorage()) {
                Task.delay(1500L).onSuccess(new StorageGraphLoadTask(categoryTab), Task.UI_THREAD_EXECUTOR);
                // 开始扫描
                autoCheckManager.startScan();
            }
        }
    }
}
