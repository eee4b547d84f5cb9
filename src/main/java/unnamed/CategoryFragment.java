/*
 * Shows the file-category home tab: a grid of six categories (photos, music, videos, apps,
 * downloads, documents) with file counts and new-item badges, followed by ad tiles and several
 * cards that are inflated from view stubs only when they have something to show. onCreate builds
 * the adapter, onViewCreated keeps the scroll view, and the first onResume schedules the rest of
 * the setup through Bolts delayed tasks on the UI thread. Counts come from background tasks that
 * post messages to messageHandler. handleMessage compares each count with a stored baseline, and
 * updateCategoryCount writes the value and badge onto the shared Category constants before
 * redrawing. Visibility callbacks switch ad rendering on and off, and click handlers route to
 * other screens, often behind a feature consent request.
 */
package unnamed;

import android.support.v4.content.LocalBroadcastManager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.Continuation;
import bolts.Task;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.misaza.maxwell.ui.WebTransferActivity;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.SafeWebViewActivity;
import com.belvoto.filemanager.UnCommonUseActivity;
import com.belvoto.filemanager.card.app.monitor.widget.UnusedAppCard;
import com.belvoto.filemanager.widget.HomeAppCard;
import com.belvoto.filemanager.widget.InScrollGridView;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.ui.activity.TransferMainActivity;
import com.belvoto.transfer.utils.DiskScanner;
import com.belvoto.transfer.widget.AdCategoryMediumView;
import com.belvoto.transfer.widget.AdKindView;
import com.wonderdev.loxo.R;

import common.disk.clean.ui.HomeStorageSpaceSizeGraph;
import common.widget.NewFlowCardView;
import common.window.FloatWindowService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Files Kinds Fragment
 */
