/*
 * Runs the file manager's main screen: a HomeFragment with tabs, list fragments swapped in over
 * it, a navigation drawer, a title bar, a bottom operation bar and a floating transfer button.
 * Launch intents and delayed handler messages choose the page to open, and onClick acts on the
 * current selection, which lives either in selectedPaths/selectedItemMap or inside the current
 * fragment. The int field mode (0 idle, 1 with the app popup, 2 with the operation bar, 3 paste)
 * and the pasteMode/selectMode flags decide which bars and popups show, and setMode is the usual
 * way to move between them. Copy, cut, delete, zip and unzip run off the UI thread and post
 * results back. When one of them fails for lack of storage permission, it stores an action name
 * that onActivityResult replays.
 */
package com.belvoto.filemanager;

import unnamed.ApiCompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.augeapps.guide.LockerFullScreenGuideActivity;
import com.augeapps.guide.TransparentGuideActivity;
import com.belvoto.filemanager.fragment.HomeStorageFragment;
import com.belvoto.filemanager.fragment.NavigationDrawerFragment;
import com.belvoto.filemanager.widget.FAB;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.ui.activity.BaseActivity;
import com.belvoto.transfer.ui.activity.TransferMainActivity;
import com.belvoto.transfer.ui.activity.TransferSessionActivity;
import com.belvoto.transfer.utils.DiskScanner;
import com.belvoto.transfer.widget.AdMiniView;
import com.belvoto.transfer.widget.BaseAdView;
import com.wonderdev.loxo.R;

import common.disk.clean.DiskAnalyseResultActivity;
import common.window.FloatWindowService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AbstractFileFragment;
import unnamed.ActivityGuard;
import unnamed.AdBatchLoader;
import unnamed.AdCacheManager;
import unnamed.AdCachePolicy;
import unnamed.NativeAdsConfig;
import unnamed.AdError;
import unnamed.AdLoadListener;
import unnamed.AdRequest;
import unnamed.AdSpec;
import unnamed.AnalysingDialog;
import unnamed.MagnifierDrawable;
import unnamed.AnalyseResultFragment;
import unnamed.AnalyticsReporter;
import unnamed.AnalyzeAdConfig;
import unnamed.AnalyzeAdLoader;
import unnamed.AnimatorUtils;
import unnamed.AppActions;
import unnamed.AppItem;
import unnamed.AppTabFragment;
import unnamed.BaseExpandableListAdapter;
import unnamed.BaseFragment;
import unnamed.BaseListFragment;
import unnamed.BaseTask;
import unnamed.CategoryFragment;
import unnamed.ChannelStrategyMap;
import unnamed.CleanScanManager;
import unnamed.ClickThrottle;
import unnamed.ConfigLookup;
import unnamed.ConfigProvider;
import unnamed.ConfigSdk;
import unnamed.ConsentManager;
import unnamed.DefaultLimits;
import unnamed.DeviceUtils;
import unnamed.DialogCallback;
import unnamed.PermissionDialog;
import unnamed.DialogManager;
import unnamed.DialogManager2;
import unnamed.DocListFragment;
import unnamed.DownloadFragment;
import unnamed.ResourceText;
import unnamed.EventTracker;
import unnamed.ExitReceiverHolder;
import unnamed.NeptuneStartContinuation;
import unnamed.ReceiverRegistration;
import unnamed.FeatureFlags;
import unnamed.ConflictDialog;
import unnamed.FileDelNativeAdUtil;
import unnamed.InfoDialog;
import unnamed.FileEntry;
import unnamed.LocalFile;
import unnamed.FileInfoUtils;
import unnamed.FileItem2;
import unnamed.FileMonitorServiceManager;
import unnamed.FileOpener;
import unnamed.FileOperator;
import unnamed.GuideDialogListener;
import unnamed.ActivityHandler;
import unnamed.HomeFragment;
import unnamed.ImageListFragment;
import unnamed.ImageLoader2;
import unnamed.IntHolder;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.SmartLocker;
import unnamed.LockerGuideConfig;
import unnamed.MarketLauncher;
import unnamed.MediaStoreCleaner;
import unnamed.MimeIcons;
import unnamed.MoreMenuPopup;
import unnamed.MusicPickFragment;
import unnamed.AdLoader;
import unnamed.AdObject;
import unnamed.NativeAdViewLoader;
import unnamed.OperationPopup;
import unnamed.OperationProgressDialog;
import unnamed.PasteBarPopup;
import unnamed.ErrorDialog;
import unnamed.PasteFileMode;
import unnamed.PasteProgressDialog;
import unnamed.PermissionDeniedException;
import unnamed.PreferenceStore;
import unnamed.PrefsUtil;
import unnamed.RenameDialog;
import unnamed.ScanProgressController;
import unnamed.CleanPrefs;
import unnamed.SearchPopup;
import unnamed.SearchResultFragment;
import unnamed.SelectDirDialog;
import unnamed.SelectionBottomPopup;
import unnamed.AppUtils;
import unnamed.ShortcutHelper;
import unnamed.SimpleDialog;
import unnamed.SmartLockerGate;
import unnamed.StatusBarTint;
import unnamed.StorageFragment;
import unnamed.StorageInfo;
import unnamed.StoragePermissionDialog;
import unnamed.StoragePaths;
import unnamed.Continuation;
import unnamed.TaskGate;
import unnamed.TimelineFragment;
import unnamed.TransferQueue;
import unnamed.TransferTipPopup;
import unnamed.UnzipPasswordDialog;
import unnamed.UsageAccessChecker;
import unnamed.UsageReporter;
import unnamed.VersionUtils;
import unnamed.VideoListFragment;
import unnamed.ViewUtils;
import unnamed.RequestQueueHolder;
import unnamed.ZipArchive;
import unnamed.ZipEntryHeader;
import unnamed.ZipNameDialog;
import unnamed.ZipUtils;

/**
 * Implements four listener interfaces so that the handler, the drawer, every clickable view and
 * popup item, and the fragment back stack all call back into this one object; onClick tells the
 * click sources apart by view id.
 */