public final class CategoryFragment extends AbstractPickPage implements
        Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built in onCreate with this fragment as its host and handed to both delayed ad loaders in
     * the first setup. onDestroy clears its host and context fields but keeps the loader itself.
     */
    ConfigLoader categoryPreloader;
    /**
     * Taken from the RequestQueueHolder singleton in onCreate only while still null, and used only
     * to back the Volley ImageLoader; onDestroy drops just this reference.
     */
    private RequestQueue requestQueue;
    /**
     * Volley image loader with a no-op cache, shared by the grid adapter's native ad views and by
     * the flow ad controller built in the first setup.
     */
    ImageLoader imageLoader;

    /**
     * Stays null until the deferred first setup in onResume runs, which is why onResume checks it
     * before a pending refresh and onDestroy checks it before destroying it.
     */
    NativeAdViewLoader flowAdController;
    ScrollView scrollView;
    GridView gridView;
    /**
     * Created in onCreate over every Category constant; onDestroy empties it and sets this field
     * to null, so later callbacks check for null before using it.
     */
    KindAdapter adapter;

    /**
     * Inflated from its stub only when the not-used-recently feature is off or usage access is
     * missing. A non-null value is what lets onResume react to a change in usage access.
     */
    View usageGuideCard;
    UnusedAppCard unusedAppCard;

    NewFlowCardView flowCardView;

    HomeAppCard homeAppCard;

    HomeStorageSpaceSizeGraph storageGraph;

    /**
     * False from onCreate until the first deferred setup has scheduled its tasks and asked for the
     * unused-apps and move-data cards; the usage guide task reads it before counting a show.
     */
    boolean initialized;

    /**
     * Background counting tasks post messages 11 and 12 through this handler, which passes them to
     * handleMessage through the Handler.Callback this fragment implements; onDestroy releases it.
     */
    protected ActivityHandler messageHandler = ActivityHandler.create(this);
    /**
     * Latest count per category, keyed as record_count_category_item: followed by the category id.
     * handleMessage fills it and onDestroyView writes every entry to the TShare preferences.
     */
    HashMap<String, Integer> recordCounts = new HashMap<>();

    /**
     * Set by the flow ad view's refresh callback. onResume consumes it only while the tab is
     * visible and the controller exists, so a refresh asked for while hidden waits for a visible
     * resume.
     */
    boolean pendingRefresh = false;
    /**
     * Tracks tab visibility from onLoaded, onShown and onHidden. refreshAdapterVisibility copies
     * it into the adapter after a delay, and onResume uses it to gate the pending ad refresh.
     */
    private boolean visibleToUser = false;

    /**
     * Guards the one-time deferred setup in onResume. It is set before the delayed task runs, so a
     * quick second resume cannot schedule the setup twice.
     */
    private boolean categoriesLoaded = false;
    /**
     * This flag and moveAppsShown are set by the stub inflate listeners, so each stub is inflated
     * at most once; an inflated ViewStub has no parent and cannot be inflated again.
     */
    boolean unusedAppsShown;
    boolean moveAppsShown;
    /**
     * Checked and set by StorageGraphLoadTask, so that task refreshes the graph at most once.
     */
    boolean storageGraphLoaded;
    /**
     * Set when the guide card sends the user to grant usage access, or finds it already granted.
     * The next onResume shows the result toast, starts the float window service and clears it.
     */
    private boolean usageAccessChanged;

    /**
     * Runs in four steps. It syncs guide and unused-apps card visibility with the current feature
     * and access state, runs the deferred one-time setup on the first call, and reacts to a
     * usage-access change once the guide card exists. Last, it performs a pending ad refresh if
     * the tab is visible. The first step has no effect on the first resume because neither card is
     * inflated yet.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (VersionUtils.isLollipopOrLater()) {
            final boolean featureAllowed =
                    ConsentManager.isFeatureEnabled(getContext(), "feature_not_used_recently");
            final boolean hasAccess = UsageAccessChecker.hasUsageAccess(TheApplication.appContext);
            if (featureAllowed && hasAccess) {
                showUsageGuide(true);
            } else {
                showUsageGuide(false);
            }
        }

        // Deferred by 50 ms onto the UI thread through Bolts. It relies on scrollView having been
        // set in onViewCreated, and every view it looks up lives inside that scroll view.
        if (!categoriesLoaded) {
            categoriesLoaded = true;
            Task.delay(50).onSuccess(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    // Starts a fresh count map for this view, so counts collected before this
                    // point are discarded.
                    recordCounts = new HashMap<>();
                    gridView = (GridView) scrollView.findViewById(R.id.kindsGrid);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(CategoryFragment.this);
                    // Called here and again in setAdapterItems whenever the ad tiles change, since
                    // the grid lives inside a scroll view.
                    GridViewHelper.fitHeight(gridView);

                    // Two ad loads are staggered at 1600 ms and 1800 ms after setup. Each loader
                    // runs on the background executor and its callback on the UI thread, and both
                    // share the same ConfigLoader. Because the callbacks use onSuccess, a loader
                    // that throws skips its callback.
                    ConfigLoader loader = categoryPreloader;
                    Task.delay(1600).continueWith(new HmCgAdLoader(loader), Task.BACKGROUND_EXECUTOR)
                            .onSuccess(new AdItemCallback(loader), Task.UI_THREAD_EXECUTOR);
                    Task.delay(1800).continueWith(new PopAdLoader(loader), Task.BACKGROUND_EXECUTOR)
                            .onSuccess(new AdArrayCallback(loader), Task.UI_THREAD_EXECUTOR);

                    // 加载Category Tab的自定义广告
                    AdCategoryMediumView categoryAdView = (AdCategoryMediumView) scrollView.findViewById(R.id.flowAd);
                    View eventContainer = scrollView.findViewById(R.id.flowAdCard);
                    // Drives the custom ad card inside flowAdCard with the id string "12". Its
                    // listener only marks pendingRefresh; onResume does the actual refresh while
                    // the tab is visible.
                    flowAdController = new NativeAdViewLoader(
                            context, categoryAdView, eventContainer, "12", imageLoader, new AdViewListener() {
                        @Override
                        public void onNeedRefresh() {
                            pendingRefresh = true;
                        }
                    });

                    // Captured as a final local so the nested delayed tasks below can use it.
                    final ScrollView scroll = scrollView;
                    if (VersionUtils.isLollipopOrLater()) {
                        final boolean featureAllowed =
                                ConsentManager.isFeatureEnabled(getContext(), "feature_not_used_recently");
                        final boolean hasAccess = UsageAccessChecker.hasUsageAccess(TheApplication.appContext);
                        // The guide card is inflated only when the feature is off or access is
                        // missing, and only 1500 ms later. usageGuideCard stays null until then,
                        // and stays null for this fragment when both the feature and access hold.
                        if (!featureAllowed || !hasAccess) {
                            Task.delay(1500).onSuccess(new Continuation<Void, Void>() {
                                @Override
                                public Void then(Task<Void> task) throws Exception {
                                    final Context context = getActivity().getApplicationContext();
                                    ViewStub stub = (ViewStub) scroll.findViewById(R.id.stub_usage_access_guide_card);
                                    usageGuideCard = stub.inflate();
                                    usageGuideCard.setOnClickListener(CategoryFragment.this);

                                    if (!initialized) {
                                        UsageReporter.logShow("usage_guide",
                                                "category_tab", null, "card");
                                        // Show counter kept in the usage_access preferences under
                                        // s_c and raised by one per counted show, so a stored 2
                                        // becomes 3. The show event and the counter are skipped
                                        // when initialized is already true.
                                        SharedPreferences prefs = context.getSharedPreferences("usage_access", 0);
                                        int count = prefs.getInt("s_c", 0);
                                        prefs.edit().putInt("s_c", count + 1).apply();
                                    }
                                    UsageReporter.logEvent("uncommonly_used_app_guide", null, "category_tab");
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    }

                    // Both cards keep their own check intervals here because force is false, so
                    // they may not appear if they were checked recently.
                    refreshUnusedApps(false);
                    checkMoveAppData(false);
                    initialized = true;

                    // The graph stays hidden until the 1300 ms task below makes it visible and
                    // refreshes it.
                    storageGraph = (HomeStorageSpaceSizeGraph) scroll.findViewById(R.id.storage_space_size_graph);

                    // The analysis link opens the clean screen only when the host activity is a
                    // FileExplorerActivity; any other host ignores the click.
                    storageGraph.setOnClickAnalysisListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentActivity activity = getActivity();
                            if (activity instanceof FileExplorerActivity) {
                                ((FileExplorerActivity) activity).openCleanByFeature(true, "storage_usage_card");
                            }
                        }
                    });
                    // Announces through LocalBroadcastManager that the category tab has been set
                    // up. It runs on the background executor 1200 ms after setup and uses the
                    // inherited context field.
                    Task.delay(1200).onSuccess(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {

                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_category_init"));
                            return null;
                        }
                    }, Task.BACKGROUND_EXECUTOR);

                    Task.delay(1300).onSuccess(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            storageGraph.setVisibility(View.VISIBLE);
                            storageGraph.refresh();
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                    // Both transfer cards route to onClick, which dispatches on their view ids.
                    View flowFileTransfer = scroll.findViewById(R.id.tuberTransfer);
                    flowCardView = (NewFlowCardView) scroll.findViewById(R.id.inbox);
                    flowFileTransfer.setOnClickListener(CategoryFragment.this);
                    flowCardView.setOnClickListener(CategoryFragment.this);


                    // The transfer-to-PC card is inflated only while the activity is alive. The
                    // first time, it needs Wi-Fi and then stores guide_has_wifi_fist_load as true;
                    // after that it is inflated on every setup whatever the network. For example,
                    // a first launch on mobile data shows nothing and stores nothing, and a later
                    // launch on Wi-Fi shows it and sets the flag.
                    final FragmentActivity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        final Context context = activity.getApplicationContext();
                        final boolean hasShowWebTransfer = PrefsUtil.getBoolean(context, "guide_has_wifi_fist_load", false);
                        if (!hasShowWebTransfer) {
                            if (NetworkUtils.isWifiConnected(context)) {
                                PrefsUtil.putBoolean(context, "guide_has_wifi_fist_load", true);
                                ((ViewStub) scroll.findViewById(R.id.transferToPC)).inflate();
                                scroll.findViewById(R.id.ncd_transferToPC).setOnClickListener(CategoryFragment.this);
                            }
                        } else {
                            ((ViewStub) scroll.findViewById(R.id.transferToPC)).inflate();
                            scroll.findViewById(R.id.ncd_transferToPC).setOnClickListener(CategoryFragment.this);
                        }
                    }

                    // The recommended card appears only when CategoryRecommendAdGate already holds
                    // a cached ad. The card is then made visible, its show is logged and recorded,
                    // and its banner and texts are filled for the default locale.
                    View recommendRoot = scroll.findViewById(R.id.recommend_root);
                    final RecommendedAdBean cachedData =
                            CategoryRecommendAdGate.getInstance().getCachedAd();
                    if (null != cachedData) {
                        UsageReporter.logShow("recommended_card", "category_tab", "category_tab", cachedData.packageName);
                        recommendRoot.setVisibility(View.VISIBLE);

                        ImageView bgWithCover = (ImageView) recommendRoot.findViewById(R.id.bgWithCover);
                        // setBackground exists from API 16; older versions fall back to the
                        // deprecated setter with the same placeholder drawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            bgWithCover.setBackground(new CoverPlaceholderDrawable(TheApplication.appContext));
                        } else {
                            //noinspection deprecation
                            bgWithCover.setBackgroundDrawable(new CoverPlaceholderDrawable(TheApplication.appContext));
                        }
                        // The banner loads through Glide tied to this fragment and is drawn over
                        // the placeholder background.
                        Glide.with(CategoryFragment.this)
                                .load(cachedData.bannerUrl)
                                .into(bgWithCover);

                        // Records this show through PrefsUtil.recordShown with the two
                        // recommend-ad preference keys.
                        PrefsUtil.recordShown(TheApplication.appContext, "sp_key_category_recommend_ad_today_shown_time",
                                "sp_key_category_recommend_ad_last_shown_time");

                        Locale locale = Locale.getDefault();
                        ((TextView) recommendRoot.findViewById(cn.tranpus.R.id.title)).setText(cachedData.getTitle(locale));
                        ((TextView) recommendRoot.findViewById(R.id.desc)).setText(cachedData.getText(locale));
                        ((TextView) recommendRoot.findViewById(cn.tranpus.R.id.action)).setText(cachedData.getActionText(locale));

                        // A click logs the recommendation, then opens the market for gpOffer when
                        // the ad is an install action, and otherwise opens apkUrl.
                        recommendRoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UsageReporter.logClick("recommended_card", "category_tab", "category_tab", cachedData.packageName);
                                if (cachedData.isInstallAction()) {
                                    MarketLauncher.openMarket(TheApplication.appContext, cachedData.gpOffer);
                                } else {
                                    MarketLauncher.openUrl(TheApplication.appContext, cachedData.apkUrl);
                                }
                            }
                        });
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        // Runs on every resume once the guide card exists, usually after the user returns from the
        // access screen. A toast reports the result only when usageAccessChanged was set. The
        // guide is hidden and the unused-apps list refreshed when access and consent both hold,
        // and the float window service starts only after a change. Then the flag is cleared so the
        // toast shows once.
        if (VersionUtils.isLollipopOrLater() && null != usageGuideCard) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                final Context context = activity.getApplicationContext();
                final boolean needNotifyChange = usageAccessChanged;
                final boolean hasAccess = UsageAccessChecker.hasUsageAccess(context);
                if (needNotifyChange) {
                    ViewUtils.toastResource(context, hasAccess ?
                            R.string.usage_access_permission_ok_toast :
                            R.string.usage_access_permission_fail_toast);
                }
                final boolean featureAllowed =
                        ConsentManager.isFeatureEnabled(context, "feature_not_used_recently");
                if (hasAccess && featureAllowed) {
                    usageGuideCard.setVisibility(View.GONE);
                    // Not forced, so this refresh still keeps to the unused-apps check interval.
                    refreshUnusedApps(false);
                }

                if (usageAccessChanged) {
                    FloatWindowService.start(this.context, 1);
                }
                usageAccessChanged = false;
            }
        }

        // Consumes a refresh that the ad controller asked for, now that the tab is visible.
        if (visibleToUser && pendingRefresh && flowAdController != null) {
            pendingRefresh = false;
            flowAdController.refresh();
        }


    }

    /**
     * Builds what the deferred setup needs: the config loader, the shared request queue, a Volley
     * image loader and the grid adapter over every Category constant. getActivity must be non-null
     * here because the adapter takes its layout inflater. Building the adapter also clears the
     * badges held on the shared Category constants.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryPreloader = new ConfigLoader(this);
        if (requestQueue == null) requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new FileExplorerActivity.NoOpImageCache());
        }
        adapter = new KindAdapter(getActivity().getLayoutInflater(), Category.values(), imageLoader, this);
        initialized = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filemanager_home_type, container, false);
    }

    /**
     * Keeps the scroll view; the deferred setup in onResume finds every other view through it.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
    }

    /**
     * Shows a card of apps that could be moved, at most once per configured interval unless
     * checkPathNow is true. The interval is the store value catun62 in seconds, default 0, and
     * Math.abs counts a clock moved backwards as elapsed time. For example, 3600 gives 3,600,000
     * ms, so a check 10 minutes ago (600,000 ms) returns early; with the default 0 it never
     * returns early. The timestamp is saved before the background work, so a failed scan still
     * counts as a check.
     */
    public final void checkMoveAppData(boolean checkPathNow) {
        // Nothing is done without an external storage path.
        if (TextUtils.isEmpty(StoragePaths.externalStoragePath)) {
            return;
        }
        final long moveDataDuration = AppPrefs.getInstance().store
                .getValue(Globals.appContext, "catun62", 0L);
        final long lastCheckTime =
                PrefsUtil.getLong(TheApplication.appContext, "move_apps_data_last_checking_time");
        long diff = Math.abs(System.currentTimeMillis() - lastCheckTime);
        long duration = TimeUnit.SECONDS.toMillis(moveDataDuration);
        if (diff < duration && !checkPathNow) {
            return;
        }
        PrefsUtil.putLong(TheApplication.appContext, "move_apps_data_last_checking_time", System.currentTimeMillis());

        // Runs on a Bolts background thread and collects non-system apps whose install location is
        // auto, with label, source path and source file size, sorted by label ignoring case. An
        // app that fails to load is skipped, and a failure to list packages returns null, which
        // hides the card. If the scan throws, for example because getActivity is null after
        // detaching, the UI step below is skipped because it uses onSuccess.
        Task.callInBackground(new Callable<List<AppItem>>() {
            @Override
            public List<AppItem> call() throws Exception {
                PackageManager pm = getActivity().getPackageManager();
                List<ApplicationInfo> packages;
                try {
                    packages = pm.getInstalledApplications(0);
                } catch (Exception e) {
                    return null;
                }
                List<AppItem> infoList = new ArrayList<>();
                for (ApplicationInfo packageInfo : packages) {
                    // Only display the non-system app info
                    boolean isSystemApp = (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;

                    try {
                        if (!isSystemApp) {
                            PackageInfo androidPackageInfo = pm.getPackageInfo(packageInfo.packageName, 0);
                            if (androidPackageInfo.installLocation == PackageInfo.INSTALL_LOCATION_AUTO) {
                                AppItem appDataInfo = new AppItem();
                                appDataInfo.path = packageInfo.sourceDir;
                                appDataInfo.packageName = packageInfo.packageName;
                                appDataInfo.label = packageInfo.loadLabel(pm).toString();
                                File file = new File(packageInfo.sourceDir);
                                appDataInfo.setSize(file.length());
                                infoList.add(appDataInfo);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                Collections.sort(infoList, new Comparator<AppItem>() {
                    @Override
                    public int compare(AppItem lhs, AppItem rhs) {
                        return lhs.label.compareToIgnoreCase(rhs.label);
                    }
                });
                return infoList;
            }
        }).onSuccess(new Continuation<List<AppItem>, Void>() {
            @Override
            public Void then(Task<List<AppItem>> task) throws Exception {
                // The UI step gives up when the inherited activity field is null or finishing.
                if (activity == null || activity.isFinishing()) {
                    return null;
                }
                if (task == null) return null;
                List<AppItem> list = task.getResult();
                // An empty result hides a card shown earlier; if the card was never inflated,
                // nothing happens.
                if (list == null || list.isEmpty()) {
                    if (moveAppsShown && homeAppCard != null) {
                        homeAppCard.setVisibility(View.GONE);
                    }
                    return null;
                }
                // The stub is inflated once. Its listener runs during inflate and sets
                // moveAppsShown and homeAppCard, so both are ready for the code below.
                if (!moveAppsShown) {
                    ViewStub moveAppDataStub = (ViewStub) scrollView.findViewById(R.id.moveAppData);
                    moveAppDataStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                        @Override
                        public void onInflate(ViewStub stub, View inflated) {
                            moveAppsShown = true;
                            homeAppCard = (HomeAppCard) scrollView.findViewById(R.id.rl_home_apps_card);
                        }
                    });
                    moveAppDataStub.inflate();
                }

                if (homeAppCard == null) return null;
                // The click handler is attached again after every successful scan.
                homeAppCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((FileExplorerActivity) getActivity()).showAppList("home_move_app_data_card");
                        } catch (Exception e) {
                            // the host may not be a FileExplorerActivity
                        }
                    }
                });

                homeAppCard.setData(list);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Loads recently unused apps into their card, on Lollipop and later only, and only with
     * feature consent and usage access. The interval in seconds comes from the store value
     * 1HZSN37, falling back to the AppPrefs value u_a_i_s, default 0. Unless force is true, a
     * check inside the interval returns early. For example, 86400 gives 86,400,000 ms, so a check
     * an hour ago is skipped. Math.abs counts a clock moved backwards as elapsed time.
     */
    final void refreshUnusedApps(boolean force) {
        if (!VersionUtils.isLollipopOrLater()) {
            return;
        }
        final boolean featureAllowed =
                ConsentManager.isFeatureEnabled(getContext(), "feature_not_used_recently");
        final boolean hasAccess = UsageAccessChecker.hasUsageAccess(TheApplication.appContext);
        if (!featureAllowed || !hasAccess) {
            return;
        }

        AppPrefs appPrefs = AppPrefs.getInstance();
        long defCheckInterval = appPrefs.getLong("u_a_i_s", 0L);
        long giftCheckInterval = appPrefs.store.getValue(Globals.appContext, "1HZSN37", defCheckInterval);
        long duration = PrefsUtil.getLong(TheApplication.appContext, "apps_usage_status_last_checking_time");
        long diff = Math.abs(System.currentTimeMillis() - duration);
        if (diff < TimeUnit.SECONDS.toMillis(giftCheckInterval) && !force) {
            return;
        }

        // An existing card switches to its loading view before the background work, and its click
        // handler ignores taps while that view is visible.
        if (unusedAppCard != null) {
            UnusedAppCard card = unusedAppCard;
            card.appsLayout.setVisibility(View.GONE);
            card.emptyLayout.setVisibility(View.GONE);
            card.loadingView.setVisibility(View.VISIBLE);
        }
        // Gets recent usage records, sorts them with AppUsageTimeComparator and maps each package
        // name to its ApplicationInfo, skipping packages that are no longer installed. A null
        // record list yields null, which hides the card.
        Task.callInBackground(new Callable<List<ApplicationInfo>>() {
            @Override
            public List<ApplicationInfo> call() throws Exception {
                List<com.belvoto.filemanager.card.app.monitor.AppUsageRecorderBean> beans = AppUsageHelper.getRecentAppUsage(TheApplication.appContext);
                if (beans == null) {
                    return null;
                }
                Collections.sort(beans, new AppUsageTimeComparator());
                List<ApplicationInfo> infoList = new ArrayList<>();
                for (com.belvoto.filemanager.card.app.monitor.AppUsageRecorderBean bean : beans) {
                    try {
                        infoList.add(TheApplication.appContext.getPackageManager().getApplicationInfo(bean.getPackageName(), 0));
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                return infoList;
            }
        })
                .continueWith(new Continuation<List<ApplicationInfo>, Void>() {
                    @Override
                    public Void then(Task<List<ApplicationInfo>> task) throws Exception {
                        // continueWith runs this step even when the background step threw, so a
                        // missing result is handled below. The step also gives up when the
                        // inherited activity field is null or finishing.
                        if (activity == null || activity.isFinishing()) {
                            return null;
                        }
                        if (task == null) return null;
                        final List<ApplicationInfo> result = task.getResult();
                        if (result == null || result.isEmpty()) {
                            if (unusedAppsShown && unusedAppCard != null) {
                                unusedAppCard.setVisibility(View.GONE);
                            }
                            return null;
                        }

                        // The stub is inflated once, and the card's appearance is logged only on
                        // that inflation. The listener sets unusedAppsShown and unusedAppCard
                        // during inflate.
                        if (!unusedAppsShown) {
                            ViewStub uncommonlyUsedApplicationsStub =
                                    (ViewStub) scrollView.findViewById(R.id.uncommonly_used_applications_stub);
                            uncommonlyUsedApplicationsStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                                @Override
                                public void onInflate(ViewStub stub, View view) {
                                    unusedAppsShown = true;
                                    unusedAppCard = (UnusedAppCard) scrollView.findViewById(R.id.uncommonly_used_apps_card);
                                }
                            });
                            uncommonlyUsedApplicationsStub.inflate();
                            UsageReporter.logEvent("uncommonly_used_app_card", null, "category_tab");
                        }

                        if (unusedAppCard == null) {
                            return null;
                        }
                        // A click while the loading view shows does nothing. Otherwise it opens
                        // UnCommonUseActivity with a copy of the result list under request code 4,
                        // which onActivityResult handles; any failure to start it is swallowed.
                        unusedAppCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final boolean isLoading = (unusedAppCard.loadingView.getVisibility() == View.VISIBLE);
                                if (isLoading) return;
                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), UnCommonUseActivity.class);
                                    intent.putParcelableArrayListExtra("extra_key_app_info_list", new ArrayList<>(result));
                                    startActivityForResult(intent, 4);
                                    UsageReporter.logClick("uncommonly_used_app_card", null, "category_tab", String.valueOf(result.size()));
                                } catch (Exception ignored) {
                                }

                            }
                        });

                        unusedAppCard.setData(result);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Puts extra ad tiles at the end of the grid. When fb is true the previous tiles are replaced,
     * otherwise the new ones are appended without filtering duplicates. The grid height is
     * refitted after the data change.
     */
    final void setAdapterItems(boolean fb, AdItemData... extras) {
        if (fb) this.adapter.propAds.clear();
        KindAdapter adapter = this.adapter;
        Collections.addAll(adapter.propAds, extras);
        adapter.notifyDataSetChanged();
        GridViewHelper.fitHeight(gridView);
    }


    /**
     * Makes one of the guide card and the unused-apps card visible and hides the other. A card not
     * yet inflated is skipped, so this has no effect before the deferred setup inflates them.
     */
    private void showUsageGuide(boolean showUnusedCard) {
        if (showUnusedCard) {
            if (null != usageGuideCard) {
                usageGuideCard.setVisibility(View.GONE);
            }
            if (null != unusedAppCard) {
                unusedAppCard.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != usageGuideCard) {
                usageGuideCard.setVisibility(View.VISIBLE);
            }
            if (null != unusedAppCard) {
                unusedAppCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts independent background counts for downloads, videos, music, photos, apk files and
     * documents, plus a profile load for the transfer card. Each count is posted to
     * messageHandler: what 12 carries an Integer for downloads, and what 11 a CountResult with the
     * category id in arg1. handleMessage applies them in whatever order they finish. Nothing
     * starts when the handler is gone or the fragment is not added.
     */
    public final void loadCategoryCounts() {
        if (messageHandler == null || !isAdded()) return;
        Task.callInBackground(new Callable<Void>() {//count downloads
            @Override
            public Void call() throws Exception {
                List<FileEntry> entries = new ArrayList<>();
                File downloadDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // Only the public Downloads directory is scanned, as a single LocalFile entry, and
                // no message is sent when that directory is unavailable.
                if (downloadDir != null) {
                    entries.add(new LocalFile(downloadDir));
                    DiskScanner diskScanner = new DiskScanner();
                    messageHandler.sendMessage(messageHandler.obtainMessage(12,
                            Integer.valueOf(diskScanner.getFilesCountInDirs(entries, false))));
                }
                return null;
            }
        });
        // ProfileLoader.loadProfile is read as a list holding the transfer count (Integer) at index 0
        // and the saved bytes (Long) at index 1.
        Task.callInBackground(new Callable<List>() {
            @Override
            public List call() throws Exception {
                return ProfileLoader.loadProfile(getContext());
            }
        }).onSuccess(new Continuation<List, Void>() {
            @Override
            public Void then(Task<List> task) throws Exception {
                // A missing profile leaves the transfer card untouched.
                if (task == null || task.getResult() == null) {
                    return null;
                }
                Locale locale = Locale.getDefault();
                // Locale.CHINA prints as zh_CN, so this matches zh_CN and locales whose text
                // starts with it, but not zh_TW or en_US. Only then is the count unit appended
                // after the number.
                boolean isChinese = locale.toString().startsWith(Locale.CHINA.toString());
                int itn;
                Resources resources = getResources();
                StringBuilder message = new StringBuilder();
                message.append(resources.getString(R.string.file_transfer_title));
                List value = task.getResult();
                itn = (Integer) value.get(0);
                message.append(" ");
                // Builds HTML for Html.fromHtml. Numbers are white, and &nbsp; keeps the count and
                // its unit together.
                message.append("<font color=\"#ffffff\">");
                message.append(String.format(Locale.getDefault(), "%d", itn));
                message.append("</font>");
                if (isChinese) {
                    message.append("&nbsp;").append(resources.getString(R.string.unit_a));
                }
                message.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                // app traffic saved
                long trafficSaved = ((Long) value.get(1)).longValue();
                // The formatted size is split on spaces and parts 0 and 1 are used as number and
                // unit, so the text must contain a space; for example, 12.5 MB gives 12.5 and MB.
                String trafficText = FileInfoUtils.formatSize(trafficSaved);
                String[] split = trafficText.split(" ");
                message.append(resources.getString(R.string.save_traffic_title))
                        .append(" ")
                        .append("<font color=\"#ffffff\">")
                        .append(split[0])
                        .append("</font>")
                        .append("&nbsp;")
                        .append(split[1]);
                // The card is shown once at least one transfer is counted; a zero count leaves its
                // visibility unchanged.
                if (flowCardView != null) {
                    flowCardView.setDesc(Html.fromHtml(message.toString()));
                    if (itn > 0) {
                        flowCardView.setVisibility(View.VISIBLE);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        // Video, music and photo counts come from AudioQuery. Each message carries the category id
        // in arg1 so handleMessage can find the matching constant.
        Task.callInBackground(new Callable<Void>() {//count videos
            @Override
            public Void call() throws Exception {
                messageHandler.sendMessage(messageHandler.obtainMessage(11,
                        Category.VIDEOS.id, 0, AudioQuery.countVideos(TheApplication.appContext)));
                return null;
            }
        });

        Task.callInBackground(new Callable<Void>() {//count musics
            @Override
            public Void call() throws Exception {
                messageHandler.sendMessage(messageHandler.obtainMessage(11,
                        Category.MUSIC.id, 0, AudioQuery.countMusic(TheApplication.appContext)));
                return null;
            }
        });

        Task.callInBackground(new Callable<Void>() {//count photos
            @Override
            public Void call() throws Exception {
                messageHandler.sendMessage(messageHandler.obtainMessage(11,
                        Category.PHOTOS.id, 0, AudioQuery.countPhotos(TheApplication.appContext, 0L)));
                return null;
            }
        });

        // The apk count is wrapped in a CountResult with 0 as its second value, so it takes the
        // same what 11 path as the media counts.
        Task.callInBackground(new Callable<Void>() {//count apks
            @Override
            public Void call() throws Exception {
                AudioQuery.CountResult staticsResult = new AudioQuery.CountResult(DeviceUtils.countApks(context), 0L);
                messageHandler.sendMessage(messageHandler.obtainMessage(11,
                        Category.APPS.id, 0, staticsResult));
                return null;
            }
        });

        // The document count uses a fresh scratch map passed to getDocsCount.
        Task.callInBackground(new Callable<Void>() {//count documents
            @Override
            public Void call() throws Exception {
                HashMap<String, Integer> map = new HashMap<>();

                DiskScanner diskScanner = new DiskScanner();
                AudioQuery.CountResult cr = diskScanner.getDocsCount(map);
                messageHandler.sendMessage(messageHandler.obtainMessage(11,
                        Category.DOCS.id, 0, cr));
                return null;
            }
        });
    }

    /**
     * Handles a tap on any grid tile and dispatches on the item type at the adapter position. A
     * category may first start an interstitial preload, then opens its screen and stores its count
     * as the new badge baseline. A native ad opens an install dialog, and a prop ad opens a market
     * or web page by priority. Taps are dropped while detached or throttled.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isAdded() || !ClickThrottle.allowClick()) return;
        Object item = adapter.getItem(position);
        if (item instanceof Category) {
            Category category = (Category) item;
            if (category != null) {
                ItemClickInterstitialAd interstitialAd = ItemClickInterstitialAd.getInstance(context);
                if (ItemClickConfig.getInstance(interstitialAd.context).isEnabled()) {
                    // A loaded interstitial that has expired, been shown or been clicked is handed
                    // to AdCacheManager under the SFM-CategoryItem-Inter-016 slot and then
                    // cleared.
                    if (interstitialAd.loadedAd != null && (interstitialAd.loadedAd.isExpired()
                            || interstitialAd.loadedAd.isShown() || interstitialAd.loadedAd.isClicked())) {
                        AdCacheManager.getInstance().put("SFM-CategoryItem-Inter-016", interstitialAd.loadedAd);
                        interstitialAd.loadedAd = null;
                    }
                    boolean intervalPassed;
                    // A new request is allowed only when canRequest holds and enough minutes have
                    // passed since the last request. The minutes come from remote key fa07ReP,
                    // with config item.click.ia.request.interval.min as default, and negatives
                    // count as 0. For example, 30 gives 1,800,000 ms, so a request 20 minutes ago
                    // blocks. A clock moved backwards gives a negative elapsed time, which also
                    // blocks.
                    if (interstitialAd.canRequest()) {
                        long lastRequestTime = PrefsUtil.getLong(interstitialAd.context,
                                "item_click_interstitial_ad_request_timestamp");
                        long elapsed = System.currentTimeMillis() - lastRequestTime;
                        ItemClickConfig config = ItemClickConfig.getInstance(interstitialAd.context);
                        long defInterval = config.getLong("item.click.ia.request.interval.min", 0L);
                        long intervalMinutes = config.remoteConfig.getValue(config.context, "fa07ReP", defInterval);
                        intervalPassed = elapsed > (intervalMinutes < 0L ? 0L : intervalMinutes) * 60000L;
                    } else {
                        intervalPassed = false;
                    }
                    // The request also needs no load in flight and no cached ad, and the previous
                    // loader is destroyed before a new one is built.
                    if (intervalPassed && !interstitialAd.isRequesting() && !interstitialAd.hasCachedAd()) {
                        if (interstitialAd.loader != null) {
                            interstitialAd.loader.destroy();
                            interstitialAd.loader = null;
                        }
                        // The ad unit strategy is read from config, falls back to
                        // ChannelStrategyMap when empty, and is then overridden by the remote
                        // value. The timeout defaults to 20 seconds and any non-positive value
                        // also becomes 20, so 0 gives 20,000 ms and 15 gives 15,000 ms. The best
                        // waiting time works the same way with a default of 5 seconds.
                        ItemClickConfig config = ItemClickConfig.getInstance(interstitialAd.context);
                        String strategy = config.get("item.click.ia.ad.id.strategy", "");
                        String defStrategy = TextUtils.isEmpty(strategy)
                                ? ChannelStrategyMap.getInstance(config.context).get("item.click.ia.ad.id.strategy") : strategy;
                        String adIdStrategy = config.remoteConfig.getValue(config.context, "kGq5Vwv", "sHS8k0Q", defStrategy);
                        long defTimeout = config.getLong("item.click.ia.source.timeout.second", 20L);
                        long timeoutSeconds = config.remoteConfig.getValue(config.context, "3Hzshj", defTimeout);
                        long timeout = (timeoutSeconds > 0L ? timeoutSeconds : 20L) * 1000L;
                        String expire = config.get("item.click.ia.expire.strategy", "");
                        String defExpire = TextUtils.isEmpty(expire) ? "" : expire;
                        String expireStrategy = config.remoteConfig.getValue(config.context, "wGVJ4Q", defExpire);
                        long defWaiting = config.getLong("item.click.ia.best.waiting.time.second", 5L);
                        long waitingSeconds = config.remoteConfig.getValue(config.context, "OSTGJg", defWaiting);
                        long bestWaitingTime = (waitingSeconds <= 0L ? 5L : waitingSeconds) * 1000L;
                        // Parallel loading and the checkFb option accept only 0 or 1. Any value
                        // outside that range is treated as 0, so only an exact 1 turns them on.
                        int defParallel = config.getInt("item.click.ia.is.parallel", 0);
                        long parallelValue = config.remoteConfig.getValue(config.context, "XaIA9ly", (long) defParallel);
                        boolean parallel = (parallelValue < 0L || parallelValue > 1L ? 0L : parallelValue) == 1L;
                        int defCheckFb = config.getInt("item.click.ia.is.checkfb", 0);
                        long checkFbValue = config.remoteConfig.getValue(config.context, "IaOCiFo", (long) defCheckFb);
                        boolean checkFb = (checkFbValue < 0L || checkFbValue > 1L ? 0L : checkFbValue) == 1L;
                        AdSpec.AdSpecBuilder requestBuilder = new AdSpec.AdSpecBuilder().setAdUnit(adIdStrategy, timeout);
                        requestBuilder.expireStrategy = expireStrategy;
                        AdCachePolicy.AdCachePolicyBuilder optionsBuilder = new AdCachePolicy.AdCachePolicyBuilder();
                        optionsBuilder.bestWaitingMs = bestWaitingTime;
                        optionsBuilder.parallel = parallel;
                        optionsBuilder.checkFb = checkFb;
                        requestBuilder.cachePolicy = optionsBuilder.build();
                        AdSpec requestConfig = requestBuilder.build();
                        interstitialAd.loader = new AdBatchLoader(interstitialAd.context, requestConfig,
                                "SFM-CategoryItem-Inter-016");
                        AdBatchLoader loader = interstitialAd.loader;
                        if (loader != null) {
                            // Each request appends A to a log string, which starts with the
                            // current time in milliseconds and an underscore when empty. For
                            // example, an empty log becomes T_A and the next request makes it
                            // T_AA, where T is that first time. The request time is saved for the
                            // interval check above.
                            long now = System.currentTimeMillis();
                            String requestLog = PrefsUtil.getString(interstitialAd.context,
                                    "item_click_interstitial_ad_request_count", "");
                            String newLog = (TextUtils.isEmpty(requestLog) ? now + "_" : requestLog) + "A";
                            PrefsUtil.putString(interstitialAd.context, "item_click_interstitial_ad_request_count", newLog);
                            PrefsUtil.putLong(interstitialAd.context, "item_click_interstitial_ad_request_timestamp", now);
                            loader.load(new ItemClickLoadListener(interstitialAd));
                        }
                    }
                }

                // Navigation goes through the inherited activity field, and each click is tracked
                // with whether the tile showed a badge at that moment.
                switch (category) {
                    case VIDEOS:
                        activity.showFileExplorerPage(false);
                        EventTracker.trackCategoryClick("videos", !TextUtils.isEmpty(category.badgeText));
                        break;
                    case MUSIC:
                        activity.showMusicTab(false);
                        EventTracker.trackCategoryClick("music", !TextUtils.isEmpty(category.badgeText));
                        break;
                    case PHOTOS:
                        activity.showImageTab(false);
                        EventTracker.trackCategoryClick("images", !TextUtils.isEmpty(category.badgeText));
                        break;
                    case APPS:
                        activity.showAppList("category_card");
                        EventTracker.trackCategoryClick("apps", !TextUtils.isEmpty(category.badgeText));
                        break;
                    case DOCS:
                        activity.showDocTab(false);
                        EventTracker.trackCategoryClick("docs", !TextUtils.isEmpty(category.badgeText));
                        break;
                    case DOWNLOADS:
                        activity.showDownloadTab(false);
                        EventTracker.trackCategoryClick("downloads", !TextUtils.isEmpty(category.badgeText));
                        break;
                    default:
                        break;
                }

                // The shown count becomes the baseline for badge differences in handleMessage, and
                // a non-numeric countValue stores 0. For example, a tile showing 45 with badge 5
                // stores 45, so a next count of 45 gives no badge.
                int recordCount = 0;
                try {
                    recordCount = Integer.parseInt(category.countValue);
                } catch (NumberFormatException e) {
                    // invalid string
                }
                PrefsUtil.putInt(context,
                        "record_count_category_item:" + category.id, recordCount);
            }
        } else if (item instanceof AdObject){
            // 要处理第三方广告
            if (NativeAdsConfig.getInstance(context).isPreloadEnabled("7")) {
                // Native ads open an install dialog only when preloading is enabled for the "7"
                // config. The dialog is not shown again while already showing or when its activity
                // is finishing, and any error while showing it is swallowed.
                AdObject nativeAd = (AdObject) item;
                if(isAdded()) {
                    InstallAdDialog dialog = new InstallAdDialog(getActivity(), nativeAd);
                    dialog.listener = new InstallAdDialog.Listener() {
                        @Override
                        public void onShown() {
                            PrefsUtil.recordShown(TheApplication.appContext, "f_c_i_d_c",
                                    "f_c_i_d_l_t");
                        }
                    };
                    Dialog adDialog = dialog.dialog;
                    if (adDialog != null) {
                        try {
                            Context dialogContext = adDialog.getContext();
                            if (dialogContext != null && dialogContext instanceof Activity
                                    && ((Activity) dialogContext).isFinishing()) {
                                return;
                            }
                            if (adDialog != null && adDialog.isShowing()) {
                                return;
                            }
                            adDialog.show();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } else if (item instanceof AdItemData) {
            // Prop ads dispatch on priority. 0 opens adUrl in the market and 1 opens it in the
            // in-app web view. 2 prefers the market when the com.android.vending package is
            // installed, and otherwise opens the title field as the web address. Any other
            // priority opens adUrl in the web view. Empty addresses do nothing, and a null intent
            // ends the method.
            AdItemData adItemData = (AdItemData) item;
            String adUrl = adItemData.adUrl;
            switch (adItemData.priority) {
                case 0:
                    if(!TextUtils.isEmpty(adUrl)) {
                        MarketLauncher.openMarket(getContext(), adUrl);
                    }
                    break;
                case 1:
                    EventTracker.trackCategoryClick("online_games", false);
                    if(!TextUtils.isEmpty(adUrl)) {
                        Intent intent = SafeWebViewActivity.createIntent(getContext(), adUrl);
                        if (intent == null) return;
                        try {
                            getActivity().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                case 2:
                    EventTracker.trackCategoryClick("nice_weather", false);
                    String gpUrl = adUrl;
                    if (!TextUtils.isEmpty(gpUrl) && MarketLauncher.isInstalled(getContext(),
                            "com.android.vending")) {
                        MarketLauncher.openMarket(getContext(), gpUrl);
                    } else if (!TextUtils.isEmpty(adItemData.title)) {
                        String defaultUrl = adItemData.title;
                        Intent intent = SafeWebViewActivity.createIntent(getContext(), defaultUrl);
                        if (intent == null) return;
                        try {
                            getActivity().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                default:
                    if(!TextUtils.isEmpty(adUrl)) {
                        Intent intent = SafeWebViewActivity.createIntent(getContext(), adUrl);
                        if (intent == null) return;
                        try {
                            getActivity().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Writes a new count and badge onto the Category constant whose id matches, then redraws the
     * grid; these constants are shared by every adapter in the process. sublen becomes the badge
     * text, so 0 or less hides it and 1000 shows 999+. Nothing happens when detached or after
     * onDestroy has cleared the adapter.
     */
    private void updateCategoryCount(int catkind, int recordCount, int sublen) {
        if (getActivity() != null && this.adapter != null) {
            KindAdapter adapter = this.adapter;
            String countValue = String.valueOf(recordCount);
            for (Category category : adapter.categories) {
                if (category.id == catkind) {
                    category.countValue = countValue;
                    category.setBadgeCount(sublen);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles taps on the transfer, inbox, transfer-to-PC and usage guide views after checking
     * that the host is alive and the click throttle allows it. All except the transfer card first
     * ask ConsentManager for their feature and act only in onGranted; a denial does nothing.
     */
    @Override
    public final void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Context context = activity.getApplicationContext();
        if (context ==null||!ClickThrottle.allowClick()) return;
        int id = v.getId();
        switch (id) {
            case R.id.tuberTransfer:
                // Posts an IntHolder event on the default EventBus before opening the transfer
                // screen; the inbox branch posts the same value.
                EventBus.getDefault().post(new IntHolder(28673));
                Intent intent = new Intent(getContext(),
                        TransferMainActivity.class);
                intent.putExtra("from_source", "home_flow_card");
                // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task by clearing the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.inbox:
                ConsentManager.requestFeature(getContext(), null, "feature_extreme_speed_transmission",
                        new BaseTask() {
                            @Override
                            protected void onGranted() {
                                EventBus.getDefault().post(new IntHolder(28673));
                                Intent intent = new Intent(CategoryFragment.this.context, HistoryActivity.class);
                                intent.putExtra("from_source", "home_flow_card");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            @Override
                            protected void onDenied() {
                            }
                        });
                break;
            case R.id.ncd_transferToPC:
                ConsentManager.requestFeature(getContext(), null, "feature_mobile_u_disk",
                        new BaseTask() {
                            @Override
                            protected void onGranted() {
                                // getContext can be null by the time consent is granted, and then
                                // the launch is skipped.
                                Context context = getContext();
                                if (null == context) return;
                                Intent intent = new Intent(context, WebTransferActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("from_source", "home_flow_card");
                                startActivity(intent);
                            }

                            @Override
                            protected void onDenied() {
                            }
                        });
                break;
            // With access already granted, the flag is set and onResume is called directly, so its
            // change handling shows the toast and refreshes the card at once. Otherwise the flag
            // is set only if the settings guide actually opened, and the next real resume reports
            // the outcome.
            case R.id.uncommonly_used_application_guide_root:
                ConsentManager.requestFeature(context, null, "feature_not_used_recently",
                         new BaseTask() {
                    @Override
                    protected void onGranted() {
                        if (UsageAccessChecker.hasUsageAccess(context)) {
                            usageAccessChanged = true;
                            onResume();
                        } else {
                            if (UsageAccessGuide.open(context, "category_tab", "card")) {
                                usageAccessChanged = true;
                            }
                        }
                    }

                    @Override
                    protected void onDenied() {
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Only request code 4, started from the unused-apps card, is handled. A successful return
     * refreshes the card: forced when the activity reports an uninstall, and otherwise still
     * subject to the check interval. A cancelled return or missing data does nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean isUninstall = data.getBooleanExtra(
                        "uncommon_use_activity_is_uninstall_key", false);
                refreshUnusedApps(isUninstall);
            }
        }
    }

    /**
     * Saves every collected count to the private TShare preferences with a synchronous commit as
     * the view is torn down; an empty map writes nothing.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (recordCounts != null && !recordCounts.isEmpty()) {
            Iterator<String> iterator = recordCounts.keySet().iterator();
            SharedPreferences prefs =
                    getContext().getSharedPreferences("TShare", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            while (iterator.hasNext()) {
                String key = iterator.next();
                editor.putInt(key, recordCounts.get(key));
            }
            editor.commit();
        }
    }

    /**
     * Tears down what onCreate built. The request queue is shared app-wide, so only the reference
     * to it is dropped.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        requestQueue = null;
        // Only the loader's host and context are cleared; the field itself keeps the loader.
        if (categoryPreloader != null) {
            ConfigLoader loader = categoryPreloader;
            loader.host = null;
            loader.context = null;
        }
        if (flowAdController != null) flowAdController.destroy();

        ImageLoader2.getInstance().release(activity);

        // Empties the adapter's lists, which leaves the Category enum constants themselves
        // untouched, and cancels any running pulse animation before the adapter and grid
        // references are dropped.
        if (this.adapter != null) {
            KindAdapter adapter = this.adapter;
            if (adapter.categories != null) adapter.categories.clear();
            if (adapter.nativeAds != null) adapter.nativeAds.clear();
            if (adapter.propAds != null) adapter.propAds.clear();
            if (adapter.scaleXAnimator != null) {
                if (adapter.scaleXAnimator.isRunning()) {
                    adapter.scaleXAnimator.cancel();
                }
                adapter.scaleXAnimator = null;
            }
            if (adapter.scaleYAnimator != null) {
                if (adapter.scaleYAnimator.isRunning()) {
                    adapter.scaleYAnimator.cancel();
                }
                adapter.scaleYAnimator = null;
            }
        }
        this.adapter = null;
        this.gridView = null;
        this.messageHandler.release();
    }

    /**
     * True whenever the storage graph has been found. Otherwise it is true only when the
     * h_c_s_c_u_l_t time from CleanPrefs is more than 1,800,000 ms (30 minutes) old, so 31 minutes
     * gives true and 29 minutes false.
     */
    final boolean shouldReloadStorage() {
        if (storageGraph != null) return true;
        return System.currentTimeMillis() - CleanPrefs.getTime(context, "h_c_s_c_u_l_t") > 1800000L;
    }

    /**
     * Scrolls back to the top of the tab.
     */
    @Override
    public final void ensureLoaded() {
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }


    /**
     * Applies a finished count: what 11 carries a CountResult with the category id in arg1, and
     * what 12 an Integer for downloads. The stored baseline defaults to the count itself, so the
     * very first count shows no badge. Returns false for other messages or when the fragment is
     * not added.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        if (!isAdded()) return false;
        switch (msg.what) {
            case 11: {
                AudioQuery.CountResult countResult = (AudioQuery.CountResult) msg.obj;
                int recordCount = countResult.count;
                int prefValue = PrefsUtil.getInt(context, "record_count_category_item:" + msg.arg1, recordCount);
                if (recordCounts != null) {
                    if (recordCounts.containsKey("record_count_category_item:" + msg.arg1)) {
                        recordCounts.remove("record_count_category_item:" + msg.arg1);
                    }
                    recordCounts.put("record_count_category_item:" + msg.arg1, recordCount);
                }
                // The badge is the growth since the last baseline: a count of 120 against a
                // baseline of 100 gives 20, while a drop to 90 gives -10 and hides the badge.
                int subL = recordCount - prefValue;
                updateCategoryCount(msg.arg1, recordCount, subL);
                return true;
            }
            case 12: {
                int recordCount = (Integer) msg.obj;
                String COUNT_KEY = "record_count_category_item:" + Category.DOWNLOADS.id;
                int prefValue = PrefsUtil.getInt(context, COUNT_KEY, recordCount);
                if (recordCounts != null) {
                    if (recordCounts.containsKey(COUNT_KEY)) {
                        recordCounts.remove(COUNT_KEY);
                    }
                    recordCounts.put(COUNT_KEY, recordCount);
                }
                int subLen = recordCount - prefValue;
                // Downloads use the same key scheme and badge rule as the other categories.
                updateCategoryCount(Category.DOWNLOADS.id, recordCount, subLen);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onLoaded() {
        super.onLoaded();
        visibleToUser = true;
        refreshAdapterVisibility();
    }

    @Override
    public final void onShown() {
        super.onShown();
        visibleToUser = true;
        refreshAdapterVisibility();
    }

    @Override
    public final void onHidden() {
        super.onHidden();
        visibleToUser = false;
        refreshAdapterVisibility();
    }

    /**
     * After 500 ms, copies the visibility flag as it is at that moment into the adapter, so rapid
     * show and hide calls settle on the latest state; only turning ads on redraws the grid.
     */
    private void refreshAdapterVisibility() {
        Task.delay(500).onSuccess(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (adapter != null) {
                    adapter.adsEnabled = visibleToUser;
                    if (adapter.adsEnabled) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Backs the grid with three segments in a row: categories, then native ads, then prop ads,
     * each with its own view type. For example, with 6 categories, 1 native ad and 2 prop ads,
     * getCount is 9, position 6 is the native ad and position 8 is the second prop ad.
     */
    static final class KindAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        List<AdObject> nativeAds = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<AdItemData> propAds = new ArrayList<>();
        /**
         * Copied from the fragment's visibility; prop ad pulses run only while it is true.
         */
        boolean adsEnabled = false;

        private ImageLoader imageLoader;
        private RequestManager requestManager;

        ObjectAnimator scaleXAnimator;
        ObjectAnimator scaleYAnimator;

        /**
         * When true, the next native ad bind replaces an ad already set on a recycled view, and
         * that bind clears it.
         */
        private boolean pendingNotify;

        /**
         * Copies the Category constants into its own list, clears their shared badge texts, and
         * binds a Glide request manager to the given fragment's lifecycle.
         */
        KindAdapter(LayoutInflater inflater, Category[] categories, ImageLoader imageLoader, Fragment requestOwner) {
            this.inflater = inflater;
            context = requestOwner.getContext();
            Collections.addAll(this.categories, categories);
            //clear all badges
            clearCategoryBadges();
            this.imageLoader = imageLoader;
            this.requestManager = Glide.with(requestOwner);
        }

        private void clearCategoryBadges() {
            for (Category category : categories) {
                category.badgeText = "";
            }
        }

        @Override
        public final int getCount() {
            return categories.size() + nativeAds.size() + propAds.size();
        }

        @Override
        public final Object getItem(int position) {
            int categoriesCount = categories.size();
            if (position < categoriesCount) {
                return categories.get(position);
            }
            if (position < categoriesCount + nativeAds.size()) {
                return nativeAds.get(position - categoriesCount);
            }
            return propAds.get(position - categoriesCount - nativeAds.size());
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Must match the three values returned by getItemViewType, so a recycled view is only
         * reused for an item with the same layout.
         */
        @Override
        public final int getViewTypeCount() {
            return 3;
        }

        @Override
        public final int getItemViewType(int position) {
            int categoriesCount = categories.size();
            if (position < categoriesCount) {
                return 0;
            }
            if (position < categoriesCount + nativeAds.size()) {
                return 1;
            }
            return 2;
        }

        /**
         * Pulses the view four times, scaling from 1 to 0.8 and back over 1500 ms each, 6000 ms in
         * all. Both animators are built on the first call and stay bound to that first view; later
         * calls only restart them. A start is skipped while the scale-X animation runs, and each
         * start records a show with the pulse count and game pulse time keys.
         */
        public final void pulseView(View view) {
            if (view == null) return;
            if (scaleXAnimator == null || scaleYAnimator == null) {
                scaleXAnimator = ObjectAnimator.ofFloat(view,
                        "scaleX", 1.0f, 0.80f, 1.0f);
                scaleYAnimator = ObjectAnimator.ofFloat(view,
                        "scaleY", 1.0f, 0.80f, 1.0f);
                scaleXAnimator.setDuration(1500L);
                scaleXAnimator.setRepeatCount(3);
                scaleYAnimator.setDuration(1500L);
                scaleYAnimator.setRepeatCount(3);
                scaleXAnimator.setInterpolator(new PulseInterpolator());
                scaleYAnimator.setInterpolator(new PulseInterpolator());
            }
            if (!scaleXAnimator.isRunning()) {
                scaleXAnimator.start();
                scaleYAnimator.start();
                PrefsUtil.recordShown(context, PrefsUtil.PULSE_COUNT, PrefsUtil.GAME_PULSE_TIME);
            }
        }

        // true when the clock went back or the interval since the last pulse has passed
        private boolean isPulseDue(long interval, String timeKey) {
            long now = System.currentTimeMillis();
            long lastTime = PrefsUtil.getLong(context, timeKey);
            // For example, with an interval of 3,600,000 ms, a last pulse 2 hours ago is due, one
            // 30 minutes ago is not, and a last time later than now is due.
            return now < lastTime || now - lastTime > interval;
        }

        /**
         * When no view is recycled, inflates a view and tags it with a holder for its view type,
         * then binds by holder type. Binding is skipped during an InScrollGridView measuring pass.
         */
        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            Object item = this.getItem(position);
            Object holder;
            if (view == null) {
                int viewType = getItemViewType(position);
                if (viewType == 0) {
                    view = inflater.inflate(R.layout.filemanager_home_kind_item, parent, false);
                    holder = new CategoryViewHolder(view);
                } else if (viewType == 1) {
                    view = inflater.inflate(R.layout.filemanager_home_kind_ad_item, parent, false);
                    holder = new NativeAdViewHolder(view);
                } else {
                    view = inflater.inflate(R.layout.filemanager_home_kind_prop_ad_item, parent, false);
                    holder = new PropAdViewHolder(view);
                }
                view.setTag(holder);
            } else {
                holder = view.getTag();
            }

            if (parent instanceof InScrollGridView) {
                if (((InScrollGridView) parent).measuring) return view;
            }

            if (holder instanceof CategoryViewHolder) {
                CategoryViewHolder ch = (CategoryViewHolder) holder;
                // Icons load from the drawable resource id through Glide with
                // ApplicationVersionSignature, so cached icons are replaced after an app update.
                ch.title.setText(((Category) item).titleRes);

                requestManager.from(Integer.class)
                        .signature(ApplicationVersionSignature.obtain(context))
                        .load(((Category) item).iconRes)
                        .into(ch.icon);

                ch.content.setText(((Category) item).countValue);
                if (TextUtils.isEmpty(((Category) item).badgeText)) {
                    ch.badge.setVisibility(View.GONE);
                } else {
                    ch.badge.setText(((Category) item).badgeText);
                    ch.badge.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof NativeAdViewHolder) {
                NativeAdViewHolder vh = (NativeAdViewHolder) holder;
                // A recycled native ad view keeps its ad unless pendingNotify is set, so a
                // different ad in the same position is not shown until then.
                boolean hasOldData = vh.adView.getNativeAd() != null;
                if (!hasOldData || pendingNotify) {
                    pendingNotify = false;
                    vh.adView.setNativeAd((AdObject) item);
                }
            } else if (holder instanceof PropAdViewHolder) {
                PropAdViewHolder viewHolder = (PropAdViewHolder) holder;
                // The tile stays hidden until Glide delivers its icon, so a prop ad without adType
                // never shows. A failed icon load removes the ad from the list and redraws the
                // grid. Both listener methods return false, so Glide still updates the target
                // itself.
                viewHolder.propLayout.setVisibility(View.GONE);
                final AdItemData propAd = (AdItemData) item;
                switch (propAd.priority) {
                    case 0:
                        viewHolder.content.setText(ResourceText.getString(R.string.ad_facebook_text_ad));
                        break;
                    case 1:
                        viewHolder.content.setText("...");
                        break;
                    default:
                        viewHolder.content.setText("...");
                        break;
                }
                if (!TextUtils.isEmpty(propAd.adId)) {
                    viewHolder.title.setText(propAd.adId);
                }
                if (!TextUtils.isEmpty(propAd.adType)) {
                    final Object boundHolder = holder;
                    requestManager.load(propAd.adType)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean first) {
                                    return removeItem();
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model,
                                        Target<GlideDrawable> target, boolean fromCache, boolean first) {
                                    if (resource != null) {
                                        ((PropAdViewHolder) boundHolder).propLayout.setVisibility(View.VISIBLE);
                                        // Priority 1 and 2 tiles pulse only while ads are enabled
                                        // and their own pulse time key shows the interval is due,
                                        // with expireTime used as that interval in milliseconds.
                                        if (propAd.priority == 1) {
                                            if (adsEnabled && isPulseDue(propAd.expireTime, PrefsUtil.GAME_PULSE_TIME)) {
                                                pulseView(((PropAdViewHolder) boundHolder).icon);
                                            }
                                        } else if (propAd.priority == 2 && adsEnabled
                                                && isPulseDue(propAd.expireTime, PrefsUtil.WEATHER_PULSE_TIME)) {
                                            pulseView(((PropAdViewHolder) boundHolder).icon);
                                        }
                                    }
                                    return false;
                                }

                                private boolean removeItem() {
                                    ((PropAdViewHolder) boundHolder).propLayout.setVisibility(View.GONE);
                                    if (propAds != null) {
                                        propAds.remove(propAd);

                                        try {
                                            notifyDataSetChanged();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    return false;
                                }
                            })
                            .into(viewHolder.icon);
                }
            }
            return view;
        }

        /**
         * Cached views of one category tile.
         */
        final class CategoryViewHolder {
            ImageView icon;
            TextView title;
            TextView content;
            TextView badge;

            CategoryViewHolder(View v) {
                icon = (ImageView) v.findViewById(cn.tranpus.R.id.ivItemIcon);
                title = (TextView) v.findViewById(cn.tranpus.R.id.tvItemTitle);
                content = (TextView) v.findViewById(cn.tranpus.R.id.tvItemContent);
                badge = (TextView) v.findViewById(R.id.tvDiffCount);
            }
        }

        final class NativeAdViewHolder {
            AdKindView adView;

            NativeAdViewHolder(View v) {
                adView = (AdKindView) v.findViewById(R.id.kindAdItem);
                adView.setImageLoader(imageLoader);
            }
        }

        final class PropAdViewHolder {
            ImageView icon;
            LinearLayout propLayout;
            TextView title;
            TextView content;

            PropAdViewHolder(View v) {
                icon = (ImageView) v.findViewById(cn.tranpus.R.id.ivItemIcon);
                propLayout = (LinearLayout) v.findViewById(R.id.prop_layout);
                title = (TextView) v.findViewById(cn.tranpus.R.id.tvItemTitle);
                content = (TextView) v.findViewById(cn.tranpus.R.id.tvItemContent);
            }
        }
    }

    /**
     * Tile order follows declaration order because the adapter uses values(). The id ties a
     * constant to counting messages and preference keys. The mutable count and badge live on the
     * constant, so they persist across fragment instances within the process.
     */
    enum Category {
        PHOTOS(1, cn.tranpus.R.string.images, R.drawable.icon_filemanager_photo),
        MUSIC(2, cn.tranpus.R.string.music, R.drawable.icon_filemanager_music),
        VIDEOS(3, cn.tranpus.R.string.videos, R.drawable.icon_filemanager_movie),
        APPS(4, cn.tranpus.R.string.apps, R.drawable.icon_filemanager_apk_kind),
        DOWNLOADS(5, R.string.filemanager_sidebar_menu_downloads, R.drawable.icon_filemanager_download_kind),
        DOCS(6, R.string.docs, R.drawable.icon_filemanager_doc);

        private int titleRes;
        private String countValue;
        private String badgeText;
        private int iconRes;
        private int id;

        Category(int id, int titleRes, int icon) {
            this.titleRes = titleRes;
            this.countValue = "0";
            this.iconRes = icon;
            this.id = id;
            // Starts with an empty badge, since -1 is not positive.
            setBadgeCount(-1);
        }

        /***
         *
         * @param badgeCount empty String("") if badgeCount <= 0, "999+" if above 999,
         *                   else String.valueOf(badgeCount)
         */
        public final void setBadgeCount(int badgeCount) {
            if (badgeCount <= 0) {
                this.badgeText = "";
                return;
            }
            if (badgeCount > 999) {
                this.badgeText = "999+";
                return;
            }
            this.badgeText = String.valueOf(badgeCount);
        }
    }
}