public class FileExplorerActivity extends BaseActivity implements Handler.Callback, DrawerLayout.DrawerListener,
        View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Status bar tint applied while the search popup or the operation popup is open;
     * setStatusBarTint only paints it when the helper reports itself enabled.
     */
    private static final int BAR_COLOR = Color.parseColor("#0F1030");
    /**
     * Set from the paste progress dialog's cancel button. The background paste loop checks it
     * before each top-level item, dismisses the dialog and clears it again, so a cancel only stops
     * items that have not started yet.
     */
    private boolean pasteCancelled;
    /**
     * Id of the thread running the latest background paste; onProgress updates the dialog only
     * when it runs on this same thread id.
     */
    private long pasteThreadId;
    /**
     * Number of files still expected to report back in the current paste. It is set from the
     * DiskScanner count and counted down on the UI thread by onPasteItemDone, which ends the paste
     * at zero.
     */
    private int pendingPasteCount;
    /**
     * Storage permission dialog, created on first need by setPendingOperation and reused after
     * that; its listener is an ExplorerListener bound to this activity.
     */
    private StoragePermissionDialog sendPopupDefault;
    Context appContext;
    private NavigationDrawerFragment drawerFragment;
    /**
     * Fragment whose state the title bar, icons and operations follow. It is assigned only in
     * onFragmentChanged, first through switchFragment(homeFragment) in onCreate, and many click
     * paths call methods on it without a null check.
     */
    BaseFragment currentFragment;
    /**
     * Created once in onCreate and not replaced; many paths read its selection, tabs, pager and
     * header directly.
     */
    private HomeFragment homeFragment;
    /**
     * Holds the cut, copy, delete and more buttons. After first layout it sits shifted down by its
     * own height and moves by translationY, not by visibility.
     */
    private View bottomOperationBar;
    private View adDivider;
    private View cutButton;
    private View copyButton;
    private View deleteButton;
    private TextView moreOperationView;
    private TextView titleText;
    private ImageView searchIcon;
    private ImageView moreMenuIcon;
    private ImageView selectAllIcon;
    /**
     * Serves as drawer toggle or back button: onBackStackChanged swaps its icon, and showMenuIcon
     * decides which action a click takes.
     */
    private ImageView menuIndicator;
    /**
     * Badge beside the menu icon, shown on root pages and only while
     * SmartLockerGate.shouldShowLocker holds when it is turned back on.
     */
    ImageView menuGuidePoint;
    ImageView exitSelectIcon;
    private DrawerLayout drawerLayout;
    private AdMiniView titleAd;
    private SimpleDialog extractDialog;
    private SimpleDialog deleteDialog;
    private InfoDialog detailDialog;
    private UnzipPasswordDialog unzipDialog;
    private ZipNameDialog zipDialog;
    private RenameDialog renameDialog;
    /**
     * Bar slide animators; each new bar animation cancels both so two slides never fight over
     * translationY.
     */
    private ObjectAnimator bottomHideAnimator;
    private ObjectAnimator bottomShowAnimator;
    /**
     * True while sortMenu, the PasteBarPopup shown at the bottom during paste mode, is up; it
     * keeps showTransferPopupBar and hideTransferPopup from showing or dismissing twice.
     */
    private boolean sortMenuShowing1;
    /**
     * Scrim color read once in onCreate and reapplied on every drawer state change.
     */
    private int drawerDimColor;
    private PasteBarPopup sortMenu;
    private SearchPopup searchPopup;
    private OperationPopup operationPopup;
    private MoreMenuPopup morePopup;
    private SelectionBottomPopup bottomPopup;
    private FAB transferFab;
    /**
     * FAB height plus bottom margin, measured after the first layout. It stays 0 until then, which
     * makes showFloatButtonAnimated return early. Example: a height of 168 px and a margin of 48
     * px give 216 px.
     */
    private int fabBottomOffset;
    /**
     * FAB animators shared by several paths: hideFloatButtonAnimated and showTransferPopupBar0
     * assign floatAnimator, while showFloatButtonAnimated and dismissPasteBar assign
     * floatAnimator2. The FAB show and hide methods cancel both before starting.
     */
    private ValueAnimator floatAnimator;
    private ValueAnimator floatAnimator2;
    /**
     * These three flags are set per fragment type by showTransferPopupBar0 and read when the more
     * popup is built: the rename, share and show-in-folder entries appear only where they allow.
     */
    private boolean showMoreOption;
    private boolean showShareOption;
    private boolean showOpenAction;
    /**
     * True while the operation bar is slid in; it makes repeated calls to showTransferPopupBar0
     * and dismissPasteBar do nothing.
     */
    private boolean operationBarOpen;
    /**
     * 14 dp in pixels, computed once; it is the FAB's translationY while the operation bar is up.
     */
    private int fabSlideDistance;
    /**
     * Name of the operation that failed for lack of storage permission; onActivityResult replays
     * the operation that matches this name.
     */
    private String pendingAction;
    /**
     * Arguments for that replay, stored as strings: one entry for rename, paste and compression,
     * and four for unzip (archive path, desired name, boolean flag as text, dest).
     */
    private String[] pendingArgs;
    private boolean searchShowing;
    /**
     * Seeded from the launch extra "internal" and set true by an openFileInFolder intent;
     * onBackPressed then also calls the platform back.
     */
    private boolean fromExternalIntent;
    /**
     * True after the user sent a zip or unzip to the background; finishOperation then shows the
     * completion tip instead of only closing the dialog.
     */
    private boolean operationPending;
    /**
     * Set on the UI thread once a zip or unzip succeeds; onFragmentChanged uses it to choose
     * between the still-running tip and finishOperation.
     */
    private boolean operationCompleted;
    /**
     * Set when the disk result page was requested while the activity was not resumed; onResume
     * retries the request.
     */
    private boolean pendingAnalyse;
    /**
     * toString of the fragment that was current when a zip or unzip went to the background;
     * isOperationForCurrentPage compares against it.
     */
    private String pendingFragmentTag;
    /**
     * SystemClock.uptimeMillis of the last back press that showed the exit toast.
     */
    private long lastBackPressTime;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    private StatusBarTint statusBarHelper;
    private AdObject nativeAd;
    private ExitReceiverHolder exitReceiverHolder;
    private boolean drawerOpenedByUser;
    private SimpleDialog pasteConflictDialog;
    private InfoDialog tempDialog;
    private SelectDirDialog selectDirDialog;
    private Dialog fileOpenDialog;
    private ConflictDialog entryDialog;
    private ErrorDialog pasteResultDialog;
    private AdObject cachedNativeAd;
    private long cachedAdTime;
    public View shadowView;
    private AnimatorSet hideAnimSet;
    private AnimatorSet showAnimSet;
    /**
     * Cancelled with interruption in onDestroy if it is still set.
     */
    private AsyncTask<Void, Void, ArrayList<FileEntry>> loadTask;
    private AnalysingDialog analysingDialog;
    private AdLoader nativeAdLoader;
    /**
     * Set when back popped an entry through hasBackStackEntries. The next onBackStackChanged that
     * reaches the root refreshes the home tab and clears it.
     */
    private boolean backStackChecked;
    /**
     * Set when the activity was opened to show one disk-analysis page. onResume then skips guides,
     * and back finishes with RESULT_OK carrying diskResultType.
     */
    private boolean diskResultPending;
    /**
     * Set from the web_transfer_make extra; like diskResultPending, it skips guides in onResume
     * and makes back finish the activity.
     */
    private boolean webTransferMake;
    private int diskResultType;
    /**
     * Marks category counts as stale; onResume reloads them when the category tab is current, and
     * then clears it.
     */
    private boolean categoryRefreshPending;
    /**
     * Holds guide dialog state across resumes: it is created at the end of onCreate and read in
     * onResume and onDestroy.
     */
    private GuideDialogListener guideManager;
    /**
     * Set when onCreate stops early; onDestroy then skips its teardown, because the views, dialogs
     * and receivers it releases were never set up.
     */
    private boolean skipCreate;
    /**
     * True from startPaste until cancelPaste or clearSelection, while copied or cut items wait for
     * a destination.
     */
    public boolean pasteMode;
    /**
     * Chosen by the cut or copy button; during the background paste it decides whether each source
     * is deleted after its copy completes.
     */
    public boolean cutMode;
    public boolean selectMode;
    public boolean selectionBarShown;
    public boolean allSelected;
    /**
     * Set after an operation changes files. onFragmentChanged clears it when a home page is shown
     * and the guide gates pass.
     */
    public boolean needsRefresh;
    /**
     * When set, receives folder, sort, paste and selection events. It handles rename, delete and
     * details instead of the activity only where currentFragment.isActive() is true.
     */
    public OperationListener operationListener;
    public SelectAllListener selectAllListener;
    /**
     * Storage roots searched by a query from the search popup; setSecondaryPath keeps the first
     * non-null value it receives.
     */
    public StorageInfo primaryPath;
    public StorageInfo secondaryPath;
    public boolean notifyDiskClean;
    private PasteProgressDialog pasteProgressDialog;
    private OperationProgressDialog operationProgressDialog;
    private PasteFileMode pasteFileMode;
    public int activeTask = 0;
    /** Scroll position of the Recent tab, kept while its view is rebuilt. */
    public int timelinePosition;
    /**
     * Items whose paste reported a non-permission error. The list is cleared at the start of each
     * background paste and shown in an ErrorDialog when the count reaches zero.
     */
    private ArrayList<FileEntry> failedItems = new ArrayList<>();
    /**
     * Touch regions used by dispatchTouchEvent: moreMenuBounds is tested while operationPopup is
     * up, and sortMenuBounds while morePopup is up.
     */
    private Rect moreMenuBounds = new Rect();
    private Rect sortMenuBounds = new Rect();
    /**
     * True at the back stack root; while false, the menu icon acts as a back button.
     */
    private boolean showMenuIcon = true;
    /**
     * Selection set through setSelectedFiles, keyed by path. selectedPaths holds the same keys, so
     * a path listed twice counts once.
     */
    public HashMap<String, FileEntry> selectedItemMap = new HashMap<>();
    public HashSet<String> selectedPaths = new HashSet<>();
    /**
     * Snapshot of the selection taken when paste mode starts; cancelPaste leaves it as it is.
     */
    public ArrayList<FileEntry> clipboardItems = new ArrayList<>();
    private HashSet<String> clipboardPaths = new HashSet<>();
    /**
     * 0 idle, 1 app popup, 2 operation bar, 3 paste; changed through setMode, except that
     * startPaste sets 3 directly.
     */
    public int mode = 0;
    /**
     * Makes onResume handle the launch intent only once; later intents arrive through onNewIntent.
     */
    private boolean intentHandled = false;
    /**
     * Receives the numeric codes that handleMessage switches on, often posted with a delay.
     */
    private ActivityHandler handler = ActivityHandler.create(this);
    /**
     * Starts true so that the first showFloatButtonAnimated after layout runs; each FAB animation
     * flips it before it starts.
     */
    private boolean floatButtonHidden = true;
    /**
     * Set when a shown ad is clicked on the storage tab. The next resume then reloads the storage
     * list, and the next loadAd skips the display interval once and clears it.
     */
    private boolean adClicked = false;
    private TransferTipPopup topTipPopup = null;
    private String pendingAnalyseDir = null;

    /**
     * Reopens this activity on a folder. The openFileInFolder action carries the path to
     * handleIntent, CLEAR_TOP drops activities above an existing instance, and NEW_TASK is added
     * only for non-Activity contexts, which the platform requires for starting an activity.
     */
    public static void startWithPath(Context context, String openPath) {
        Intent intent = new Intent(context, FileExplorerActivity.class);
        intent.putExtra("path", openPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("openFileInFolder");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * setIntent runs first so that later getIntent calls see this intent rather than the launch
     * one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Steps run in order: the launch intent once, a deferred disk-result page, then the guide
     * chain unless a result-only or web transfer launch is showing, and finally a storage reload
     * after an ad click or a category count refresh. The guide chain shows at most one dialog: a
     * version guide first; otherwise, if the last guide is over an hour old, the locker guide or
     * else the usage-access guide.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.currentTimeMillis();
        // Only the first resume handles the launch intent; later intents come through onNewIntent.
        if (!intentHandled) {
            handleIntent(getIntent());
        }
        // A disk-result page requested while paused opens now; showAdThenAnalyse always passes
        // type 4098.
        if (pendingAnalyse) {
            showAdThenAnalyse(pendingAnalyseDir);
        }
        // Launches that show a single result or a web transfer skip the guides and tab refreshes
        // below.
        if (diskResultPending || webTransferMake) {
            return;
        }
        GuideDialogListener guide = this.guideManager;
        Context guideContext = guide.context;
        // guide.activated is set outside this method. On the first resume after it, the float
        // window starts and the app toasts whether usage access is granted now; a grant also
        // stores a flag pref and switches the file monitor service on.
        if (guide.activated) {
            guide.activated = false;
            FloatWindowService.start(guideContext, 1);
            boolean granted = UsageAccessChecker.hasUsageAccess(guideContext);
            ViewUtils.toastResource(guideContext,
                    granted ? R.string.usage_access_permission_ok_toast
                            : R.string.usage_access_permission_fail_toast);
            if (granted) {
                PrefsUtil.putBoolean(guideContext, "nofctpw", true);
                FileMonitorServiceManager.switchMonitorService(guideContext, true);
            }
        }
        // The chain runs once per guide object, and onCreate makes a new one; guide.shown is never
        // cleared here.
        if (!guide.shown) {
            guide.shown = true;
            boolean versionGuideShown = false;
            // The version guide is considered while the stored currVerC differs from 12, and shown
            // only if DefaultLimits.defaultLimit exceeds the stored currGuideV. Example: a stored
            // 3 and a limit of 4 show it, store 4 and set currVerC to 12, so it is not considered
            // again.
            if (12 != PrefsUtil.getInt(guideContext, "currVerC", 0)) {
                if (!isFinishing()) {
                    int shownVersion = PrefsUtil.getInt(guideContext, "currGuideV", 0);
                    int guideVersion = DefaultLimits.defaultLimit;
                    if (guideVersion > shownVersion) {
                        if (guide.prefs == null) {
                            guide.prefs = new PreferenceStore(this);
                        }
                        // The stamps are written only when DialogManager2.show reports true;
                        // otherwise versionGuideShown stays false and the later guides can still
                        // run.
                        if (DialogManager2.show(guide.prefs)) {
                            PrefsUtil.putInt(guideContext, "currGuideV", guideVersion);
                            guide.saveGuideStamp();
                            versionGuideShown = true;
                        }
                    }
                }
                if (versionGuideShown) {
                    PrefsUtil.putInt(guideContext, "currVerC", 12);
                }
            }
            // Other guides are shown at most once an hour
            if (!versionGuideShown && !isFinishing()
                    && System.currentTimeMillis() - PrefsUtil.getLong(guideContext, "guide_last_guide_stamp_l") > 3600000L) {
                // The locker guide is offered once ever, and only while the locker is disabled.
                // The flag is written before anything is shown, so a failure below does not lead
                // to a retry.
                if (!PrefsUtil.getBoolean(guideContext, "guide_has_shown_locker_guide_dialog_b", false)
                        && !SmartLocker.isEnabled(guideContext)) {
                    PrefsUtil.putBoolean(guideContext, "guide_has_shown_locker_guide_dialog_b", true);
                    Context context = TheApplication.appContext;
                    LockerGuideConfig config = LockerGuideConfig.getInstance(context);
                    int defaultType = config.getInt("locker.guide.ad.enable", 2);
                    // guideType comes from remote config with the local value as default: 0 shows
                    // nothing, 1 may start the full-screen guide, and 2 the transparent guide.
                    int guideType = config.remoteConfig.getValue(config.context, "EHOQ8fr", defaultType);
                    if (guideType != 0) {
                        if (guideType == 1) {
                            if (context != null) {
                                LockerGuideConfig fullConfig = LockerGuideConfig.getInstance(context);
                                int defaultFull = fullConfig.getInt("locker.full.guide.ad.enable", 1);
                                if (fullConfig.remoteConfig.getValue(fullConfig.context, "EPkjhOZ", defaultFull) == 1) {
                                    try {
                                        int shownTimes = PrefsUtil.getInt(context, "new.locker.full.screen.show.times", 0);
                                        // The stored counter caps this guide at one launch: it
                                        // starts only while the count is 0 or less, and the count
                                        // is raised before the start.
                                        if (shownTimes <= 0) {
                                            PrefsUtil.putInt(context, "new.locker.full.screen.show.times", shownTimes + 1);
                                            Intent intent = new Intent(context, LockerFullScreenGuideActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else if (guideType == 2 && context != null) {
                            LockerGuideConfig windowConfig = LockerGuideConfig.getInstance(context);
                            int defaultWindow = windowConfig.getInt("locker.window.guide.ad.enable", 1);
                            if (windowConfig.remoteConfig.getValue(windowConfig.context, "CaT1GBh", defaultWindow) == 1) {
                                try {
                                    int shownTimes = PrefsUtil.getInt(context, "new.locker.window.show.times", 0);
                                    // Same one-launch cap for the transparent guide, with its own
                                    // counter and an extra that marks the first guide.
                                    if (shownTimes <= 0) {
                                        PrefsUtil.putInt(context, "new.locker.window.show.times", shownTimes + 1);
                                        Intent intent = new Intent(context, TransparentGuideActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("new.locker.first_guide", "new.locker.first_guide");
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // The guide stamp is written even when guideType is 0 or nothing started,
                    // which restarts the one-hour wait.
                    guide.saveGuideStamp();
                } else if (VersionUtils.isLollipopOrLater()
                        && !PrefsUtil.getBoolean(guideContext, "guide_has_shown_usage_guide_dialog_b", false)
                        && !UsageAccessChecker.hasUsageAccess(guideContext)) {
                    // The usage guide on Lollipop and later is also offered once. Any earlier
                    // guide dialog is dismissed first, and the new PermissionDialog sends its
                    // clicks to the guide object.
                    PrefsUtil.putBoolean(guideContext, "guide_has_shown_usage_guide_dialog_b", true);
                    if (guide.dialog != null) {
                        DialogManager2.dismiss(guide.dialog);
                    }
                    guide.dialog = new PermissionDialog(this);
                    guide.dialog.clickListener = guide;
                    DialogManager2.show(guide.dialog);
                    guide.saveGuideStamp();
                }
            }
        }
        // After an ad click on the storage tab, the storage list reloads. If its view is not built
        // yet, pendingLoad asks for the load later; the category refresh is skipped on this
        // resume.
        if (adClicked && isStorageTab()) {
            StorageFragment storageFragment = (StorageFragment) currentFragment;
            if (storageFragment.homeStorage != null) {
                storageFragment.homeStorage.reload();
                return;
            }
            storageFragment.pendingLoad = true;
            return;
        }
        // Category counts reload here when an event or a disk-result page marked them stale.
        if (categoryRefreshPending && isCategoryTab()) {
            categoryRefreshPending = false;
            ((CategoryFragment) currentFragment).loadCategoryCounts();
        }
    }

    /**
     * Called on every touch and after each FAB show animation, so the tip closes with any
     * interaction.
     */
    private void dismissTip() {
        if (!isFinishing() && topTipPopup != null && topTipPopup.isShowing()) {
            topTipPopup.dismiss();
        }
    }

    /**
     * true locks the start drawer closed (DrawerLayout lock mode 1) and false unlocks it (mode 0),
     * so selection, search and paste keep the drawer from being swiped open. The lock mode is
     * written only when it changes.
     */
    private void setDrawerOpen(boolean open) {
        if (open != (drawerLayout.getDrawerLockMode(Gravity.START) == 1)) {
            drawerLayout.setDrawerLockMode(open ? 1 : 0, Gravity.START);
        }
    }

    /**
     * Sends one intent to a page or feature. Folder and storage shortcut actions open at once. Tab
     * and list switches go through handler messages sent 500 ms or 100 ms later, and the search
     * and clean shortcuts post to the decor view, so they run after the current UI work.
     */
    private void handleIntent(Intent intent) {
        // Set first, so a null intent still counts as handled and onResume will not retry it.
        intentHandled = true;
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if (TextUtils.equals("openFileInFolder", action)) {
            fromExternalIntent = true;
            String path = intent.getStringExtra("path");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            webTransferMake = intent.getBooleanExtra("web_transfer_make", false);
            File file = new File(path);
            // A file path opens its parent folder and a folder path opens itself; a missing path
            // or file does nothing.
            if (file.exists()) {
                Bundle extra = new Bundle();
                extra.putBoolean("FromLatestFile", true);
                openStorageFolder(file.isDirectory() ? file.getAbsolutePath() : file.getParentFile().getAbsolutePath(), "main_ui", "main_ui");
            }
        } else if (intent.getBooleanExtra("notifyDiskClean", false)) {
            // Message 2, 500 ms later, asks for garbage-cleaning consent and selects home tab 0.
            notifyDiskClean = true;
            handler.sendEmptyMessageDelayed(2, 500L);
            EventTracker.trackSource("storage_crisis_noti");
        } else if (intent.getBooleanExtra("recentTab", false)) {
            // Message 3 selects home tab 1. Message 5, sent five seconds later, is consumed by
            // handleMessage with no further work.
            handler.sendEmptyMessageDelayed(3, 500L);
            if (intent.getBooleanExtra("backFormNewFileResult", false)) {
                handler.sendEmptyMessageDelayed(5, 5000L);
            }
        } else if (intent.getBooleanExtra("disk_analyse_result", false)) {
            // Result types map to pages: 4 app list, 2 video list, 3 image list, 1 music list, 5
            // the analysis result fragment. Any other type only sets diskResultPending, so back
            // still returns the type to the caller.
            int resultType = intent.getIntExtra("disk_analyse_result_type", 0);
            diskResultPending = true;
            diskResultType = resultType;

            if (resultType == 4) {
                UsageReporter.logClick("application_tab", "clean_result_ui", null, null);
                UsageReporter.logShow("app_list", "clean_result_ui", null);
                handler.sendEmptyMessageDelayed(7, 100L);
            } else if (resultType == 2) {
                UsageReporter.logClick("video_tab", "clean_result_ui", null, null);
                UsageReporter.logShow("video_list", "clean_result_ui", null);
                handler.sendEmptyMessageDelayed(8, 100L);
            } else if (resultType == 3) {
                UsageReporter.logClick("images_tab", "clean_result_ui", null, null);
                UsageReporter.logShow("image_list", "clean_result_ui", null);
                handler.sendEmptyMessageDelayed(9, 100L);
            } else if (resultType == 1) {
                UsageReporter.logClick("music_tab", "clean_result_ui", null, null);
                UsageReporter.logShow("music_list", "clean_result_ui", null);
                handler.sendEmptyMessageDelayed(10, 100L);
            } else if (resultType == 5) {
                Message message = handler.obtainMessage();
                message.what = 11;
                handler.sendMessageDelayed(message, 100L);
            }
        } else if (TextUtils.equals("shortcutFileStorageAction", action)) {
            // Only the first storage root opens, and only when it is non-empty.
            List<String> roots = StoragePaths.getStorageRoots();
            if (roots != null && roots.size() > 0 && !TextUtils.isEmpty(roots.get(0))) {
                openStorageFolder(roots.get(0), "main_ui", "shortcut");
            }
        } else if (TextUtils.equals("lockerDiskCleanAction", action)) {
            openCleanByFeature(false, "locker_disk_clean");
        } else if (TextUtils.equals("NotificationDiskCleanAction", action)) {
            openCleanByFeature(false, "notify_disk_clean");
        } else if (TextUtils.equals("shortcutDiskCleanAction", action)) {
            // Posted to the decor view so the clean flow starts after the current UI pass.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    openCleanByFeature(false, "shortcut");
                }
            });
        } else if (TextUtils.equals("shortcutSearchFileAction", action)) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showSearch();
                    UsageReporter.logShow("main_search", "shortcut", null);
                }
            });
        } else if (TextUtils.equals("show_disk_analyse_action", action)) {
            webTransferMake = intent.getBooleanExtra("web_transfer_make", false);
            openCleanByFeature(false, "phone_u_disk");
        }
    }

    /**
     * Guard checks come first. If any fails, skipCreate is set and the base onCreate still runs,
     * since the platform requires it, before returning; a non-zero block reason also finishes the
     * activity. Otherwise the method binds views and listeners, registers with EventBus, installs
     * homeFragment as the first fragment, and schedules delayed setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean legacyTarget = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(legacyTarget, getClass().getName())) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(legacyTarget, getClass().getName())) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppUtils.getBlockReason(this) != 0) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        // Drop the saved fragment state so fragments are rebuilt from scratch
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // Created before super.onCreate; the pref reads below use the holder's activity as their
        // context.
        exitReceiverHolder = new ExitReceiverHolder(this);

        System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        setContentView(R.layout.filemanager_file_explorer);
        if (ApiCompat.isKitKatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ShortcutHelper.createTransferShortcut(this, false);
            ShortcutHelper.createWebTransferShortcut(this, false);
        }

        // 600 ms after creation, ReceiverRegistration runs for the holder; onDestroy unregisters
        // the holder's exitReceiver and drops its activity.
        Task.delay(600L).onSuccess(new ReceiverRegistration(exitReceiverHolder));

        // The static list mode and sort order of HomeStorageFragment are reloaded from prefs, with
        // the current static values as defaults.
        HomeStorageFragment.listMode = PrefsUtil.getBoolean(exitReceiverHolder.activity, "files_recycler_is_list",
                HomeStorageFragment.listMode);

        HomeStorageFragment.sortOrder = PrefsUtil.getInt(exitReceiverHolder.activity,
                "files_recycler_sorter", HomeStorageFragment.sortOrder);

        if (ApiCompat.isKitKatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        titleText = (TextView) findViewById(cn.tranpus.R.id.tvTitleBarText);
        titleAd = (AdMiniView) findViewById(R.id.miniTitleAd);
        shadowView = findViewById(cn.tranpus.R.id.vShadow);
        adDivider = findViewById(R.id.adTitleDivider);
        menuIndicator = (ImageView) findViewById(R.id.ivMenuIndicator);
        menuGuidePoint = (ImageView) findViewById(R.id.ivMenu_guide_point);
        menuIndicator.setOnClickListener(this);

        exitSelectIcon = (ImageView) findViewById(R.id.ivExitSelect);
        exitSelectIcon.setOnClickListener(this);

        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        searchIcon.setOnClickListener(this);

        moreMenuIcon = (ImageView) findViewById(R.id.ivMoreMenu);
        moreMenuIcon.setOnClickListener(this);

        selectAllIcon = (ImageView) findViewById(R.id.ivSelectAll);
        selectAllIcon.setOnClickListener(this);

        bottomOperationBar = findViewById(R.id.vBottomOperation);
        cutButton = findViewById(R.id.vOperationCut);
        copyButton = findViewById(R.id.vOperationCopy);
        deleteButton = findViewById(R.id.vOperationDelete);
        moreOperationView = (TextView) findViewById(R.id.vOperationMore);
        cutButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moreOperationView.setOnClickListener(this);
        transferFab = (FAB) findViewById(R.id.transferFloatButton);
        // The FAB's size is known only after the first layout. The listener removes itself so it
        // runs once, stores fabBottomOffset, and then performs the first show, which returns early
        // until this value is set.
        transferFab.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        transferFab.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) transferFab
                                .getLayoutParams();
                        if (params != null) {
                            fabBottomOffset = transferFab.getHeight()
                                    + params.bottomMargin;
                        } else {
                            fabBottomOffset = transferFab.getHeight();
                        }
                        showFloatButtonAnimated();
                    }
                });
        transferFab.setOnClickListener(this);
        statusBarHelper = new StatusBarTint(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer fragment comes from the layout and gets the DrawerLayout before the shadow
        // drawable is set on it.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        NavigationDrawerFragment fragment = drawerFragment;
        fragment.drawerLayout = drawerLayout;
        DrawerLayout layout = fragment.drawerLayout;
        Drawable shadow = ContextCompat.getDrawable(layout.getContext(), R.drawable.drawer_shadow);
        layout.setDrawerShadow(shadow, Gravity.START);
        drawerDimColor = getResources().getColor(
                R.color.drawer_dim_color);
        drawerLayout.setScrimColor(drawerDimColor);
        drawerLayout.setDrawerListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        EventBus.getDefault().register(this);
        // homeFragment is null on every fresh create, so it becomes the first fragment;
        // switchFragment adds it with no back stack entry because currentFragment is still null.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            switchFragment(homeFragment);
        }
        // Seeds fromExternalIntent from the launch extra; an openFileInFolder intent handled later
        // sets it to true.
        fromExternalIntent = getIntent().getBooleanExtra("internal", false);
        if (requestQueue == null) {
            requestQueue = RequestQueueHolder.getInstance(this).getRequestQueue();
        }

        // NoOpImageCache keeps no bitmaps in memory, so each title ad image goes through the
        // shared Volley queue.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new NoOpImageCache());
        }
        titleAd.setImageLoader(imageLoader);

        // Also runs once: the operation bar is shifted down by its own height, and the FAB gets
        // one fifth of the bar's width. Example: a 1080 px bar gives a 216 px FAB.
        bottomOperationBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        bottomOperationBar.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        int height = bottomOperationBar.getHeight();
                        bottomOperationBar.setTranslationY(height);
                        int tabWidth = bottomOperationBar.getWidth() / 5;
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) transferFab
                                .getLayoutParams();
                        if (lp != null) lp.width = tabWidth;
                        transferFab.setLayoutParams(lp);
                    }
                });

        // 600 ms after creation, DualRefreshContinuation runs for this activity on the UI thread.
        Task.delay(600L).onSuccess(new DualRefreshContinuation(this), Task.UI_THREAD_EXECUTOR);
        // Created after the first fragment switch, so it exists before the first onResume reads
        // it.
        guideManager = new GuideDialogListener();
        ConfigSdk.init((Application) TheApplication.appContext);
        ConfigSdk.register(getApplication(), ConfigProvider.class);
    }

    /**
     * Each start schedules NeptuneStartContinuation for the exit receiver holder 700 ms later on
     * the Bolts background executor.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ExitReceiverHolder holder = this.exitReceiverHolder;
        System.currentTimeMillis();
        Task.delay(700L).onSuccess(new NeptuneStartContinuation(holder), Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Opens the search popup at the top of the window, locks the drawer closed, ends any selection
     * or paste mode, and tints the status bar on KitKat and later.
     */
    private void showSearch() {
        setDrawerOpen(true);
        ensureSearchView();
        if (getWindow() != null && getWindow().getDecorView() != null) {
            View decorView = getWindow().getDecorView();
            searchPopup.reset();
            searchPopup.showAtLocation(decorView, Gravity.TOP, 0, 0);
            EventTracker.trackButton(currentFragment, "search_btn", false);
        }
        searchShowing = true;
        if (selectMode || currentFragment instanceof BaseExpandableListAdapter
                && ((BaseExpandableListAdapter) currentFragment).isSelecting()) {
            clearSelection(false);
        }
        if (pasteMode) {
            cancelPaste();
        }
        if (ApiCompat.isKitKatOrLater()) {
            setStatusBarTint(true);
        }
    }

    /**
     * true paints the tint view with BAR_COLOR when the helper is enabled and shows it; false only
     * hides it.
     */
    private void setStatusBarTint(boolean on) {
        if (on) {
            if (statusBarHelper.enabled) {
                statusBarHelper.tintView.setBackgroundColor(BAR_COLOR);
            }
            statusBarHelper.setTintVisible(true);
            return;
        }
        statusBarHelper.setTintVisible(false);
    }

    /**
     * Dims or restores the active operation buttons: in mode 1 the three app popup buttons,
     * otherwise the bar buttons and the FAB. 0.2 marks no selection and 1.0 a selection; the bar
     * case is skipped when the cut button already has that alpha.
     */
    public final void setOperationAlpha(float alpha) {
        if (mode == 1) {
            bottomPopup.transferView.setAlpha(alpha);
            bottomPopup.uninstallView.setAlpha(alpha);
            bottomPopup.detailsView.setAlpha(alpha);
        } else if (cutButton.getAlpha() != alpha) {
            cutButton.setAlpha(alpha);
            copyButton.setAlpha(alpha);
            deleteButton.setAlpha(alpha);
            moreOperationView.setAlpha(alpha);
            transferFab.setAlpha(alpha);
        }
    }

    /**
     * Unlocks the drawer, hides the popup and drops the tint; the search text is kept until the
     * popup is reset by showSearch.
     */
    private void hideSearch() {
        setDrawerOpen(false);
        searchShowing = false;
        ensureSearchView();
        searchPopup.hide();
        if (ApiCompat.isKitKatOrLater()) {
            setStatusBarTint(false);
        }
    }

    /**
     * True if any of three selection sources holds an item: selectedPaths, the home fragment's
     * selection, or an expandable-list fragment's own selection.
     */
    private boolean hasSelection() {
        return !selectedPaths.isEmpty() || homeFragment.hasSelectedItems()
                || currentFragment instanceof BaseExpandableListAdapter
                && ((BaseExpandableListAdapter) currentFragment).hasSelectedItems();
    }

    /**
     * Math.abs makes a clock set backwards count as elapsed time too. Example: a scan 4 minutes
     * ago opens the result page directly with type 4097; a scan 6 minutes ago starts the analysing
     * dialog and a fresh scan.
     */
    public final void checkAndAnalyse(String path) {
        long lastScan = CleanPrefs.getTime(this, "s_k_p_d_c_t");
        // Rescan when the last scan is older than five minutes
        if (Math.abs(System.currentTimeMillis() - lastScan) > 300000L) {
            analyseStorage(path);
            CleanScanManager.getInstance(appContext).startScan();
            return;
        }
        openDiskAnalyseResult(path, 4097);
    }

    /**
     * Starts an analysis run: it preloads an ad for the result page when enabled, starts
     * ScanProgressController's timed progress, and shows the analysing dialog, whose finish
     * callback opens the result page with type 4098.
     */
    private void analyseStorage(final String path) {
        UsageReporter.logClick("analyse_btn", "storage_usage_card", "category_tab", null);

        AnalyzeAdLoader ad = AnalyzeAdLoader.getInstance(appContext);
        if (AnalyzeAdConfig.getInstance(ad.context).isEnabled()) {
            // A cached ad that has expired, been shown or been used goes to AdCacheManager under
            // the placement name and is dropped, so a fresh load can start.
            if (ad.cachedAd != null && (ad.cachedAd.isExpired() || ad.cachedAd.isShown() || ad.cachedAd.isUsed())) {
                AdCacheManager.getInstance().put("SFM-Analyze-Inter-015", ad.cachedAd);
                ad.cachedAd = null;
            }
            // A new batch load starts only when no usable ad is cached and no load is running; a
            // finished loader is destroyed first.
            if (!ad.hasCachedAd() && !(ad.batchLoader != null && ad.batchLoader.loading)) {
                if (ad.batchLoader != null) {
                    ad.batchLoader.destroy();
                    ad.batchLoader = null;
                }
                AnalyzeAdConfig c = AnalyzeAdConfig.getInstance(ad.context);
                String remoteAdIdStrategy = c.get("aia.ad.id.strategy", "");
                // The strategy id comes from local config, falling back to the channel map when
                // that is empty; the result serves as default for the remote value.
                String defStrategyID = TextUtils.isEmpty(remoteAdIdStrategy)
                        ? ChannelStrategyMap.getInstance(c.context).get("aia.ad.id.strategy")
                        : remoteAdIdStrategy;
                String adUnit = c.remoteConfig.getValue(c.context, "7H41KfW", "7aTBUQV", defStrategyID);
                long defaultTimeout = c.getLong("aia.source.timeout.second", 20L);
                long timeOutSecond = c.remoteConfig.getValue(c.context, "vmooIn", defaultTimeout);
                // Non-positive timeouts fall back to 20 s. Example: a remote 0 gives 20000 ms, and
                // a remote 15 gives 15000 ms.
                long requestTimeOutMs = (timeOutSecond <= 0L ? 20L : timeOutSecond) * 1000L;
                String expireStrategy = c.get("aia.expire.strategy", "");
                String defaultExpire = TextUtils.isEmpty(expireStrategy) ? "" : expireStrategy;
                expireStrategy = c.remoteConfig.getValue(c.context, "3PjbS1g", defaultExpire);
                long defaultWaiting = c.getLong("aia.best.waiting.time.second", 5L);
                long bestWaitingTimeSeconds = c.remoteConfig.getValue(c.context, "kiImW", defaultWaiting);
                // Same rule for the best waiting time, with a 5 s fallback: a remote -1 gives 5000
                // ms.
                long bestWaitingTimeMs = (bestWaitingTimeSeconds <= 0L ? 5L : bestWaitingTimeSeconds) * 1000L;
                int defaultParallel = c.getInt("aia.is.parallel", 0);
                long isParallel = c.remoteConfig.getValue(c.context, "laoh8gP", (long) defaultParallel);
                // Only exactly 1 enables parallel requests, and values outside 0..1 count as 0.
                // Example: 2 gives false. The check flag below follows the same rule.
                boolean parallelRequest = (isParallel < 0L || isParallel > 1L ? 0L : isParallel) == 1L;
                int defaultCheckFb = c.getInt("aia.is.checkfb", 0);
                long isCheckFb = c.remoteConfig.getValue(c.context, "LGKXjig", (long) defaultCheckFb);
                boolean checkfbIntercept = (isCheckFb < 0L || isCheckFb > 1L ? 0L : isCheckFb) == 1L;
                AdSpec.AdSpecBuilder builder = new AdSpec.AdSpecBuilder().setAdUnit(adUnit, requestTimeOutMs);
                builder.expireStrategy = expireStrategy;
                AdCachePolicy.AdCachePolicyBuilder adCachePolicyBuilder = new AdCachePolicy.AdCachePolicyBuilder();
                adCachePolicyBuilder.bestWaitingMs = bestWaitingTimeMs;
                adCachePolicyBuilder.parallel = parallelRequest;
                adCachePolicyBuilder.checkFb = checkfbIntercept;
                builder.cachePolicy = adCachePolicyBuilder.build();
                AdSpec adSpec = builder.build();

                ad.batchLoader = new AdBatchLoader(ad.context, adSpec, "SFM-Analyze-Inter-015");
                AdBatchLoader loader = ad.batchLoader;
                if (loader != null) {
                    loader.load(new AnalyzeAdLoader.LoadListener(ad));
                }
            }
        }
        homeFragment.restoreHeader();
        ScanProgressController controller = ScanProgressController.getInstance(appContext);
        // adShown keeps this from starting twice. The progress animator runs from 0 to 0.9 over
        // the interval, message 1 goes to the controller's handler when the interval ends, and the
        // receiver listens for action_ad_finished. Example: an interval of 10 s gives a 10000 ms
        // animation.
        if (!controller.adShown) {
            controller.adShown = true;
            if (controller.resetAnimator != null) {
                AnimatorUtils.cancel(controller.resetAnimator);
            }
            AnalyzeAdConfig config = AnalyzeAdConfig.getInstance(controller.context.getApplicationContext());
            long defaultInterval = config.getLong("aia.dialog.lasting.interval.sec", 10L);
            long interval = config.remoteConfig.getValue(config.context, "bHPWMXg", defaultInterval);
            long limit = (interval <= 0L ? 10L : interval) * 1000L;
            if (controller.progressAnimator == null) {
                controller.progressAnimator = ObjectAnimator.ofFloat(new float[]{0.0F, 0.9F});
                controller.progressAnimator.setDuration(limit);
                controller.progressAnimator.addUpdateListener(controller.updateListener);
                controller.progressAnimator.start();
            }
            controller.handler.sendEmptyMessageDelayed(1, limit);
            IntentFilter intentFilter = new IntentFilter("action_ad_finished");
            LocalBroadcastManager.getInstance(controller.context).registerReceiver(controller.adReceiver, intentFilter);
        }

        // The dialog is built once per activity and reused; its finish listener keeps the path
        // from the first call, which is used only for logging in openDiskAnalyseResult.
        if (analysingDialog == null) {
            analysingDialog = new AnalysingDialog(this);
            analysingDialog.onFinishListener = new AnalysingDialog.FinishListener() {
                @Override
                public void onFinish() {
                    showAdThenAnalyse(path);
                }
            };
        }
        DialogManager2.show(analysingDialog);
    }

    /**
     * When resumed, it logs, marks category counts stale so they reload on return, asks the home
     * header to restore, and starts the result activity with the type. Otherwise it stores the
     * folder and lets onResume retry.
     */
    private void openDiskAnalyseResult(String argDir, int fromType) {
        if (resumed) {
            UsageReporter.logShow("clean_result_ui", argDir, null);
            categoryRefreshPending = true;
            homeFragment.needsHeaderRestore = true;
            Intent intent = new Intent(this, DiskAnalyseResultActivity.class);
            intent.putExtra("jump_analyse_result_type", fromType);
            startActivity(intent);

            pendingAnalyse = false;
            return;
        }
        pendingAnalyse = true;
        this.pendingAnalyseDir = argDir;
    }

    private void showAdThenAnalyse(String path) {
        openDiskAnalyseResult(path, 4098);
    }

    /**
     * Single entry point for every clickable view and popup item, told apart by id. ClickThrottle
     * drops clicks that come too fast, and any open home guide closes first.
     */
    @Override
    public void onClick(View v) {
        if (!ClickThrottle.allowClick()) {
            return;
        }
        homeFragment.dismissGuide();
        switch (v.getId()) {
            case R.id.ivCloseSearch: {
                // An empty box closes search. Otherwise a new result fragment searches up to two
                // storage roots, and the query becomes the title.
                String text = searchPopup.inputView.getText().toString();
                if (text.length() == 0) {
                    hideSearch();
                    return;
                }
                SearchResultFragment fragment = new SearchResultFragment();
                Bundle bundle = new Bundle();
                bundle.putString("query", text);
                ArrayList<String> paths = new ArrayList<String>();
                if (primaryPath != null) {
                    paths.add(primaryPath.path);
                }
                if (secondaryPath != null) {
                    paths.add(secondaryPath.path);
                }
                bundle.putStringArrayList("paths", paths);
                fragment.setArguments(bundle);
                switchFragment(fragment);
                setTitle(text);
                hideSearch();
                break;
            }
            // Passes the opposite of allSelected to the listener; this method does not change the
            // icon itself.
            case R.id.ivSelectAll:
                if (selectAllListener != null) {
                    selectAllListener.onSelectAll(!allSelected);
                }
                break;
            case R.id.ivExitSelect:
                if (selectionBarShown) {
                    hideSelectionBar(true);
                }
                setMode(0);
                break;
            case R.id.ivMoreMenu: {
                ensureMoreMenu();
                MoreMenuPopup popup = morePopup;
                ImageView anchor = moreMenuIcon;
                // 3 is Gravity.LEFT; the gravity overload of showAsDropDown exists only from
                // KitKat, so older versions use the two-offset form.
                if (ApiCompat.isKitKatOrLater()) {
                    popup.showAsDropDown(anchor, 3, 0, 0);
                } else {
                    popup.showAsDropDown(anchor, 0, 0);
                }
                EventTracker.trackButton(currentFragment, "setting_btn", false);
                break;
            }
            case R.id.ivSearch:
                showSearch();
                break;
            case R.id.btnClearInput:
                searchPopup.clearInput();
                break;
            case R.id.ivMenuIndicator:
                // showMenuIcon is false while a fragment is on the back stack, and the icon then
                // acts as back.
                if (showMenuIcon) {
                    drawerLayout.setVisibility(View.VISIBLE);
                    boolean showLocker = SmartLockerGate.getInstance(getApplicationContext()).shouldShowLocker();
                    EventTracker.trackButton(currentFragment, "sidebar_menu_btn", showLocker);
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerFragment.setUserVisibleHint(false);
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        // Tells onDrawerOpened that this open was already logged.
                        drawerOpenedByUser = true;
                        drawerFragment.setUserVisibleHint(true);
                        drawerLayout.openDrawer(Gravity.START);
                        UsageReporter.logShow("sidebar_menu", null, null);
                    }
                } else {
                    onBackPressed();
                }
                break;
            case R.id.newFolder:
                dismissMoreMenu();
                clearSelection(false);
                if (operationListener != null) {
                    operationListener.onNewFolder();
                }
                break;
            case R.id.sortBy:
                dismissMoreMenu();
                clearSelection(false);
                if (operationListener != null) {
                    operationListener.onSort();
                }
                break;
            // Copy and cut differ only in cutMode, which the background paste reads after each
            // copy to decide whether the source is deleted.
            case R.id.vOperationCopy:
                if (!hasSelection()) {
                    ViewUtils.toastResource(appContext, R.string.toast_select_none);
                    return;
                }
                cutMode = false;
                startPaste(true);
                break;
            case R.id.vOperationCut:
                if (!hasSelection()) {
                    ViewUtils.toastResource(appContext, R.string.toast_select_none);
                    return;
                }
                cutMode = true;
                startPaste(true);
                break;
            case R.id.vStartPaste:
                setMode(0);
                if (operationListener != null) {
                    operationListener.onPaste();
                }
                cancelPaste();
                break;
            case R.id.vCancelPaste:
                cancelPaste();
                break;
            // Builds the more popup for the current selection. It counts items from the first
            // non-empty source, then sets the rename, compress/extract, share, open and
            // show-in-folder entries before showing the popup and tinting the bar.
            case R.id.vOperationMore: {
                if (!hasSelection()) {
                    ViewUtils.toastResource(appContext, R.string.toast_select_none);
                    return;
                }
                // Source order: an expandable-list fragment's selection, else selectedPaths, else
                // the home fragment's selection. The single-item paths below read the same order.
                int selItemCount;
                if (currentFragment instanceof BaseExpandableListAdapter) {
                    selItemCount = ((BaseExpandableListAdapter) currentFragment)
                            .getSelectedItems().size();
                } else if (!selectedPaths.isEmpty()) {
                    selItemCount = selectedPaths.size();
                } else {
                    selItemCount = homeFragment.getSelectedItems().size();
                }

                ensureOperationPopup();
                if (showMoreOption) {
                    // Rename appears only for exactly one item; with no items counted, it follows
                    // currentFragment.keepsOnBack().
                    if (selItemCount > 0) {
                        operationPopup.setRenameVisibility(selItemCount == 1 ? View.VISIBLE
                                : View.GONE);
                    } else {
                        operationPopup
                                .setRenameVisibility(currentFragment.keepsOnBack() ? View.VISIBLE
                                        : View.GONE);
                    }
                }
                if (showShareOption) {
                    operationPopup.setCompressionVisibility(View.VISIBLE);
                }
                ensureOperationPopup();
                // More than one item always means compress. A single name that MimeIcons.isZip
                // accepts switches the entry to extract. With zero items, the label stays as it
                // was.
                if (selItemCount > 1) {
                    operationPopup.isExtract = false;
                    operationPopup.setCompressionText(getString(R.string.filemanager_compression));
                } else if (selItemCount == 1) {
                    String path;
                    if (currentFragment instanceof BaseExpandableListAdapter) {
                        path = ((BaseExpandableListAdapter) currentFragment).getSelectedItems().iterator().next()
                                .getFile().getAbsolutePath();
                    } else if (!selectedPaths.isEmpty()) {
                        path = selectedPaths.iterator().next();
                    } else {
                        path = homeFragment.getSelectedItems().iterator().next().getFile().getAbsolutePath();
                    }
                    File file = new File(path);
                    if (MimeIcons.isZip(file.getName())) {
                        operationPopup.isExtract = true;
                        operationPopup.setCompressionText(getString(R.string.filemanager_decompression));
                    } else {
                        operationPopup.isExtract = false;
                        operationPopup.setCompressionText(getString(R.string.filemanager_compression));
                    }
                }

                updateOperationPopup(selItemCount);

                ensureOperationPopup();
                if (selItemCount == 1) {
                    String path;
                    if (currentFragment instanceof BaseExpandableListAdapter) {
                        path = ((BaseExpandableListAdapter) currentFragment).getSelectedItems().iterator().next()
                                .getFile().getAbsolutePath();
                    } else if (!selectedPaths.isEmpty()) {
                        path = selectedPaths.iterator().next();
                    } else {
                        path = homeFragment.getSelectedItems().iterator().next().getFile().getAbsolutePath();
                    }
                    File file = new File(path);
                    // Open shows only for a single regular file; a folder hides it.
                    if (file.isFile()) {
                        operationPopup.setOpenVisibility(View.VISIBLE);
                    } else {
                        operationPopup.setOpenVisibility(View.GONE);
                    }
                    // Show-in-folder needs showOpenAction from the fragment type and a path that
                    // FileOpener does not treat as an app path.
                    if (showOpenAction && !FileOpener.isAppPath(path)) {
                        operationPopup.setShowInFolderVisibility(View.VISIBLE);
                    }
                } else {
                    operationPopup.setOpenVisibility(View.GONE);
                }

                ensureOperationPopup();
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    operationPopup.show(getWindow().getDecorView());
                }
                if (ApiCompat.isKitKatOrLater()) {
                    setStatusBarTint(true);
                }
                break;
            }
            case R.id.vOperationOpenAction: {
                dismissOperationPopup();
                String path;
                if (currentFragment instanceof BaseExpandableListAdapter) {
                    path = ((BaseExpandableListAdapter) currentFragment).getSelectedItems().iterator().next()
                            .getFile().getAbsolutePath();
                } else if (!selectedPaths.isEmpty()) {
                    path = selectedPaths.iterator().next();
                } else {
                    path = homeFragment.getSelectedItems().iterator().next().getFile().getAbsolutePath();
                }
                FileOpener.openFile(this, path);
                setMode(0);
                break;
            }
            // Fragments whose isActive() is true delete through the listener; otherwise the
            // activity confirms and deletes itself.
            case R.id.vOperationDelete:
                if (!hasSelection()) {
                    ViewUtils.toastResource(appContext, R.string.toast_select_none);
                    return;
                }
                if (currentFragment.isActive() && operationListener != null) {
                    operationListener.onDelete();
                    return;
                }
                deleteSelected(true);
                break;
            case R.id.vOperationRename:
                dismissOperationPopup();
                if (currentFragment.isActive() && operationListener != null) {
                    operationListener.onRename();
                    return;
                }
                renameSelected(true);
                break;
            // Builds LocalFile entries from the selection and shows an InfoDialog flagged single
            // when exactly one item is selected; needsRefresh is set on both branches.
            case R.id.vOperationDetails:
                dismissOperationPopup();
                if (currentFragment.isActive() && operationListener != null) {
                    operationListener.onDetails();
                } else {
                    HashSet<FileItem2> set;
                    if (currentFragment instanceof AbstractFileFragment) {
                        set = homeFragment.getSelectedItems();
                    } else {
                        set = ((BaseExpandableListAdapter) currentFragment).getSelectedItems();
                    }
                    BaseFragment fragment = currentFragment;
                    if (set != null && !set.isEmpty()) {
                        String page = AnalyticsReporter.getPageName(fragment);
                        String items = AnalyticsReporter.getTypeName(set);
                        if (!TextUtils.isEmpty(page)) {
                            UsageReporter.logOperation(items, "check_detail", page);
                        }
                    }
                    if (set.size() == 0) {
                        return;
                    }
                    Iterator<FileItem2> iterator = set.iterator();
                    ArrayList<FileEntry> files = new ArrayList<FileEntry>();
                    while (iterator.hasNext()) {
                        files.add(new LocalFile(this, iterator.next().getFile()));
                    }
                    if (destroyed || isFinishing()) {
                        return;
                    }
                    if (detailDialog != null) {
                        DialogManager2.dismiss(detailDialog);
                    }
                    detailDialog = new InfoDialog(this, files, files.size() == 1);
                    DialogManager2.show(detailDialog);
                }
                needsRefresh = true;
                break;
            case R.id.vOperationCompression:
                startCompression(true);
                break;
            // The path array is built before setMode(0) clears the selection. sharePaths is
            // non-null only when updateOperationPopup found no folder, and it is dropped after
            // sharing.
            case R.id.vOperationShareAction: {
                dismissOperationPopup();
                HashSet<String> paths = (HashSet<String>) operationPopup.sharePaths;
                String[] pathsArray = new String[paths.size()];
                paths.toArray(pathsArray);
                FileOpener.shareFiles(appContext, pathsArray);
                setMode(0);

                operationPopup.sharePaths = null;
                BaseFragment fragment = currentFragment;
                if (paths != null && !paths.isEmpty()) {
                    String page = AnalyticsReporter.getPageName(fragment);
                    String items = AnalyticsReporter.getTypeName(paths);
                    if (!TextUtils.isEmpty(page)) {
                        UsageReporter.logOperation(items, "share", page);
                    }
                }
                break;
            }
            // Reopens this activity on the selected path through startWithPath, then leaves
            // selection.
            case R.id.vOperationShowInFolder: {
                String selPath;
                if (currentFragment instanceof BaseExpandableListAdapter) {
                    selPath = ((BaseExpandableListAdapter) currentFragment).getSelectedItems().iterator().next()
                            .getFile().getAbsolutePath();
                } else if (!selectedPaths.isEmpty()) {
                    selPath = selectedPaths.iterator().next();
                } else {
                    selPath = homeFragment.getSelectedItems().iterator().next().getFile().getAbsolutePath();
                }
                startWithPath(appContext, selPath);
                setMode(0);
                break;
            }
            // In mode 2 the selection goes to transfer, in mode 0 the transfer main screen opens,
            // and in other modes the click is only logged.
            case R.id.transferFloatButton:
                if (mode == 2) {
                    if (!hasSelection()) {
                        ViewUtils.toastResource(appContext, R.string.toast_select_none);
                        return;
                    }
                    sendSelectedViaTransfer();
                } else if (mode == 0) {
                    Intent intent = new Intent(this,
                            TransferMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("internal", true);
                    startActivity(intent);
                }
                EventTracker.trackButton(currentFragment, "turbo_transfer", false);
                break;
            case R.id.op_app_details:
                if (!hasSelection()) {
                    ViewUtils.toastResource(appContext, R.string.toast_select_none);
                    return;
                }
                showAppDetails();
                break;
            case R.id.op_uninstall_app:
                if (!hasSelection()) {
                    ViewUtils.toastResource(appContext, R.string.toast_select_none);
                    return;
                }
                uninstallSelectedApps();
                break;
            case R.id.op_turbo_transfer:
                if (!hasSelection()) {
                    ViewUtils.toastResource(appContext, R.string.toast_select_none);
                    return;
                }
                UsageReporter.logOperation("apps", "send", "app_list");
                sendSelectedViaTransfer();
                break;
            default:
                break;
        }
    }

    /**
     * The selection is copied into a new set, so clearing it later does not change what gets
     * deleted. With showDialog, the delete runs on a new thread after OK; without it, as in the
     * permission replay from onActivityResult, it runs on the calling thread. The delete ad is
     * preloaded first, and the analytics line is written whether or not the user confirms.
     */
    private void deleteSelected(boolean showDialog) {
        final HashSet<FileItem2> set;
        if (currentFragment instanceof AbstractFileFragment) {
            set = new HashSet<FileItem2>(homeFragment.getSelectedItems());
        } else {
            set = new HashSet<FileItem2>(((BaseExpandableListAdapter) currentFragment).getSelectedItems());
        }

        int count = set.size();
        // Example: 1 item uses the one-file text, and 3 items put 3 into the plural text.
        String msg = count == 1 ? getString(R.string.dialog_filemanager_delete_content_1_file)
                : getString(R.string.dialog_filemanager_delete_content_x_files,
                Integer.valueOf(count));
        if (destroyed || isFinishing()) {
            return;
        }
        FileDelNativeAdUtil.getInstance(getApplicationContext()).loadAd();
        if (deleteDialog != null) {
            DialogManager2.dismiss(deleteDialog);
        }

        if (showDialog) {
            deleteDialog = new SimpleDialog(this)
                    .setTitleText(R.string.dialog_filemanager_delete_title)
                    .setContent((CharSequence) msg)
                    .setLeftButton(cn.tranpus.R.string.cancel, null)
                    .setRightButton(cn.tranpus.R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            deleteFiles(set);
                                        }
                                    }.start();
                                }
                            });
            DialogManager2.show(deleteDialog);
        } else {
            deleteFiles(set);
        }

        String page = AnalyticsReporter.getPageName(currentFragment);
        if (set.isEmpty()) {
            return;
        }
        String items = AnalyticsReporter.getTypeName(set);
        if (!TextUtils.isEmpty(page)) {
            UsageReporter.logOperation(items, "delete", page);
        }
    }

    /**
     * Runs off the UI thread except for posted runnables: ShowDialogRunnable goes first, then for
     * each item the MediaStore row, the file, and for type 12 or 11 items the image or video entry
     * are removed. A failed file only clears allOkay. An exception stops the loop, records
     * onDeleteFiles for replay and shows a failed result.
     */
    private void deleteFiles(HashSet<FileItem2> set) {
        runOnUiThread(new ShowDialogRunnable(this));
        try {
            boolean allOkay = true;
            Iterator<FileItem2> iterator = set.iterator();
            while (iterator.hasNext()) {
                FileItem2 item = iterator.next();
                // Deleted files also lose their MediaStore row, so galleries stop listing them.
                MediaStoreCleaner.remove(appContext, item);
                File file = item.getFile();
                if (!FileOperator.getInstance().deleteFile(file.getAbsolutePath())) {
                    allOkay = false;
                }
                if (item.fileType == 12) {
                    FileOpener.deleteImage(getApplicationContext(), file.getAbsolutePath());
                } else if (item.fileType == 11) {
                    FileOpener.deleteVideo(getApplicationContext(), file.getAbsolutePath());
                }
            }
            // The result dialog's dismiss sets needsRefresh only on full success and posts
            // PruneFilesRunnable in both cases.
            final boolean finalAllOkay = allOkay;
            showDeleteResult(allOkay, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDeleteDialogDismissed(finalAllOkay);
                }
            });
            // Clears the local copy only; the fragment's selection is untouched here.
            set.clear();
        } catch (Exception e) {
            setPendingOperation("onDeleteFiles");
            showDeleteResult(false, null);
        }
    }

    private void onDeleteDialogDismissed(boolean allOkay) {
        if (allOkay) {
            needsRefresh = true;
        }
        runOnUiThread(new PruneFilesRunnable(this));
    }

    private void showDeleteResult(final boolean allOkay,
                                  final DialogInterface.OnDismissListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.showWithListener(allOkay, listener);
            }
        });
    }

    /**
     * Used when the current fragment does not host paste mode: the selection goes straight to the
     * folder chosen in SelectDirDialog, or to the stored folder on permission replay. Items whose
     * file is null are left out.
     */
    private void copyOrCutSelected(FileEntry path) {
        HashSet<FileItem2> set;
        if (currentFragment instanceof AbstractFileFragment) {
            set = homeFragment.getSelectedItems();
        } else {
            set = ((BaseExpandableListAdapter) currentFragment).getSelectedItems();
        }

        ArrayList<FileEntry> list = new ArrayList<FileEntry>();
        for (FileItem2 item : set) {
            File file = item.getFile();
            if (file != null) {
                list.add(new LocalFile(this, file));
            }
        }
        pasteFiles(path, list);
        BaseFragment fragment = currentFragment;
        if (set == null || set.isEmpty()) {
            return;
        }
        String page = AnalyticsReporter.getPageName(fragment);
        String items = AnalyticsReporter.getTypeName(set);
        if (!TextUtils.isEmpty(page)) {
            UsageReporter.logOperation(items, cutMode ? "cut" : "copy", page);
        }
    }

    /**
     * Renames only the first item the set yields. Without a dialog, it reuses the name that a
     * failed renameFile saved in pendingArgs[0].
     */
    private void renameSelected(boolean showDialog) {
        HashSet<FileItem2> set;
        if (currentFragment instanceof AbstractFileFragment) {
            set = homeFragment.getSelectedItems();
        } else {
            set = ((BaseExpandableListAdapter) currentFragment).getSelectedItems();
        }
        if (set.size() == 0) {
            return;
        }
        FileItem2 item = set.iterator().next();
        if (isFinishing()) {
            return;
        }
        if (renameDialog != null) {
            DialogManager2.dismiss(renameDialog);
        }
        if (showDialog) {
            renameDialog = new RenameDialog(
                    this, new LocalFile(item.getFile().getPath()), null, new RenameDialog.OnRenameListener() {
                @Override
                public void onRename(FileEntry fileItem, String nameToUse) {
                    renameFile(fileItem, nameToUse);
                }
            });
            DialogManager2.show(renameDialog);
            return;
        }
        renameFile(new LocalFile(item.getFile().getPath()), pendingArgs[0]);
    }

    /**
     * The target is the parent path plus a separator plus the new name. Example: /sdcard/a.txt
     * renamed to b.txt targets /sdcard/b.txt. An exception thrown by rename saves the name and
     * opens the permission dialog; onFailure does nothing.
     */
    private void renameFile(FileEntry item, String nameToUse) {
        try {
            item.rename(item.getParent().getPath() + File.separator + nameToUse,
                    new FileEntry.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // On success, the home tab refreshes, the mode resets, the current
                            // fragment reloads and needsRefresh is set, unless the activity is
                            // finishing.
                            if (isFinishing()) {
                                return;
                            }
                            refreshCurrentFragment();
                            setMode(0);
                            currentFragment.loadData();
                            needsRefresh = true;
                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            pendingArgs = new String[]{
                    nameToUse};
            setPendingOperation("onClickRename");
        }
    }

    private void showAppDetails() {
        // Details are disabled while more than one app is selected
        if (!bottomPopup.detailsEnabled) {
            ViewUtils.toastResource(this, R.string.function_disable_title);
            return;
        }

        // Each selected AppItem opens its details screen; other items are skipped, and the mode
        // returns to 0 afterwards.
        HashSet<FileItem2> set;
        if (currentFragment instanceof AbstractFileFragment) {
            set = homeFragment.getSelectedItems();
        } else {
            set = ((BaseExpandableListAdapter) currentFragment).getSelectedItems();
        }

        if (set != null) {
            for (FileItem2 item : set) {
                if (item instanceof AppItem) {
                    UsageReporter.logClick("details", "app_list", null, null);
                    UsageReporter.logOperation("apps", "details", "app_list");
                    AppActions.showDetails(this, ((AppItem) item).packageName);
                }
            }
        }
        setMode(0);
    }

    /**
     * Starts an uninstall for each selected AppItem and logs each one; other items are skipped.
     */
    private void uninstallSelectedApps() {
        HashSet<FileItem2> set;
        if (currentFragment instanceof AbstractFileFragment) {
            set = homeFragment.getSelectedItems();
        } else {
            set = ((BaseExpandableListAdapter) currentFragment).getSelectedItems();
        }
        if (set != null) {
            for (FileItem2 item : set) {
                if (item instanceof AppItem) {
                    AppActions.uninstall(this, ((AppItem) item).packageName);
                    UsageReporter.logOperation("apps", "uninstall", "app_list");
                }
            }
        }
        setMode(0);
    }

    /**
     * Fragments whose isActive() is true hand selectedItemMap's entries to a queue selection job;
     * others add their FileItem2 objects to TransferQueue directly. Either way the transfer
     * session screen opens and the mode resets.
     */
    private void sendSelectedViaTransfer() {
        if (currentFragment.isActive()) {
            ArrayList<FileEntry> paths = new ArrayList<FileEntry>(selectedItemMap.values());
            TransferQueue queue = TransferQueue.getInstance();
            new TransferQueue.QueueSelection(queue, paths).start();
            AnalyticsReporter.reportSendItems(currentFragment, paths);
        } else {
            HashSet<FileItem2> set;
            if (currentFragment instanceof AbstractFileFragment) {
                set = homeFragment.getSelectedItems();
            } else {
                set = ((BaseExpandableListAdapter) currentFragment).getSelectedItems();
            }
            Iterator<FileItem2> iterator = set.iterator();
            ArrayList<FileItem2> paths = new ArrayList<FileItem2>();
            while (iterator.hasNext()) {
                paths.add(iterator.next());
            }
            TransferQueue.getInstance().addAll(paths);
            AnalyticsReporter.reportSendEntries(AnalyticsReporter.getPageName(currentFragment), set);
        }
        TransferSessionActivity.startWithFileExplorer(this);
        setMode(0);
    }

    public final void updateSelectAllIcon() {
        if (allSelected) {
            selectAllIcon.setImageResource(R.drawable.icon_checked_white);
        } else {
            selectAllIcon.setImageResource(R.drawable.check_white);
        }
    }

    /**
     * Acts only on the app tab with its popup showing: details are disabled above one selected
     * app, at alpha 0.2, which showAppDetails checks through detailsEnabled.
     */
    public final void updateSelectionCount(int selectedCount) {
        if (currentFragment != null && currentFragment instanceof AppTabFragment
                && bottomPopup != null && bottomPopup.isShowing()) {
            if (selectedCount > 1) {
                bottomPopup.detailsEnabled = false;
                bottomPopup.detailsView.setAlpha(0.2F);
                return;
            }
            bottomPopup.detailsEnabled = true;
            bottomPopup.detailsView.setAlpha(1.0F);
        }
    }

    /**
     * Unlike updateSelectAllIcon, this also stores the new state before choosing the icon.
     */
    public final void setAllSelected(boolean all) {
        allSelected = all;
        if (allSelected) {
            selectAllIcon.setImageResource(R.drawable.icon_checked_white);
        } else {
            selectAllIcon.setImageResource(R.drawable.check_white);
        }
    }

    public final void refreshCurrentFragment() {
        if (homeFragment != null) {
            homeFragment.refreshCurrentTab();
        }
    }

    /**
     * The first value wins; later calls are ignored while one is set.
     */
    public final void setSecondaryPath(StorageInfo path) {
        if (this.secondaryPath != null) {
            return;
        }
        this.secondaryPath = path;
    }

    /**
     * Returns to a neutral state before another page opens: it ends selection, paste and search,
     * hides the selection bar, and pops every back stack entry.
     */
    public final void exitSelection() {
        if (selectMode
                || currentFragment instanceof BaseExpandableListAdapter
                && ((BaseExpandableListAdapter) currentFragment).isSelecting()) {
            clearSelection(false);
        }
        if (pasteMode) {
            cancelPaste();
        }
        if (searchShowing) {
            hideSearch();
        }
        if (selectionBarShown) {
            hideSelectionBar(true);
        }
        popAllFragments();
    }

    public final void hideAd() {
        if (titleAd != null) {
            titleAd.setVisibility(View.GONE);
        }
        if (adDivider != null) {
            adDivider.setVisibility(View.GONE);
        }
        if (shadowView != null) {
            shadowView.setVisibility(View.GONE);
        }
    }

    public final void hideMoreButton() {
        if (moreMenuIcon != null) {
            moreMenuIcon.setVisibility(View.GONE);
        }
    }

    public final void showMoreButton() {
        if (moreMenuIcon != null) {
            moreMenuIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * There are two paths. If currentFragment.isActive() is false, the paste happens at once into
     * a folder picked in SelectDirDialog, or into pendingArgs[0] on permission replay. Otherwise
     * paste mode starts: the operation bar slides out, the selection moves into the clipboard
     * fields and is cleared, and the listener hears that paste mode began.
     */
    private void startPaste(boolean showDialog) {
        if (isFinishing() || destroyed) {
            return;
        }
        if (!currentFragment.isActive()) {
            if (selectDirDialog != null) {
                DialogManager2.dismiss(selectDirDialog);
            }
            if (showDialog) {
                selectDirDialog = new SelectDirDialog(this,
                        new SelectDirDialog.Callback() {
                            @Override
                            public void onSelected(FileEntry fileItem) {
                                copyOrCutSelected(fileItem);
                            }
                        });
                DialogManager2.show(selectDirDialog);
                return;
            }
            copyOrCutSelected(new LocalFile(pendingArgs[0]));
            return;
        }
        // mode is set to 3 directly, not through setMode, so dismissPasteBar's end listener sees 3
        // and brings up the paste popup once the bar is down.
        pasteMode = true;
        selectMode = false;
        mode = 3;
        dismissPasteBar();
        clipboardItems.clear();
        clipboardPaths.clear();
        // The clipboard takes the entries before both selection collections are cleared, so the
        // copied items survive the clear.
        Collection<FileEntry> tmpItem = selectedItemMap.values();
        clipboardItems.addAll(tmpItem);
        clipboardPaths.addAll(selectedPaths);
        selectedItemMap.clear();
        selectedPaths.clear();
        if (selectionBarShown) {
            hideSelectionBar(false);
        }
        if (operationListener != null) {
            operationListener.onPasteModeEntered();
        }

        BaseFragment fragment = currentFragment;
        HashSet<String> items = clipboardPaths;
        if (items == null || items.isEmpty()) {
            return;
        }
        String page = AnalyticsReporter.getPageName(fragment);
        String names = AnalyticsReporter.getTypeName(items);
        if (!TextUtils.isEmpty(page)) {
            UsageReporter.logOperation(names, cutMode ? "cut" : "copy", page);
        }
    }

    /**
     * Does nothing unless paste mode is on. It closes the paste popup, restores the fragment title
     * or the app name, and returns to mode 0; the clipboard fields keep their contents.
     */
    public final void cancelPaste() {
        if (!pasteMode) {
            return;
        }
        pasteMode = false;
        hideTransferPopup();
        String title = currentFragment.getTitleText();
        if (title != null) {
            setTitle(title);
        } else {
            setTitle(R.string.app_name_fm);
        }
        setMode(0);
    }

    /**
     * Pops until the stack is empty. An exception from popping, such as one after state is saved,
     * ends the loop quietly.
     */
    private void popAllFragments() {
        FragmentManager fm = getSupportFragmentManager();
        try {
            while (fm.popBackStackImmediate()) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each press undoes one layer, in order: open drawer, a non-paste mode, paste mode where it
     * applies, selection bar, search, result-only or web transfer launches (which finish),
     * fragment-level back, the back stack, a switch to home tab 0 when the current fragment is not
     * a CategoryFragment, a one-time shortcut offer, and finally a double press to exit.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        // setMode returns true only when the mode actually changed, so a press that leaves select
        // mode stops here; mode 3 is left for the paste handling below.
        if (mode != 3 && setMode(0)) {
            return;
        }

        if (pasteMode) {
            // Paste mode is cancelled by back on any non-storage fragment or at the internal or
            // external root. Elsewhere in storage, back falls through to folder navigation while
            // paste stays on.
            boolean shouldCancelPaste = true;
            if (currentFragment instanceof StorageFragment) {
                StorageFragment storageFragment = (StorageFragment) currentFragment;
                String currentPath = null;
                if (storageFragment.homeStorage != null) {
                    currentPath = storageFragment.homeStorage.currentPath;
                }
                // Outside the storage roots, back navigates folders instead of cancelling
                if (TextUtils.isEmpty(currentPath)) {
                    shouldCancelPaste = false;
                } else if (!currentPath.equals(StoragePaths.internalStoragePath)
                        && !currentPath.equals(StoragePaths.externalStoragePath)) {
                    shouldCancelPaste = false;
                }
            }
            if (shouldCancelPaste) {
                cancelPaste();
                return;
            }
        }

        if (selectionBarShown) {
            hideSelectionBar(true);
            return;
        }

        if (currentFragment != null && currentFragment instanceof AppTabFragment) {
            UsageReporter.logClick("back", "app_list", null, null);
        }

        if (searchShowing) {
            hideSearch();
            return;
        }

        // A launch that showed one result returns the stored type to its caller.
        if (diskResultPending) {
            diskResultPending = false;
            Intent intent = new Intent();
            intent.putExtra("disk_analyse_result_type", diskResultType);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        if (webTransferMake) {
            webTransferMake = false;
            finish();
            return;
        }

        if (currentFragment instanceof AbstractFileFragment) {
            if (homeFragment.onBackPressed()) {
                return;
            }
        } else {
            if (currentFragment.canGoBack()) {
                return;
            }
        }
        // hasBackStackEntries pops one entry when there is one, so this press is used up.
        if (hasBackStackEntries()) {
            return;
        }
        if (fromExternalIntent) {
            super.onBackPressed();
        }

        if (!isCategoryTab()) {
            if (homeFragment != null) {
                homeFragment.selectTab(0, true);
            }
            return;
        }
        if (!ShortcutHelper.hasShortcutFlag(this, "create_web_transfer_shortcut_state")) {
            ShortcutHelper.createWebTransferShortcut(this, false);
            return;
        }
        // Exit needs two presses within 2000 ms of uptime. Example: presses at 10000 and 11500
        // exit; at 10000 and 12500, the second one only shows the toast again.
        long now = SystemClock.uptimeMillis();
        if (now - lastBackPressTime < 2000L) {
            super.onBackPressed();
            return;
        }
        ViewUtils.showToast(appContext, getString(R.string.toast_back_again_to_exit, getString(R.string.app_name_fm)));
        lastBackPressTime = now;
    }

    private boolean isStorageTab() {
        return currentFragment != null && currentFragment instanceof StorageFragment;
    }

    private boolean isCategoryTab() {
        return currentFragment != null && currentFragment instanceof CategoryFragment;
    }

    /**
     * Pops the top back stack entry immediately and reports whether one was popped.
     * backStackChecked asks onBackStackChanged to refresh the home tab; an exception counts as
     * nothing popped.
     */
    private boolean hasBackStackEntries() {
        backStackChecked = true;
        try {
            return getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each ensure method builds its popup once and routes its item clicks to onClick; callers run
     * it before touching the field, since onDestroy sets the fields back to null.
     */
    private void ensureOperationPopup() {
        if (operationPopup == null) {
            operationPopup = new OperationPopup(this);
            operationPopup.setOnItemClickListener(this);
            operationPopup.backListener = new OperationPopup.BackListener() {
                @Override
                public void onBack() {
                    onBackPressed();
                }
            };
        }
    }

    private void ensureMoreMenu() {
        if (morePopup == null) {
            morePopup = new MoreMenuPopup(this);
            morePopup.setOnItemClickListener(this);
        }
    }

    private void ensureSortPopup() {
        if (sortMenu == null) {
            sortMenu = new PasteBarPopup(this);
            sortMenu.setOnItemClickListener(this);
        }
    }

    private void ensureSearchView() {
        if (searchPopup == null) {
            searchPopup = new SearchPopup(this, handler);
            searchPopup.closeView.setOnClickListener(this);
            searchPopup.clearView.setOnClickListener(this);
        }
    }

    private void ensureBottomPopup() {
        if (bottomPopup == null) {
            bottomPopup = new SelectionBottomPopup(this);
            bottomPopup.transferView.setOnClickListener(this);
            bottomPopup.uninstallView.setOnClickListener(this);
            bottomPopup.detailsView.setOnClickListener(this);
        }
    }

    /**
     * Always goes through ensureOperationPopup, so it is safe to call before the popup was ever
     * shown; it also drops the status bar tint.
     */
    private void dismissOperationPopup() {
        ensureOperationPopup();
        operationPopup.dismiss();
        if (ApiCompat.isKitKatOrLater()) {
            setStatusBarTint(false);
        }
    }

    /**
     * Sets share visibility for the counted items. When selectedPaths is the source, the popup
     * holds that same set object rather than a copy.
     */
    private void updateOperationPopup(int selItemCount) {
        ensureOperationPopup();
        if (selItemCount > 0) {
            HashSet<String> paths;
            if (currentFragment instanceof BaseExpandableListAdapter) {
                HashSet<FileItem2> items = ((BaseExpandableListAdapter) currentFragment).getSelectedItems();
                paths = new HashSet<String>(items.size());
                for (FileItem2 item : items) {
                    paths.add(item.getFile().getAbsolutePath());
                }
            } else if (!selectedPaths.isEmpty()) {
                paths = selectedPaths;
            } else {
                HashSet<FileItem2> items = homeFragment.getSelectedItems();
                paths = new HashSet<String>(items.size());
                for (FileItem2 item : items) {
                    paths.add(item.getFile().getAbsolutePath());
                }
            }
            // Sharing is offered only when no folder is selected
            boolean filesOnly = true;
            Iterator<String> iterator = paths.iterator();
            while (iterator.hasNext()) {
                if (new File(iterator.next()).isDirectory()) {
                    filesOnly = false;
                    break;
                }
            }
            if (filesOnly) {
                operationPopup.sharePaths = paths;
                operationPopup.setShareVisibility(View.VISIBLE);
                return;
            }
            operationPopup.setShareVisibility(View.GONE);
            return;
        }
        operationPopup.setShareVisibility(View.GONE);
    }

    /**
     * In extract mode, extraction starts with no confirmation dialog. Otherwise the paths come
     * from an expandable-list fragment's selection or from selectedPaths, and an empty set does
     * nothing. The name dialog opens in the first path's parent folder and the zip goes to
     * parent/name; on permission replay, pendingArgs[0] is the full zip path.
     */
    private void startCompression(boolean showDialog) {
        dismissOperationPopup();
        operationCompleted = false;
        if ((Boolean) operationPopup.isExtract) {
            startExtraction(false, null);
            return;
        }
        final HashSet<String> paths;
        if (currentFragment instanceof BaseExpandableListAdapter) {
            HashSet<FileItem2> set = ((BaseExpandableListAdapter) currentFragment).getSelectedItems();
            paths = new HashSet<String>(set.size());
            for (FileItem2 item : set) {
                paths.add(item.getFile().getAbsolutePath());
            }
        } else {
            paths = selectedPaths;
        }

        if (paths.size() == 0) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (zipDialog != null) {
            DialogManager2.dismiss(zipDialog);
        }

        if (showDialog) {
            File file = new File(paths.iterator().next());
            zipDialog = new ZipNameDialog(this, new LocalFile(file.getParent()), new ZipNameDialog.Callback() {
                @Override
                public void onConfirm(FileEntry parent, String zipName) {
                    zipFiles(new File(parent.getPath(), zipName).getAbsolutePath(), paths);
                }
            });
            DialogManager2.show(zipDialog);
            return;
        }
        zipFiles(pendingArgs[0], paths);
    }

    /**
     * Marks the popup as extract. When no path is given, it takes the first item of an
     * expandable-list fragment's selection or of selectedPaths, and returns if that is empty; with
     * showDialog, the user confirms before prepareUnzip.
     */
    public final void startExtraction(boolean showDialog, String path) {
        ensureOperationPopup();
        operationCompleted = false;
        operationPopup.isExtract = true;
        if (TextUtils.isEmpty(path)) {
            if (currentFragment instanceof BaseExpandableListAdapter) {
                if (((BaseExpandableListAdapter) currentFragment).getSelectedItems().isEmpty()) {
                    return;
                }
                path = ((BaseExpandableListAdapter) currentFragment).getSelectedItems()
                        .iterator().next().getFile().getAbsolutePath();
            } else {
                if (selectedPaths.isEmpty()) {
                    return;
                }
                path = selectedPaths.iterator().next();
            }
        }

        if (extractDialog != null) {
            DialogManager2.dismiss(extractDialog);
        }
        if (showDialog) {
            final String target = path;
            extractDialog = new SimpleDialog(this)
                    .setTitleText(getString(R.string.dialog_filemanager_extract_title))
                    .setContent(getString(R.string.dialog_filemanager_extract_content))
                    .setLeftButton(cn.tranpus.R.string.cancel, null)
                    .setRightButton(cn.tranpus.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            prepareUnzip(target);
                        }
                    });
            DialogManager2.show(extractDialog);
            return;
        }
        prepareUnzip(path);
    }

    /**
     * An encrypted archive first opens UnzipPasswordDialog, whose returned string is passed on as
     * the dest argument. Any exception, including one from opening the archive, shows the
     * uncompress error toast.
     */
    private void prepareUnzip(final String path) {
        try {
            if (unzipDialog != null) {
                DialogManager2.dismiss(unzipDialog);
            }
            if (new ZipArchive(path).isEncrypted()) {
                unzipDialog = new UnzipPasswordDialog(this, path, new UnzipPasswordDialog.Callback() {
                    @Override
                    public void onPassword(String dest) {
                        checkUnzipEntries(path, dest);
                    }
                });
                DialogManager2.show(unzipDialog);
                return;
            }
            checkUnzipEntries(path, null);
        } catch (Exception e) {
            showUncompressError();
        }
    }

    /**
     * Entry names are read as UTF-8. Only a single-file archive is checked for a name collision in
     * the archive's own folder: rename extracts under the chosen name, overwrite extracts with the
     * flag set, and cancel does nothing. Archives with more entries extract with no check, and
     * exceptions here end quietly.
     */
    private void checkUnzipEntries(final String path, final String dest) {
        if (entryDialog != null) {
            DialogManager2.dismiss(entryDialog);
        }
        try {
            File file = new File(path);
            ZipArchive archive = new ZipArchive(file);
            archive.setCharset("utf-8");
            List<ZipEntryHeader> fileHeaders = archive.getHeaders();
            // A single archived file that is not a directory may collide with an existing file
            if (fileHeaders.size() == 1 && !fileHeaders.get(0).directory) {
                File zipfile = new File(path);
                File extractedFile = new File(zipfile.getParent(), fileHeaders.get(0).fileName);
                if (extractedFile.exists()) {
                    FileEntry existing = new LocalFile(this, extractedFile.getAbsolutePath());
                    ArrayList<FileEntry> files = new ArrayList<FileEntry>();
                    if (existing.getParent() != null) {
                        files.addAll(existing.getParent().listChildren(false, null));
                    }
                    entryDialog = new ConflictDialog(this, existing, files,
                            new ConflictDialog.OnConflictListener() {
                                @Override
                                public void onRename(FileEntry entry, String desiredName) {
                                    unzipFile(path, desiredName, false, dest);
                                }

                                @Override
                                public void onOverwrite(FileEntry entry, String desiredName) {
                                    unzipFile(path, null, true, dest);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    DialogManager2.show(entryDialog);
                    return;
                }
                unzipFile(path, null, false, dest);
                return;
            }
            unzipFile(path, null, false, dest);
        } catch (Exception e) {
        }
    }

    /**
     * Resets the background state and shows the progress dialog, titled for compress or extract.
     * Its button moves the work to the background: refreshAfterOperation runs before
     * operationPending and pendingFragmentTag are set, so at that moment it only dismisses the
     * dialog. The tags then mark this page for the completion tip.
     */
    private void showOperationProgress(final boolean compress) {
        operationPending = false;
        pendingFragmentTag = null;
        if (operationProgressDialog == null) {
            operationProgressDialog = new OperationProgressDialog(this);
        }

        if (compress) {
            String title = getString(R.string.compressing);
            operationProgressDialog.setTitleText(title).setButtonText(getString(R.string.compress_in_background))
                    .buttonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshAfterOperation();
                    // The flag is inverted because showExtractingStatus takes true for extracting:
                    // compress true passes false and shows the compressing text.
                    showExtractingStatus(!compress);
                    operationPending = true;
                    pendingFragmentTag = currentFragment.toString();
                }
            };
        } else {
            String title = getString(R.string.extracting);
            operationProgressDialog.setTitleText(title).setButtonText(getString(R.string.extract_in_background))
                    .buttonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshAfterOperation();
                    showExtractingStatus(!compress);
                    operationPending = true;
                    pendingFragmentTag = currentFragment.toString();
                }
            };
        }
        DialogManager2.show(operationProgressDialog);
    }

    private void showExtractingStatus(boolean unzipped) {
        homeFragment.showRedundancyTip(getString(unzipped ? R.string.extracting : R.string.compressing));
    }

    /**
     * Closes the progress dialog. If the work was sent to the background, it shows the completion
     * tip (extract when isExtract is null or true), schedules message 6 to restore the header
     * after 5 s, and refreshes. operationPending is cleared before refreshAfterOperation, which
     * may call back here; the nested call then only dismisses, so the pair does not loop.
     */
    private void finishOperation() {
        ensureOperationPopup();
        DialogManager2.dismiss(operationProgressDialog);
        if (operationPending) {
            operationPending = false;
            if (operationPopup.isExtract != null ? ((Boolean) operationPopup.isExtract).booleanValue() : true) {
                homeFragment.showRedundancyTip(getString(R.string.extract_complete));
            } else {
                homeFragment.showRedundancyTip(getString(R.string.compress_complete));
            }
            handler.sendEmptyMessageDelayed(6, 5000L);
            refreshAfterOperation();
        }
    }

    /**
     * Compares toString values; with no stored tag it is false.
     */
    private boolean isOperationForCurrentPage() {
        if (!TextUtils.isEmpty(pendingFragmentTag)) {
            return pendingFragmentTag.equals(currentFragment.toString());
        }
        return false;
    }

    /**
     * Root pages are the category, timeline and storage tabs, or no fragment yet; the menu badge
     * is shown only on these.
     */
    private boolean isRootPage() {
        return currentFragment == null
                || currentFragment instanceof CategoryFragment
                || currentFragment instanceof TimelineFragment
                || currentFragment instanceof StorageFragment;
    }

    /**
     * Finishes the operation or only dismisses its dialog, depending on the stored page. It then
     * refreshes the home tab, resets the mode, reloads the current fragment, and sets
     * needsRefresh.
     */
    private void refreshAfterOperation() {
        if (isOperationForCurrentPage()) {
            finishOperation();
        } else {
            DialogManager2.dismiss(operationProgressDialog);
        }
        refreshCurrentFragment();
        setMode(0);
        if (currentFragment != null) {
            currentFragment.loadData();
        }
        needsRefresh = true;
    }

    /**
     * Extracts beside the archive on a new thread. Success refreshes on the UI thread and then
     * sets operationCompleted. A PermissionDeniedException saves all four arguments for the
     * replay; other errors close the dialog, restore the header if the work was in the background,
     * and show a toast.
     */
    private void unzipFile(final String path, final String desiredName,
                           final boolean hideIndividualFiles, final String dest) {
        showOperationProgress(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                try {
                    ZipUtils.extract(path, file.getParent(), desiredName, hideIndividualFiles, dest);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshAfterOperation();
                            operationCompleted = true;
                        }
                    });
                } catch (Exception e) {
                    if (e instanceof PermissionDeniedException) {
                        pendingArgs = new String[]{path, desiredName,
                                String.valueOf(hideIndividualFiles), dest};
                        setPendingOperation("OperationUnCompression");
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUnzipFailed();
                            showUncompressError();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Restores the home header only if the user had sent the work to the background.
     */
    private void onUnzipFailed() {
        DialogManager2.dismiss(operationProgressDialog);
        if (operationPending) {
            operationPending = false;
            homeFragment.restoreHeader();
        }
    }

    private void showUncompressError() {
        ViewUtils.showToast(this, getString(R.string.uncompress_error_hint));
    }

    /**
     * Compresses into destPath on a new thread. Any exception finishes the dialog and records
     * onOperationCompression with destPath, so the replay zips into the same file.
     */
    private void zipFiles(final String destPath, final HashSet<String> paths) {
        showOperationProgress(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collection<File> files = new ArrayList<File>(paths.size());
                Iterator<String> iterator = paths.iterator();
                while (iterator.hasNext()) {
                    files.add(new File(iterator.next()));
                }
                try {
                    ZipUtils.compress(files, new File(destPath));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshAfterOperation();
                            operationCompleted = true;
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishOperation();
                        }
                    });
                    pendingArgs = new String[]{destPath};
                    setPendingOperation("onOperationCompression");
                }
            }
        }).start();
    }

    public final void dismissMoreMenu() {
        ensureMoreMenu();
        morePopup.dismiss();
    }

    /**
     * Fragments are tagged and back-stacked under their class name, which onBackStackChanged uses
     * to find the top one. The first fragment is added with no back stack entry; later ones hide
     * the previous non-home fragment, and a HomeFragment tag is replaced.
     * executePendingTransactions runs before onFragmentChanged so the new fragment is attached
     * when the UI updates; exceptions abandon the switch quietly.
     */
    private void switchFragment(BaseFragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        try {
            // Non-home pages try to load a title ad for config code 5, using the two pref keys for
            // the daily count and the last show time.
            if (!(fragment instanceof HomeFragment) && NativeAdsConfig.getInstance(appContext).isEnabled("5")) {
                loadAd(titleAd, adDivider, "5", "f_t_b_d_c", "f_t_b_d_l_t");
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (currentFragment == null) {
                ft.add(R.id.content, fragment, fragment.getClass().getName());
            } else {
                // Hide the old fragment
                Fragment oldFragment;
                if (currentFragment instanceof AbstractFileFragment) {
                    oldFragment = fm.findFragmentByTag(HomeFragment.class.getName());
                } else {
                    oldFragment = fm.findFragmentByTag(currentFragment.getClass().getName());
                }
                if (oldFragment != null && !(oldFragment instanceof HomeFragment)) {
                    ft.hide(oldFragment);
                }
                // Show the new fragment
                Fragment newFragment = fm.findFragmentByTag(fragment.getClass().getName());
                if (newFragment == null) {
                    ft.add(R.id.content, fragment, fragment.getClass().getName());
                } else if (newFragment instanceof HomeFragment) {
                    ft.replace(R.id.content, fragment, fragment.getClass().getName());
                } else {
                    ft.hide(newFragment);
                    ft.add(R.id.content, fragment, fragment.getClass().getName());
                }
                ft.addToBackStack(fragment.getClass().getName());
            }
            ft.commit();
            fm.executePendingTransactions();
            onFragmentChanged(fragment);
        } catch (Exception e) {
        }
    }

    /**
     * Closes the tip on every touch. A down event outside the stored region closes the open popup
     * and goes to onTouchEvent instead of the child views, so the same tap does not also act on
     * the list. Any exception counts the event as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (topTipPopup != null) {
                dismissTip();
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                ensureOperationPopup();
                ensureMoreMenu();
                if (operationPopup.isShowing() && !moreMenuBounds.contains((int) ev.getX(), (int) ev.getY())) {
                    dismissOperationPopup();
                    return onTouchEvent(ev);
                }
                if (morePopup.isShowing() && !sortMenuBounds.contains((int) ev.getX(), (int) ev.getY())) {
                    dismissMoreMenu();
                    return onTouchEvent(ev);
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Replaces the path-keyed selection with the given list, entering selection mode type 2 if the
     * bar is not shown. Duplicate paths collapse into one entry. A non-null list, even an empty
     * one, sets allSelected; null clears the selection and dims the buttons to 0.2.
     */
    public final void setSelectedFiles(List<FileEntry> items) {
        selectedPaths.clear();
        selectedItemMap.clear();
        if (items != null) {
            if (!selectionBarShown) {
                setSelectionMode(true, 2);
            }
            int size = items.size();
            for (int i = 0; i < size; i++) {
                FileEntry item = items.get(i);
                selectedPaths.add(item.getPath());
                selectedItemMap.put(item.getPath(), item);
            }
            selectMode = true;
            allSelected = true;
            if (selectedPaths.size() > 0) {
                setOperationAlpha(1.0F);
            }
        } else {
            allSelected = false;
            selectedPaths.clear();
            selectedItemMap.clear();
            setOperationAlpha(0.2F);
        }
        updateSelectedTitle();
        updateSelectAllIcon();
    }

    /**
     * Example: 3 entries give "3 " followed by the localized selected text.
     */
    public final void updateSelectedTitle() {
        setTitle(selectedItemMap.size() + " "
                + getString(R.string.filemanager_title_x_files_selected));
    }

    public final boolean isSelectMode() {
        return selectMode || mode == 1;
    }

    /**
     * Without force, it does nothing unless selectMode is on or an expandable-list fragment is
     * selecting. It clears both selection collections and the select and paste flags, restores the
     * title bar icons, closes the paste popup in mode 3, clears the fragment's own selection, and
     * notifies the listener; mode itself is not changed here.
     */
    public final void clearSelection(boolean force) {
        if (!force
                && !selectMode
                && (!(currentFragment instanceof BaseExpandableListAdapter)
                || !((BaseExpandableListAdapter) currentFragment).isSelecting())) {
            return;
        }
        setDrawerOpen(false);
        selectedPaths.clear();
        selectedItemMap.clear();
        selectMode = false;
        pasteMode = false;
        if (selectionBarShown) {
            hideSelectionBar(true);
        } else {
            exitSelectIcon.setVisibility(View.GONE);
            menuIndicator.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            if (isRootPage()) {
                menuGuidePoint.setVisibility(View.VISIBLE);
            }
        }

        if (mode == 3) {
            hideTransferPopup();
        }

        if (currentFragment instanceof BaseExpandableListAdapter
                && ((BaseExpandableListAdapter) currentFragment).isSelecting()) {
            ((BaseExpandableListAdapter) currentFragment).handleBack();
        } else if (currentFragment instanceof AbstractFileFragment) {
            homeFragment.clearSelection();
        }

        if (operationListener != null) {
            operationListener.onSelectionCleared();
        }

        String title = currentFragment.getTitleText();
        if (title != null) {
            setTitle(title);
            return;
        }
        setTitle(R.string.app_name_fm);
    }

    /**
     * Mirrors every title into the custom title bar text view as well as the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleText.setText(title);
    }

    /**
     * With entries, the top fragment is found by the tag equal to the entry name, and list pages
     * get the search icon and their title. With none, the home fragment's tag is looked up and
     * onFragmentChanged receives its current tab, so the tab-level UI is restored.
     */
    @Override
    public final void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        if (backStackCount > 0) {
            showMenuIcon = false;
            menuIndicator.setImageResource(cn.tranpus.R.drawable.icon_back);
            // Lock mode 1 keeps every drawer closed while a page is stacked over home.
            drawerLayout.setDrawerLockMode(1);
            setGuideIconVisible(false);
            Fragment topFragment = fm.findFragmentByTag(fm.getBackStackEntryAt(backStackCount - 1).getName());
            if (topFragment != null
                    && (topFragment instanceof MusicPickFragment
                    || topFragment instanceof DocListFragment
                    || topFragment instanceof DownloadFragment
                    || topFragment instanceof ImageListFragment
                    || topFragment instanceof AppTabFragment
                    || topFragment instanceof VideoListFragment)
                    && searchIcon != null) {
                searchIcon.setVisibility(View.VISIBLE);
                if (topFragment instanceof BaseListFragment) {
                    setTitle(((BaseListFragment) topFragment).getTitleText());
                }
            }
            return;
        }
        showMenuIcon = true;
        menuIndicator.setImageResource(R.drawable.icon_menu);
        drawerLayout.setDrawerLockMode(0);
        setGuideIconVisible(true);
        dismissOperationPopup();
        dismissMoreMenu();
        hideAd();

        BaseFragment topFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
                HomeFragment.class.getName());
        if (topFragment != null) {
            setTitle(topFragment.getTitleText());
            if (topFragment instanceof HomeFragment) {
                onFragmentChanged(homeFragment.currentTab());
            } else {
                onFragmentChanged(topFragment);
            }
        }
        if (backStackChecked) {
            backStackChecked = false;
            homeFragment.refreshCurrentTab();
        }
    }

    private void showSelectionBar() {
        exitSelectIcon.setVisibility(View.VISIBLE);
        menuIndicator.setVisibility(View.INVISIBLE);
        menuGuidePoint.setVisibility(View.INVISIBLE);
        searchIcon.setVisibility(View.INVISIBLE);
        moreMenuIcon.setVisibility(View.GONE);
        // Timeline and app pages get no select-all icon, and selectionBarShown stays false for
        // them.
        if (!(currentFragment instanceof TimelineFragment) && !(currentFragment instanceof AppTabFragment)) {
            selectionBarShown = true;
            selectAllIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With clearSelection true, it forces clearSelection even when selectMode is off; otherwise
     * only the title resets to the app name.
     */
    public final void hideSelectionBar(boolean clearSelection) {
        selectionBarShown = false;
        allSelected = false;
        selectAllIcon.setVisibility(View.GONE);
        exitSelectIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        menuIndicator.setVisibility(View.VISIBLE);
        if (isRootPage()) {
            menuGuidePoint.setVisibility(View.VISIBLE);
        }
        if (currentFragment instanceof StorageFragment) {
            moreMenuIcon.setVisibility(View.VISIBLE);
        }
        updateSelectAllIcon();
        if (clearSelection) {
            clearSelection(true);
            return;
        }
        setTitle(R.string.app_name_fm);
    }

    /**
     * Returns true only when the mode changed. 0 is reachable from any mode and undoes that mode's
     * UI; 1 and 2 are reachable only from 0; other values are ignored.
     */
    public final boolean setMode(int nextMode) {
        if (mode == nextMode) {
            return false;
        }
        switch (nextMode) {
            case 0:
                setDrawerOpen(false);
                // Leaving mode 1 closes the app popup, hides the FAB on file pages unless paste
                // mode is on, and clears the selection through hideSelectionBar.
                if (mode == 1) {
                    setDrawerOpen(false);
                    ensureBottomPopup();
                    bottomPopup.dismiss();
                    if (!pasteMode && currentFragment instanceof AbstractFileFragment) {
                        hideFloatButtonAnimated();
                    }
                    hideSelectionBar(true);
                } else if (mode == 2) {
                    dismissPasteBar();
                    clearSelection(false);
                } else if (mode == 3) {
                    cancelPaste();
                }
                if (selectionBarShown) {
                    hideSelectionBar(true);
                }
                // mode is written after the exit calls above, so code they call still sees the old
                // mode; cancelPaste's own setMode(0) call therefore passes through here once more
                // first.
                mode = 0;
                return true;
            // Mode 1 shows the app popup at the bottom, the selection bar, dimmed buttons and the
            // FAB offset for the popup.
            case 1:
                if (mode == 0) {
                    mode = 1;
                    setDrawerOpen(true);
                    ensureBottomPopup();
                    if (getWindow() != null && getWindow().getDecorView() != null) {
                        bottomPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                    showSelectionBar();
                    setOperationAlpha(0.2F);
                    showFloatButtonAnimated();
                    updateSelectedTitle();
                    exitSelectIcon.setVisibility(View.VISIBLE);
                    menuIndicator.setVisibility(View.INVISIBLE);
                    searchIcon.setVisibility(View.GONE);
                    return true;
                }
                return false;
            // Entering 2 slides in the operation bar; from another non-zero mode, this only locks
            // the drawer and returns false.
            case 2: {
                boolean changed = false;
                if (mode == 0) {
                    mode = 2;
                    showTransferPopupBar0();
                    changed = true;
                }
                setDrawerOpen(true);
                return changed;
            }
            default:
                return false;
        }
    }

    /**
     * Types other than 1 and 2 become 2. Turning on sets selectMode, switches mode, brightens the
     * buttons and cancels any paste; turning off returns to mode 0 and clears selectMode.
     */
    public final void setSelectionMode(boolean selectionMode, int selectionModeType) {
        if (selectionModeType != 2 && selectionModeType != 1) {
            selectionModeType = 2;
        }
        setDrawerOpen(selectionMode);
        if (selectionMode) {
            selectMode = true;
            setMode(selectionModeType);
            setOperationAlpha(1.0F);
            showSelectionBar();
            if (pasteMode) {
                cancelPaste();
                return;
            }
            if (mode == 0) {
                showTransferPopupBar0();
            }
        } else {
            setMode(0);
            selectMode = false;
        }
    }

    public final void enterSelectionMode(boolean selectionMode) {
        setSelectionMode(selectionMode, 2);
    }

    /**
     * Shows the PasteBarPopup at the bottom of the window, once, until hideTransferPopup.
     */
    private void showTransferPopupBar() {
        if (sortMenuShowing1) {
            return;
        }
        sortMenuShowing1 = true;
        ensureSortPopup();
        if (getWindow() != null && getWindow().getDecorView() != null) {
            sortMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Closes the paste popup and, on file pages, also runs the FAB hide animation.
     */
    private void hideTransferPopup() {
        if (!sortMenuShowing1) {
            return;
        }
        sortMenuShowing1 = false;
        if (currentFragment instanceof AbstractFileFragment) {
            hideFloatButtonAnimated();
        }
        ensureSortPopup();
        sortMenu.dismiss();
    }

    /**
     * Animates the FAB's translationY from its current value to 0 over 200 ms and resets its
     * progress; a repeat call does nothing while floatButtonHidden is true.
     */
    public final void hideFloatButtonAnimated() {
        if (floatButtonHidden) {
            return;
        }
        setDrawerOpen(false);
        floatButtonHidden = true;
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        if (floatAnimator2 != null) {
            floatAnimator2.cancel();
        }
        floatAnimator = ObjectAnimator
                .ofFloat(transferFab, View.TRANSLATION_Y,
                        new float[]{transferFab.getTranslationY(), 0.0F});
        floatAnimator.setDuration(200L);
        transferFab.setProgress(0.0F);
        floatAnimator.start();
        // trans_tip starts true, so the tip shows once, 1 s after the first hide, and the pref is
        // then cleared.
        if (PrefsUtil.getBoolean(appContext, "trans_tip", true)) {
            Task.delay(1000L).onSuccess(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    showTransferTip();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
            PrefsUtil.putBoolean(appContext, "trans_tip", false);
        }
    }

    /**
     * Centres the tip horizontally on the FAB and sets it just above the FAB. Example: FAB at x
     * 400 with width 200 and a tip 300 wide give x = 400 + 100 - 150 = 350.
     */
    private void showTransferTip() {
        if (topTipPopup == null) {
            topTipPopup = new TransferTipPopup(this);
            topTipPopup.setText(getString(R.string.tshare_home_popup_text_for_first_avatar));
        }
        int[] location = new int[2];
        transferFab.getLocationOnScreen(location);
        View contentView = topTipPopup.getContentView();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        topTipPopup.showAtLocation(transferFab, 0,
                location[0] + transferFab.getWidth() / 2 - measuredWidth / 2,
                location[1] - measuredHeight);
    }

    /**
     * Does nothing while the FAB is already shown or fabBottomOffset is unmeasured; otherwise it
     * animates translationY to the target over 200 ms and closes the tip.
     */
    public final void showFloatButtonAnimated() {
        if (!floatButtonHidden || fabBottomOffset == 0) {
            return;
        }
        floatButtonHidden = false;
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        if (floatAnimator2 != null) {
            floatAnimator2.cancel();
        }
        // In mode 1 the target is 56 dp less. Example: an offset of 216 px at density 3 gives 216
        // - 168 = 48 px.
        float target = mode == 1 ? fabBottomOffset - DeviceUtils.dpToPx(appContext, 56.0F) : fabBottomOffset;
        floatAnimator2 = ObjectAnimator
                .ofFloat(transferFab, View.TRANSLATION_Y,
                        new float[]{transferFab.getTranslationY(), target});
        floatAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                transferFab.setProgress(0.0F);
            }
        });
        floatAnimator2.setDuration(200L);
        floatAnimator2.start();
        dismissTip();
    }

    /**
     * Slides the operation bar to translationY 0 while the FAB moves to fabSlideDistance, and sets
     * which more-popup entries the fragment allows. Timeline, image, music, video and app lists
     * get open only; doc and download lists get open and more, with share only for downloads;
     * other pages get compress, rename, share and more. When not resumed, the end state is applied
     * without animation.
     */
    private void showTransferPopupBar0() {
        if (operationBarOpen) {
            return;
        }
        operationBarOpen = true;
        // Marked hidden so that a later showFloatButtonAnimated can run from this state.
        floatButtonHidden = true;
        ensureOperationPopup();
        operationPopup.setCompressionVisibility(View.GONE);
        operationPopup.setRenameVisibility(View.GONE);
        operationPopup.setShowInFolderVisibility(View.GONE);
        if (!(currentFragment instanceof TimelineFragment)
                && !(currentFragment instanceof ImageListFragment)
                && !(currentFragment instanceof MusicPickFragment)
                && !(currentFragment instanceof VideoListFragment)
                && !(currentFragment instanceof AppTabFragment)) {
            if (!(currentFragment instanceof DocListFragment) && !(currentFragment instanceof DownloadFragment)) {
                operationPopup.setCompressionVisibility(View.VISIBLE);
                operationPopup.setRenameVisibility(View.VISIBLE);
                showMoreOption = true;
                showOpenAction = false;
                showShareOption = true;
            } else {
                showMoreOption = true;
                showOpenAction = true;
                showShareOption = currentFragment instanceof DownloadFragment;
            }
        } else {
            showMoreOption = false;
            showOpenAction = true;
            showShareOption = false;
        }
        if (bottomHideAnimator != null) {
            bottomHideAnimator.cancel();
        }
        if (bottomShowAnimator != null) {
            bottomShowAnimator.cancel();
        }
        if (showAnimSet != null) {
            showAnimSet.cancel();
        }
        final float a = transferFab.getTranslationY();
        if (fabSlideDistance == 0) {
            fabSlideDistance = DeviceUtils.dpToPx(appContext, 14.0F);
        }
        final float b = fabSlideDistance;
        if (!resumed) {
            bottomOperationBar.setTranslationY(0.0F);
            transferFab.setTranslationY(b);
            transferFab.setProgress(1.0F);
            return;
        }
        bottomShowAnimator = ObjectAnimator
                .ofFloat(bottomOperationBar, View.TRANSLATION_Y,
                        new float[]{bottomOperationBar.getTranslationY(), 0.0F});
        floatAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // Only on AbstractFileFragment pages does the FAB's progress follow the animation;
        // elsewhere it jumps to 1 at once.
        final boolean isDocTab = currentFragment instanceof AbstractFileFragment;
        if (!isDocTab) {
            transferFab.setProgress(1.0F);
        }
        transferFab.setPivotX(transferFab.getWidth() / 2);
        transferFab.setPivotY(transferFab.getHeight() / 2);
        floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // Linear blend from a to b by the animated fraction. Example: a = 0, b = 42 and
                // fraction 0.5 give 21.
                transferFab.setTranslationY(a + (b - a) * value);
                if (isDocTab) {
                    transferFab.setProgress(value);
                }
            }
        });
        showAnimSet = new AnimatorSet();
        showAnimSet.playTogether(bottomShowAnimator, floatAnimator);
        showAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimSet.start();
    }

    /**
     * Reverses showTransferPopupBar0: the bar slides down by its height, and the FAB moves to 0 on
     * file pages outside paste mode or to fabBottomOffset elsewhere. In mode 3, the end listener
     * brings up the paste popup; both views use a hardware layer while they move.
     */
    private void dismissPasteBar() {
        if (!operationBarOpen) {
            return;
        }
        operationBarOpen = false;
        // Marked shown so that hideFloatButtonAnimated just below actually runs.
        floatButtonHidden = false;
        setDrawerOpen(false);
        if (mode != 3 && currentFragment instanceof AbstractFileFragment) {
            hideFloatButtonAnimated();
        }
        if (bottomHideAnimator != null) {
            bottomHideAnimator.cancel();
        }
        if (bottomShowAnimator != null) {
            bottomShowAnimator.cancel();
        }
        if (hideAnimSet != null) {
            hideAnimSet.cancel();
        }
        final float a = transferFab.getTranslationY();
        final boolean isDocTab = currentFragment instanceof AbstractFileFragment;
        final float b;
        // File pages outside paste mode put the FAB back at translationY 0 with full alpha; all
        // other cases send it to fabBottomOffset.
        if (isDocTab && !pasteMode) {
            b = 0.0F;
            transferFab.setAlpha(1.0F);
        } else {
            b = fabBottomOffset;
        }
        if (!resumed) {
            bottomOperationBar.setTranslationY(bottomOperationBar.getHeight());
            transferFab.setTranslationY(b);
            return;
        }
        bottomHideAnimator = ObjectAnimator
                .ofFloat(bottomOperationBar, View.TRANSLATION_Y, new float[]{
                        bottomOperationBar.getTranslationY(),
                        bottomOperationBar.getHeight()});
        bottomHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mode == 3) {
                    showTransferPopupBar();
                }
                moreOperationView.setClickable(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ensureOperationPopup();
                if (operationPopup.isShowing()) {
                    dismissOperationPopup();
                }
            }
        });
        // The more button cannot be clicked while the bar moves; the bar's end listener makes it
        // clickable again.
        moreOperationView.setClickable(false);
        floatAnimator2 = ValueAnimator.ofFloat(0.0F, 1.0F);
        floatAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                transferFab.setTranslationY(a + (b - a) * value);
                if (isDocTab) {
                    transferFab.setProgress(1.0F - value);
                }
            }
        });
        hideAnimSet = new AnimatorSet();
        hideAnimSet.playTogether(bottomHideAnimator, floatAnimator2);
        hideAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomOperationBar.setLayerType(View.LAYER_TYPE_NONE, null);
                transferFab.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bottomOperationBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                transferFab.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        });
        hideAnimSet.start();
    }

    /**
     * Opens VideoListFragment unless it is already current, after exitSelection; the flag records
     * whether the drawer asked. The music, image, doc and download methods below follow the same
     * pattern.
     */
    public final void showFileExplorerPage(boolean fromDrawer) {
        if (!(currentFragment instanceof VideoListFragment)) {
            exitSelection();
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromDrawer", fromDrawer);
            fragment.setArguments(bundle);
            switchFragment(fragment);
        }
    }

    public final void showMusicTab(boolean fromDrawer) {
        if (!(currentFragment instanceof MusicPickFragment)) {
            exitSelection();
            MusicPickFragment fragment = new MusicPickFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromDrawer", fromDrawer);
            fragment.setArguments(bundle);
            switchFragment(fragment);
        }
    }

    public final void showImageTab(boolean fromDrawer) {
        if (!(currentFragment instanceof ImageListFragment)) {
            exitSelection();
            ImageListFragment fragment = new ImageListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromDrawer", fromDrawer);
            fragment.setArguments(bundle);
            switchFragment(fragment);
        }
    }

    /**
     * The app list counts as opened from the drawer only when the source is sidebar_menu; the
     * source itself is passed on as from_source.
     */
    public final void showAppList(String fromSource) {
        if (!(currentFragment instanceof AppTabFragment)) {
            exitSelection();
            AppTabFragment fragment = new AppTabFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromDrawer", TextUtils.equals(fromSource, "sidebar_menu"));
            bundle.putString("from_source", fromSource);
            fragment.setArguments(bundle);
            switchFragment(fragment);
        }
    }

    public final void showDocTab(boolean fromDrawer) {
        if (!(currentFragment instanceof DocListFragment)) {
            exitSelection();
            DocListFragment fragment = new DocListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromDrawer", fromDrawer);
            fragment.setArguments(bundle);
            switchFragment(fragment);
        }
    }

    public final void showDownloadTab(boolean fromDrawer) {
        if (!(currentFragment instanceof DownloadFragment)) {
            exitSelection();
            DownloadFragment fragment = new DownloadFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromDrawer", fromDrawer);
            fragment.setArguments(bundle);
            switchFragment(fragment);
        }
    }

    /**
     * Wraps the path in a StorageInfo with the fixed values 3, 0 and 0.
     */
    public final void openStorageFolder(String path, String from, String fromSource) {
        openStorageFolderPath(new StorageInfo(path, 3, 0L, 0L), from, fromSource);
    }

    /**
     * Brings the activity's UI in line with a newly shown fragment; showing the current one again
     * is ignored. The steps run in order: page log, icons per fragment type, currentFragment
     * assignment, an optional guide, FAB position, paste popup, more button, and the background
     * zip/unzip tip.
     */
    public final void onFragmentChanged(BaseFragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        // Message 4 is handled after this method returns, by which time currentFragment is the new
        // fragment.
        handler.sendEmptyMessage(4);
        searchIcon.setVisibility(fragment.showsMenu() ? View.VISIBLE : View.INVISIBLE);
        if (fragment instanceof StorageFragment) {
            if (selectionBarShown) {
                showSelectionBar();
            } else {
                moreMenuIcon.setVisibility(View.VISIBLE);
                ensureMoreMenu();
                if (morePopup.isShowing()) {
                    dismissMoreMenu();
                }
            }
            StorageFragment storageFragment = (StorageFragment) fragment;
            if (storageFragment.homeStorage != null) {
                storageFragment.homeStorage.onTabSelected();
            } else {
                // If the storage view is not built yet, pendingRefresh asks for the tab-selected
                // work later.
                storageFragment.pendingRefresh = true;
            }
        } else if (fragment instanceof TimelineFragment) {
            ((TimelineFragment) fragment).refreshAdapter();
        } else {
            if (moreMenuIcon.getVisibility() == View.VISIBLE) {
                moreMenuIcon.setVisibility(View.GONE);
            }
            if (selectAllIcon.getVisibility() == View.VISIBLE) {
                selectAllIcon.setVisibility(View.GONE);
            }
            if (exitSelectIcon.getVisibility() == View.VISIBLE) {
                exitSelectIcon.setVisibility(View.GONE);
            }
        }
        currentFragment = fragment;
        boolean isHome = fragment instanceof HomeFragment || fragment instanceof AbstractFileFragment;
        // The guide is tried only on home pages with needsRefresh set and both gates open;
        // needsRefresh is cleared only in that case.
        if (isHome && needsRefresh && PrefsUtil.shouldShowRateUs(appContext) && TaskGate.isAllowed(appContext)) {
            needsRefresh = false;
            showDefaultGuide(true);
        }
        if (isHome) {
            HomeFragment home = homeFragment;
            // On home, the FAB is hidden on any pager page except 0.
            if (home.viewPager != null && home.viewPager.getCurrentItem() != 0) {
                hideFloatButtonAnimated();
            } else {
                showFloatButtonAnimated();
            }
        } else {
            showFloatButtonAnimated();
        }
        // In paste mode, the listener hears of it again and the paste popup is shown if it is not
        // already up.
        if (pasteMode) {
            if (operationListener != null) operationListener.onPasteModeEntered();
            if (!sortMenuShowing1) {
                showTransferPopupBar();
            } else if (operationListener != null) {
                operationListener.onPasteModeEntered();
            }
        }
        if (currentFragment instanceof StorageFragment) {
            showMoreButton();
        } else {
            hideMoreButton();
            if (currentFragment instanceof CategoryFragment) {
                ((CategoryFragment) currentFragment).loadCategoryCounts();
            }
        }
        ensureOperationPopup();
        // While a background zip or unzip is pending or its header message is queued, the stored
        // page shows the running tip or finishes; other pages restore the header.
        if (operationPending || handler.hasMessages(6)) {
            if (isOperationForCurrentPage()) {
                if (!operationCompleted) {
                    showExtractingStatus(operationPopup.isExtract != null
                            ? ((Boolean) operationPopup.isExtract).booleanValue() : true);
                    return;
                }
                finishOperation();
                return;
            }
            homeFragment.restoreHeader();
        }
    }

    /**
     * Recreates the dialog from FileOpener.createDialog, whose confirm opens the market and stamps
     * the time. With fromStorageTab, PrefsUtil.onRateUsShown records the show; otherwise a
     * separate timestamp is stored.
     */
    public final void showDefaultGuide(boolean fromStorageTab) {
        if (isFinishing()) {
            return;
        }
        if (fileOpenDialog != null) {
            DialogManager2.dismiss(fileOpenDialog);
        }
        fileOpenDialog = FileOpener.createDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                MarketLauncher.open(appContext);
                PrefsUtil.putLong(appContext, "l_g_r_f_rd", System.currentTimeMillis());
            }
        });
        if (fromStorageTab) {
            PrefsUtil.onRateUsShown(getApplicationContext());
            return;
        }
        PrefsUtil.putLong(getApplicationContext(), "l_m_s_r_d", System.currentTimeMillis());
    }

    /**
     * Works in two phases. First each item is checked on the calling thread, and any conflict
     * dialog re-enters this method with the updated list. Then the total file count and size
     * decide whether a progress dialog appears, and the copy runs on a Bolts background thread
     * that reports each finished file to onPasteItemDone on the UI thread.
     */
    private void pasteFiles(final FileEntry baseDest, final ArrayList<FileEntry> files) {
        int sizeOfDestDirectory = files.size();
        for (int i = 0; i < sizeOfDestDirectory; i++) {
            final FileEntry file = files.get(i);
            FileEntry dest2 = new LocalFile(this, baseDest, file.getName());
            try {
                if (isFinishing() || destroyed) {
                    return;
                }
                // The destination folder lies inside the source folder
                if (file.isDirectory() && (baseDest.getPath() + File.separator).startsWith(file.getPath() + File.separator)) {
                    if (pasteConflictDialog != null) {
                        DialogManager2.dismiss(pasteConflictDialog);
                    }
                    // Trailing separators make the inside test exact. Example: source /sdcard/A
                    // and target /sdcard/A/B match because "/sdcard/A/B/" starts with
                    // "/sdcard/A/", while target /sdcard/AB does not. Skip removes the item and
                    // retries with the rest.
                    pasteConflictDialog = new SimpleDialog(this)
                            .setTitleText(R.string.dialog_filemanager_paste_duplicate_files_dialog_title)
                            .setContent(getString(R.string.dialog_filemanager_paste_error_destination_folder_is_subfolder_of_source_folder))
                            .setLeftButton(cn.tranpus.R.string.cancel,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelPaste();
                                            ViewUtils.toastResource(appContext,
                                                    R.string.filemanager_paste_cancelled);
                                        }
                                    })
                            .setRightButton(R.string.filemanager_skip,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            files.remove(file);
                                            pasteFiles(baseDest, files);
                                        }
                                    });
                    DialogManager2.show(pasteConflictDialog);
                    return;
                }

                // Conflict dialogs appear only when exactly one item is pasted and the target
                // exists, is not a folder, and the item is not marked for overwrite; with several
                // items, same-name targets are left to pasteTo.
                if (sizeOfDestDirectory == 1 && !dest2.isDirectory() && dest2.exists() && !file.overwrite) {
                    if (!isFinishing() && !destroyed) {
                        if (entryDialog != null) {
                            DialogManager2.dismiss(entryDialog);
                        }
                        entryDialog = new ConflictDialog(this, file,
                                (ArrayList<FileEntry>) baseDest.listChildren(false, null),
                                new ConflictDialog.OnConflictListener() {
                                    @Override
                                    public void onRename(FileEntry entry, String desiredName) {
                                        entry.newName = desiredName;
                                        pasteFiles(baseDest, files);
                                    }

                                    @Override
                                    public void onOverwrite(FileEntry entry, String desiredName) {
                                        // With overwrite set, the re-entered check lets this item
                                        // pass.
                                        entry.newName = desiredName;
                                        entry.overwrite = true;
                                        pasteFiles(baseDest, files);
                                    }

                                    @Override
                                    public void onCancel() {
                                        cancelPaste();
                                        ViewUtils.toastResource(appContext,
                                                R.string.filemanager_paste_cancelled);
                                    }
                                });
                        DialogManager2.show(entryDialog);
                        return;
                    }
                    return;
                }
            } catch (Exception e) {
            }
        }

        DiskScanner scanner = new DiskScanner();
        // Example: 12 small files, or 3 files totalling more than 104857600 bytes (100 MiB), bring
        // up the progress dialog; 4 small files do not.
        int nCount = scanner.getFilesCountInDirs(files, false);
        // Show progress for more than 10 files or more than 100 MB
        if (nCount > 10 || scanner.getTotalSize() > 104857600L) {
            if (isFinishing() || destroyed) {
                return;
            }
            if (pasteProgressDialog != null) {
                DialogManager2.dismiss(pasteProgressDialog);
            }
            pasteProgressDialog = new PasteProgressDialog(this, nCount, new PasteProgressDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    pasteCancelled = true;
                    ViewUtils.toastResource(appContext, R.string.filemanager_paste_cancelled);
                }
            });
            DialogManager2.show(pasteProgressDialog);
        }
        // The countdown starts at the scanner's file count; copies, errors and skips all count it
        // down.
        pendingPasteCount = nCount;
        pasteFileMode = PasteFileMode.PASTE_FILE_MODE_NORMAL;
        // Runs through every item on one background thread; each pasteTo reports through the
        // callbacks below.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                pasteThreadId = Thread.currentThread().getId();
                failedItems.clear();
                int sizeOfFiles = files.size();
                for (int i = 0; i < sizeOfFiles; i++) {
                    final FileEntry file = files.get(i);
                    if (pasteCancelled) {
                        DialogManager2.dismiss(pasteProgressDialog);
                        pasteCancelled = false;
                        return null;
                    }
                    if (isFinishing() || destroyed) {
                        return null;
                    }
                    // The dialog is updated once, with the first item and the remaining top-level
                    // count.
                    if (i == 0 && pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
                        pasteProgressDialog.update(sizeOfFiles - 1, file);
                    }
                    FileEntry dest2 = new LocalFile(FileExplorerActivity.this, baseDest, file.getName());
                    // Paths are compared without case, and an equal pair means the item is being
                    // pasted onto itself, so it is skipped. Example: /sdcard/A.jpg pasted into
                    // /sdcard gives the same path.
                    if (!TextUtils.equals(file.getPath().toLowerCase(), dest2.getPath().toLowerCase())) {
                        file.pasteTo(dest2, new FileEntry.TransferCallback() {
                            @Override
                            public void onComplete(FileEntry newFile) {
                                // In cut mode the source is deleted after its copy completes, and
                                // a failed delete is ignored.
                                if (cutMode) {
                                    try {
                                        file.delete(null);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onItemCopied(final FileEntry newFile) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pasteFileMode = PasteFileMode.PASTE_FILE_MODE_SUCCESS;
                                        onPasteItemDone(newFile);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(long totalFiles, long totalSize) {
                                // Progress reaches the dialog only from the paste thread recorded
                                // at the start.
                                if (pasteThreadId == Thread.currentThread().getId()
                                        && pasteProgressDialog != null
                                        && pasteProgressDialog.isShowing()) {
                                    pasteProgressDialog.setProgress(totalFiles, totalSize);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (isFinishing() || destroyed) {
                                    return;
                                }
                                // A permission error closes the dialog and stores the destination
                                // folder for the readyPaste replay, which runs startPaste(false).
                                if (e instanceof PermissionDeniedException) {
                                    if (pasteProgressDialog != null) {
                                        DialogManager2.dismiss(pasteProgressDialog);
                                    }
                                    pendingArgs = new String[]{baseDest.getPath()};
                                    setPendingOperation("readyPaste");
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        failedItems.add(file);
                                        onPasteItemDone(file);
                                    }
                                });
                            }
                        });
                    } else {
                        // A skipped folder settles every file that the count took from it.
                        final int skippedCount = new DiskScanner().getFilesCountInDirs(Collections.singletonList(file), false);
                        // The count for the skipped item is computed on the background thread; the
                        // UI-thread runnable only applies it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The already-exists toast is chosen only if no item succeeded.
                                if (pasteFileMode != PasteFileMode.PASTE_FILE_MODE_SUCCESS) {
                                    pasteFileMode = PasteFileMode.PASTE_FILE_MODE_ALREADY_EXISTS;
                                }
                                // Example: a folder counted as 5 files subtracts 4 here and 1 more
                                // in onPasteItemDone; a single file subtracts 0 here and then 1.
                                pendingPasteCount -= skippedCount - 1;
                                onPasteItemDone(file);
                            }
                        });
                        // Clears the overwrite mark so a later paste of the same entry asks again.
                        file.overwrite = false;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Counts one finished file down and updates the dialog. At zero it schedules
     * ModeLoadContinuation 1 s later on the UI thread, closes the dialog, and reports failures or
     * success.
     */
    private void onPasteItemDone(FileEntry item) {
        if (isFinishing() || destroyed) {
            return;
        }
        pendingPasteCount--;
        if (pasteProgressDialog != null && pasteProgressDialog.isShowing()) {
            pasteProgressDialog.update(pendingPasteCount, item);
        }
        if (pendingPasteCount == 0) {

            Task.delay(1000L).onSuccess(new ModeLoadContinuation(this), Task.UI_THREAD_EXECUTOR);
            if (pasteProgressDialog != null) {
                DialogManager2.dismiss(pasteProgressDialog);
            }
            // Failures take precedence over the success or already-exists toast, and needsRefresh
            // is then not set.
            if (failedItems.size() > 0) {
                if (!isFinishing() && !destroyed) {
                    if (pasteResultDialog != null) {
                        DialogManager2.dismiss(pasteResultDialog);
                    }
                    pasteResultDialog = new ErrorDialog(this, failedItems);
                    DialogManager2.show(pasteResultDialog);
                }
                return;
            }
            if (!pasteCancelled) {
                if (pasteFileMode == PasteFileMode.PASTE_FILE_MODE_ALREADY_EXISTS) {
                    ViewUtils.toastResource(appContext, R.string.file_already_exists_hit);
                } else {
                    ViewUtils.toastResource(appContext, R.string.filemanager_paste_succeed);
                }
            }
            needsRefresh = true;
        }
    }

    /**
     * Value 28673 marks category counts for reload on the next resume; 28674 reloads them now if
     * the home's current tab is the category tab. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder event) {
        int type = event.value;
        if (type == 28673) {
            categoryRefreshPending = true;
            return;
        }
        if (type == 28674 && homeFragment.currentTab() instanceof CategoryFragment) {
            ((CategoryFragment) homeFragment.currentTab()).loadCategoryCounts();
        }
    }

    /**
     * Returns false while finishing, so no message acts on a closing activity. Codes: 2 cleaning
     * consent and tab 0, 3 tab 1, 4 page log, 5 nothing, 6 restore header, 7 to 10 the app, video,
     * image and music lists, 11 the analysis result fragment.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (isFinishing()) {
            return false;
        }
        switch (message.what) {
            case 2:
                notifyDiskClean = false;
                ConsentManager.requestFeature(this, null, "feature_garbage_cleaning", new PathTask(this, "storage_crisis_noti"));
                if (!(currentFragment instanceof AbstractFileFragment)) {
                    popAllFragments();
                }
                homeFragment.selectTab(0, false);
                return true;
            case 3:
                if (!(currentFragment instanceof AbstractFileFragment)) {
                    popAllFragments();
                }
                homeFragment.selectTab(1, false);
                return true;
            case 4: {
                // Pages with no match are logged under the literal "unknow"; the three home tabs
                // are logged with source main_ui and other pages with none.
                String page = "unknow";
                String from;
                if (currentFragment instanceof TimelineFragment) {
                    page = "recent_tab";
                    from = "main_ui";
                } else if (currentFragment instanceof CategoryFragment) {
                    page = "category_tab";
                    from = "main_ui";
                } else if (currentFragment instanceof StorageFragment) {
                    page = "storage_tab";
                    from = "main_ui";
                } else {
                    if (currentFragment instanceof AppTabFragment) {
                        page = "app_list";
                    } else if (currentFragment instanceof DocListFragment) {
                        page = "doc_list";
                    } else if (currentFragment instanceof DownloadFragment) {
                        page = "download_list";
                    } else if (currentFragment instanceof MusicPickFragment) {
                        page = "music_list";
                    } else if (currentFragment instanceof ImageListFragment) {
                        page = "image_list";
                    } else if (currentFragment instanceof SearchResultFragment) {
                        page = "search_result_list";
                    } else if (currentFragment instanceof VideoListFragment) {
                        page = "video_list";
                    }
                    from = null;
                }
                UsageReporter.logShow(page, null, from);
                return true;
            }
            case 5:
                return true;
            case 6:
                homeFragment.restoreHeader();
                return true;
            case 7:
                showAppList("clean_result_ui");
                return true;
            case 8:
                showFileExplorerPage(false);
                return true;
            case 9:
                showImageTab(false);
                return true;
            case 10:
                showMusicTab(false);
                return true;
            case 11:
                if (!(currentFragment instanceof AnalyseResultFragment)) {
                    exitSelection();
                    AnalyseResultFragment fragment = new AnalyseResultFragment();
                    fragment.setArguments(new Bundle());
                    switchFragment(fragment);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Loads a native ad into view for a placement code after four gates: a daily max of zero,
     * today's count at the max, an interval of zero, or a show within the interval (unless the
     * last ad was clicked) each stop it. A recent cached ad is shown instead of a new load.
     */
    public final void loadAd(final BaseAdView view, final View container, String code,
                             final String adTimeStampKey, final String adLastLoadStampKey) {
        String placementId = NativeAdViewLoader.getSpaceId(code);
        NativeAdsConfig config = NativeAdsConfig.getInstance(appContext);
        int countsMax = config.getCountMax(code);
        boolean checkFb = config.isCheckFbEnabled(code);
        if (countsMax == 0) {
            return;
        }
        // Daily show limit
        if (PrefsUtil.getTodayCount(appContext, adTimeStampKey) >= countsMax) {
            return;
        }
        // Minimum gap between two shows, in minutes
        long interval = config.getDisplayInterval(code, 999) * 60L * 1000L;
        // Example: 30 minutes give 1800000 ms; a zero interval disables the placement.
        if (interval == 0L) {
            return;
        }
        long lastAdShowTime = PrefsUtil.getLong(appContext, adLastLoadStampKey);
        long currentTime = System.currentTimeMillis();
        if (!adClicked && Math.abs(currentTime - lastAdShowTime) < interval) {
            return;
        }
        adClicked = false;

        // A cached ad is used once and then dropped; the currentTime > cachedAdTime test rejects a
        // cache time in the future. Example: an ad cached 40 minutes ago is shown, and one cached
        // 70 minutes ago is dropped before a new load.
        if (cachedNativeAd != null) {
            // A cached ad is reused for up to one hour
            if (currentTime > cachedAdTime && currentTime - cachedAdTime < 3600000L) {
                showLoadedAd(view, container, cachedNativeAd, adTimeStampKey, adLastLoadStampKey);
                cachedNativeAd = null;
                return;
            }
            cachedNativeAd = null;
        }
        String defaultStrategyId = config.getExpireTimeStrategy(code);
        int timeout = config.getLoadTimeoutMs(code);
        boolean parallel = config.isParallelRequest(code);
        long bestWaitingTime = config.getBestWaitingSeconds(code) * 1000L;
        String strategy = config.getStrategy(code);
        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(appContext, placementId)
                .setStrategy(strategy, timeout);
        AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
        requestBuilder.bestWaitingMs = bestWaitingTime;
        requestBuilder.checkFbEnabled = checkFb;
        AdRequest.AdRequestBuilder strategyBuilder = requestBuilder.setStrategyId(defaultStrategyId);
        strategyBuilder.parallel = parallel;
        nativeAdLoader = builder.setRequest(strategyBuilder.build()).build();
        // The listener ignores results once nativeAdLoader is null or the activity is finishing.
        nativeAdLoader.setListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdObject ad) {
                if (nativeAdLoader == null || isFinishing()) {
                    return;
                }
                // Expandable-list pages other than home show the ad at once. The storage tab shows
                // it only when its homeStorage allows; every other page caches it with a timestamp
                // for the next loadAd.
                if (!(currentFragment instanceof BaseExpandableListAdapter) || currentFragment instanceof HomeFragment) {
                    if (currentFragment instanceof StorageFragment) {
                        StorageFragment storageFragment = (StorageFragment) currentFragment;
                        if (storageFragment.homeStorage != null && storageFragment.homeStorage.canShowAd()) {
                            showLoadedAd(view, container, ad, adTimeStampKey, adLastLoadStampKey);
                        } else {
                            cachedNativeAd = ad;
                            cachedAdTime = System.currentTimeMillis();
                        }
                    } else {
                        cachedNativeAd = ad;
                        cachedAdTime = System.currentTimeMillis();
                    }
                } else {
                    showLoadedAd(view, container, ad, adTimeStampKey, adLastLoadStampKey);
                }
                // A click counts for adClicked only on the storage tab.
                ad.setViewListener(new AdObject.NativeAdViewListener() {
                    @Override
                    public void onClick(View v) {
                        if (isStorageTab()) {
                            adClicked = true;
                        }
                    }

                    @Override
                    public void onImpression(View v) {
                    }
                });
            }

            // On failure, both the ad view and the title divider are hidden.
            @Override
            public void onAdFailed(AdError error) {
                if (isFinishing()) {
                    return;
                }
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                if (adDivider != null) {
                    adDivider.setVisibility(View.GONE);
                }
            }
        });
        nativeAdLoader.load();
    }

    /**
     * Binds the ad and shows its container, then records the show under the two pref keys that
     * loadAd checks.
     */
    private void showLoadedAd(BaseAdView view, View container, AdObject ad, String adTimeStampKey, String adLastLoadStampKey) {
        if (view != null) {
            view.setImageLoader(imageLoader);
            view.setNativeAd(ad);
        }
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        PrefsUtil.recordShown(appContext, adTimeStampKey, adLastLoadStampKey);
    }

    /**
     * Skips everything if onCreate stopped early. Otherwise it clears the input method's view
     * references, unregisters from EventBus, resets the scan controller and pauses the clean scan,
     * dismisses and nulls the dialogs and popups, cancels animators, releases ad objects and the
     * exit receiver, and releases the shared image loader.
     */
    @Override
    protected void onDestroy() {
        if (skipCreate) {
            super.onDestroy();
            return;
        }

        // Clear the views held by InputMethodManager so this activity is not leaked
        try {
            // getDeclaredField throws when a field is absent on a platform version; the Throwable
            // catch lets teardown carry on.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                Field currentRootViewResult = imm.getClass().getDeclaredField("mCurRootView");
                Field servedViewResult = imm.getClass().getDeclaredField("mServedView");
                Field nextServedViewResult = imm.getClass().getDeclaredField("mNextServedView");
                if (!currentRootViewResult.isAccessible()) {
                    currentRootViewResult.setAccessible(true);
                }
                if (currentRootViewResult.get(imm) != null) {
                    currentRootViewResult.set(imm, null);
                }
                if (!servedViewResult.isAccessible()) {
                    servedViewResult.setAccessible(true);
                }
                if (servedViewResult.get(imm) != null) {
                    servedViewResult.set(imm, null);
                }
                if (!nextServedViewResult.isAccessible()) {
                    nextServedViewResult.setAccessible(true);
                }
                if (nextServedViewResult.get(imm) != null) {
                    nextServedViewResult.set(imm, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        ScanProgressController.getInstance(appContext).reset();

        CleanScanManager cleanManager = CleanScanManager.getInstance(appContext);
        cleanManager.unregisterScanListener();
        cleanManager.pauseScan();

        if (selectDirDialog != null) {
            DialogManager2.dismiss(selectDirDialog);
            selectDirDialog = null;
        }
        // The analysing dialog is detached step by step: its magnifier animation stops, its finish
        // callback is dropped, and its receiver and scan listener are removed before it is
        // dismissed.
        if (analysingDialog != null) {
            AnalysingDialog dialog = analysingDialog;
            if (dialog.magnifier != null) {
                MagnifierDrawable drawable = (MagnifierDrawable) dialog.magnifier.getDrawable();
                if (drawable.animator != null && drawable.animator.isRunning()) {
                    drawable.animator.removeAllListeners();
                    drawable.animator.removeAllUpdateListeners();
                    drawable.animator.end();
                }
            }
            dialog.onFinishListener = null;
            if (dialog.scanReceiver != null) {
                LocalBroadcastManager.getInstance(dialog.getContext()).unregisterReceiver(dialog.scanReceiver);
            }
            dialog.cleanManager.listeners.remove(dialog);
            DialogManager2.dismiss(analysingDialog);
            analysingDialog = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
        // The popup's cached sizes, share paths, extract state and back listener are cleared
        // before it is dismissed.
        if (operationPopup != null) {
            OperationPopup popup = operationPopup;
            popup.popupWidth = 0;
            popup.popupHeight = 0;
            popup.sharePaths = null;
            popup.isExtract = null;
            popup.backListener = null;
            operationPopup.dismiss();
            operationPopup = null;
        }
        if (sortMenu != null) {
            sortMenu.dismiss();
            sortMenu = null;
        }
        if (bottomPopup != null) {
            bottomPopup.dismiss();
            bottomPopup = null;
        }
        if (floatAnimator != null) {
            AnimatorUtils.cancel(floatAnimator);
            floatAnimator = null;
        }
        if (floatAnimator2 != null) {
            AnimatorUtils.cancel(floatAnimator2);
            floatAnimator2 = null;
        }
        if (showAnimSet != null) {
            AnimatorUtils.cancel(showAnimSet);
            showAnimSet = null;
        }
        if (hideAnimSet != null) {
            AnimatorUtils.cancel(hideAnimSet);
            hideAnimSet = null;
        }
        if (renameDialog != null) {
            DialogManager2.dismiss(renameDialog);
            renameDialog = null;
        }
        if (detailDialog != null) {
            DialogManager2.dismiss(detailDialog);
            detailDialog = null;
        }
        if (deleteDialog != null) {
            DialogManager2.dismiss(deleteDialog);
            deleteDialog = null;
        }
        if (operationPopup != null) {
            operationPopup.dismiss();
        }
        if (pasteResultDialog != null) {
            DialogManager2.dismiss(pasteResultDialog);
            pasteResultDialog = null;
        }
        if (pasteProgressDialog != null) {
            DialogManager2.dismiss(pasteProgressDialog);
        }
        if (entryDialog != null) {
            DialogManager2.dismiss(entryDialog);
            entryDialog = null;
        }
        if (fileOpenDialog != null) {
            DialogManager2.dismiss(fileOpenDialog);
            fileOpenDialog = null;
        }
        if (tempDialog != null) {
            DialogManager2.dismiss(tempDialog);
            tempDialog = null;
        }
        if (pasteConflictDialog != null) {
            DialogManager2.dismiss(pasteConflictDialog);
            pasteConflictDialog = null;
        }
        GuideDialogListener guide = this.guideManager;
        if (guide.prefs != null) {
            DialogManager2.dismiss(guide.prefs);
            guide.prefs = null;
        }
        if (guide.dialog != null) {
            DialogManager2.dismiss(guide.dialog);
            guide.dialog = null;
        }
        if (extractDialog != null) {
            DialogManager2.dismiss(extractDialog);
            extractDialog = null;
        }
        if (zipDialog != null) {
            DialogManager2.dismiss(zipDialog);
            zipDialog = null;
        }
        if (unzipDialog != null) {
            DialogManager2.dismiss(unzipDialog);
            unzipDialog = null;
        }
        if (titleAd != null) {
            titleAd.release();
        }
        // The request queue is shared app-wide, so only the reference to it is dropped.
        requestQueue = null;
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (cachedNativeAd != null) {
            cachedNativeAd.destroy();
            cachedNativeAd = null;
        }
        // The holder's activity is set to null after unregistering, so the holder no longer refers
        // to this activity.
        if (this.exitReceiverHolder != null) {
            ExitReceiverHolder holder = this.exitReceiverHolder;
            LocalBroadcastManager.getInstance(holder.activity).unregisterReceiver(holder.exitReceiver);
            holder.activity = null;
        }
        ImageLoader2.getInstance().release(appContext);
        super.onDestroy();
    }

    /**
     * Records which operation to replay and shows the storage permission dialog on the UI thread,
     * so background threads can call it; one dialog instance is reused.
     */
    private void setPendingOperation(String operation) {
        this.pendingAction = operation;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sendPopupDefault == null) {
                    sendPopupDefault = new StoragePermissionDialog(FileExplorerActivity.this);
                    sendPopupDefault.listener = new ExplorerListener(FileExplorerActivity.this);
                }
                DialogManager2.show(sendPopupDefault);
            }
        });
    }

    /**
     * Storage pages with a listener receive the result themselves, and no replay happens on any
     * storage page. Elsewhere, a FileOperator request code with a pending action is replayed by
     * name when handleResult accepts it; otherwise the permission dialog returns with a failure
     * toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (operationListener != null && currentFragment != null && currentFragment instanceof StorageFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        FileOperator.getInstance();
        if (!TextUtils.isEmpty(pendingAction) && FileOperator.isRequestCode(requestCode)
                && !(currentFragment instanceof StorageFragment)) {
            if (FileOperator.getInstance().handleResult(requestCode, resultCode, data)) {
                // Each stored name maps to its replay: onDeleteFiles deletes without a dialog,
                // onClickRename renames to pendingArgs[0], readyPaste pastes into it,
                // onOperationCompression zips into it, and OperationUnCompression unzips with all
                // four arguments.
                if (pendingAction.equalsIgnoreCase("onDeleteFiles")) {
                    deleteSelected(false);
                    return;
                }
                if (pendingAction.equalsIgnoreCase("onClickRename")) {
                    renameSelected(false);
                    return;
                }
                if (pendingAction.equalsIgnoreCase("readyPaste")) {
                    startPaste(false);
                    return;
                }
                if (pendingAction.equalsIgnoreCase("onOperationCompression")) {
                    startCompression(false);
                    return;
                }
                if (pendingAction.equalsIgnoreCase("OperationUnCompression")) {
                    unzipFile(pendingArgs[0], pendingArgs[1],
                            Boolean.parseBoolean(pendingArgs[2]), pendingArgs[3]);
                }
                return;
            }
            // A refused or unrecognised result shows the permission dialog again under the same
            // action name.
            setPendingOperation(pendingAction);
            ViewUtils.showToast(appContext, getString(R.string.usage_access_permission_fail_toast));
        }
    }

    /**
     * Leaves any selection, logs the navigation, moves the home pager to page 2 if needed, and
     * points storageTab at the path. If its homeStorage is not built, only selectedPath is stored;
     * with no pager or storage tab, nothing opens.
     */
    public final void openStorageFolderPath(StorageInfo pathname, String fromName, String fromSource) {
        exitSelection();

        Bundle bundle = new Bundle();
        bundle.putString("name_s", fromName);
        bundle.putString("from_source_s", fromSource);
        bundle.putString("to_destination_s", "storage_tab");
        UsageReporter.logEvent(67262581, bundle);

        HomeFragment fragment = homeFragment;
        if (fragment.viewPager != null && fragment.storageTab != null) {
            if (fragment.viewPager.getCurrentItem() != 2) {
                fragment.viewPager.setCurrentItem(2);
            }
            StorageFragment storageFragment = fragment.storageTab;
            storageFragment.selectedPath = pathname.path;
            if (storageFragment.homeStorage != null) {
                storageFragment.homeStorage.openPath(storageFragment.selectedPath);
                storageFragment.setHomeVisible(true);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Logs the open only for swipes, since the menu button logs its own opens; the flag is then
     * reset for the next open.
     */
    @Override
    public void onDrawerOpened(View view) {
        if (!drawerOpenedByUser) {
            UsageReporter.logShow("sidebar_menu", null, null);
        }
        homeFragment.dismissGuide();
        drawerOpenedByUser = false;
        drawerFragment.setUserVisibleHint(true);
    }

    /**
     * Once the locker gate stops asking, closing the drawer removes the badge and its drawable.
     */
    @Override
    public void onDrawerClosed(View view) {
        if (!SmartLockerGate.getInstance(appContext).shouldShowLocker()
                && menuGuidePoint.getVisibility() == View.VISIBLE) {
            menuGuidePoint.setVisibility(View.GONE);
            menuGuidePoint.setImageDrawable(null);
        }
    }

    @Override
    public void onDrawerSlide(View view, float offset) {
    }

    /**
     * Reapplies the stored scrim color on each drawer state change.
     */
    @Override
    public final void onDrawerStateChanged(int state) {
        if (drawerLayout != null) {
            drawerLayout.setScrimColor(drawerDimColor);
        }
    }

    /**
     * After garbage-cleaning consent, a finished scan with no analysis running opens the result
     * page, and a running analysis brings its dialog back. Otherwise, with fc true a running scan
     * is paused, and checkAndAnalyse decides from the last scan time. A denial does nothing.
     */
    public final void openCleanByFeature(final boolean fc, final String from) {
        EventTracker.trackSource("storage_usage_card");
        ConsentManager.requestFeature(this, null, "feature_garbage_cleaning", new BaseTask() {
            @Override
            protected final void onGranted() {
                CleanScanManager manager = CleanScanManager.getInstance(appContext);
                boolean analysing = ScanProgressController.getInstance(appContext).adShown;
                if (manager.scanned && !analysing) {
                    showAdThenAnalyse(from);
                    return;
                }
                if (analysing) {
                    analyseStorage(from);
                    return;
                }
                if (fc && manager.isScanning()) {
                    manager.pauseScan();
                }
                if (!analysing) {
                    checkAndAnalyse(from);
                }
            }

            @Override
            protected final void onDenied() {
            }
        });
    }

    /**
     * Showing depends on SmartLockerGate; hiding uses INVISIBLE, so the layout keeps the badge's
     * space.
     */
    private void setGuideIconVisible(boolean visible) {
        if (visible) {
            if (SmartLockerGate.getInstance(getApplicationContext()).shouldShowLocker()) {
                menuGuidePoint.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (menuGuidePoint.getVisibility() == View.VISIBLE) {
            menuGuidePoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a drawable on a background thread with TintedIconCallable and hands it to
     * DrawableContinuation on the UI thread.
     */
    void loadMenuGuideState() {
        Task.callInBackground(new TintedIconCallable(this))
                .onSuccess(new DrawableContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The icon is built once at 18 dp square and kept on the gate singleton for reuse. Example: at
     * density 3 it is 54 px.
     */
    void applyMenuGuideIcon() {
        if (SmartLockerGate.getInstance(getApplicationContext()).shouldShowLocker()) {
            ImageView view = menuGuidePoint;
            SmartLockerGate gate = SmartLockerGate.getInstance(getApplicationContext());
            if (gate.icon == null) {
                int size = DeviceUtils.dpToPx(appContext, 18.0F);
                gate.icon = ResourceText.getDrawable(R.drawable.app_locker_guide_menu);
                gate.icon.setBounds(0, 0, size, size);
            }
            view.setImageDrawable(gate.icon);
        }
    }

    /**
     * A Volley image cache that stores nothing: getBitmap always misses, so every image request
     * goes through the request queue.
     */
    public static final class NoOpImageCache implements ImageLoader.ImageCache {
        @Override
        public final Bitmap getBitmap(String url) {
            return null;
        }

        @Override
        public final void putBitmap(String url, Bitmap bitmap) {
        }
    }

    /**
     * Commands the activity forwards to operationListener: rename, delete and details only when
     * currentFragment.isActive() is true, the others whenever a listener is set.
     */
    public abstract static class OperationListener {
        public abstract void onRename();

        public abstract void onDelete();

        public abstract void onDetails();

        public abstract void onPasteModeEntered();

        public abstract void onPaste();

        public abstract void onSelectionCleared();

        public abstract void onNewFolder();

        public abstract void onSort();
    }

    /**
     * Receives the requested select-all state, which is the opposite of allSelected at the time of
     * the click.
     */
    public interface SelectAllListener {
        void onSelectAll(boolean allSelected);
    }
}
