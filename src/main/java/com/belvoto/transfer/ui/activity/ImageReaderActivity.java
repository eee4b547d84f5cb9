/*
 * Shows a swipeable full-screen preview of either one image path or a shared list of images, and
 * lets the user toggle each image's selection, send, start a transfer, or set the current image as
 * wallpaper. The checked paths go back to the caller as the activity result. PreviewAdapter holds
 * a mixed list of image items and native ad objects, and onPageSelected reads it to sync the
 * checkbox and to hide the bars on ad pages. The top and bottom bars slide through translation
 * animators, guarded by topBarVisible and bottomShown. onCreate may start an ad load through a
 * shared preloader, and onDestroy detaches it and releases the animators.
 */
package com.belvoto.transfer.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.filemanager.common.view.widget.PaddingCheckBox;
import com.belvoto.transfer.widget.ScaleImageView;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActivityGuard;
import unnamed.AdContent;
import unnamed.AdError;
import unnamed.AdLoadListener;
import unnamed.AdLoader;
import unnamed.AdObject;
import unnamed.AdPreloader;
import unnamed.AdPreloaderLoadListener;
import unnamed.AdRequest;
import unnamed.AnalyticsReporter;
import unnamed.AnimatorUtils;
import unnamed.AppUtils;
import unnamed.ChannelStrategyMap;
import unnamed.ClickThrottle;
import unnamed.ConfigLookup;
import unnamed.DialogManager2;
import unnamed.ImageHolder;
import unnamed.ImageItem;
import unnamed.ImageLoader2;
import unnamed.ImageLoaderUtils;
import unnamed.ImageReaderAdConfig;
import unnamed.NativeAdView;
import unnamed.SelectedImages;
import unnamed.SimpleDialog;
import unnamed.ThumbLoader;
import unnamed.TransferQueue;
import unnamed.UsageReporter;

public class ImageReaderActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, PaddingCheckBox.OnCheckChangedListener {
    private PreviewAdapter adapter;
    /**
     * Checkbox state passed in the intent when choosing is enabled; the first layout pass uses it
     * to decide whether the bottom bar starts on screen.
     */
    private boolean initiallyChecked;
    /**
     * Either a one-element list built from the "path" extra or the shared SelectedImages list
     * itself; the adapter copies its elements, so both lists hold the same ImageItem objects.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * View of the most recently instantiated ad page; onPageSelected registers it with nativeAd
     * when an ad page is shown.
     */
    private View adView;
    private ViewPager viewPager;
    private View titleBar;
    private PaddingCheckBox checkBox;

    private boolean supportSetWallpaper;
    private boolean supportSend;

    private TextView sendButton;
    /**
     * Read from "extra_bottomType": 0 selects the send-button layout, and any other value selects
     * the operation layout, which has no send button.
     */
    private int bottomType = 0;
    private View bottomBar;
    /**
     * True once the bottom bar is on screen or sliding in; the show and hide methods use it to
     * skip repeated requests.
     */
    private boolean bottomShown;
    private boolean topBarVisible = true;

    private ObjectAnimator topHideAnimator;
    private ObjectAnimator topShowAnimator;
    private ObjectAnimator bottomHideAnimator;
    private ObjectAnimator bottomShowAnimator;
    private AdObject nativeAd;
    /**
     * Starts from the "count" extra and moves by one on each check change; it drives the send
     * label and whether send or transfer closes the screen.
     */
    private int checkedCount;
    /**
     * Bar height plus its bottom margin, which is the translation needed to push the bar fully
     * below the screen.
     */
    private int bottomBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each refusal path sets fallback and runs super.onCreate without inflating the layout, so
        // onDestroy must skip cleanup of views and fields that were never set.
        boolean flag = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(flag, getClass().getName())) {
            fallback = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(flag, getClass().getName())) {
            fallback = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A nonzero block reason also finishes the activity at once, after the base class has been
        // created.
        if (AppUtils.getBlockReason(ImageReaderActivity.this) != 0) {
            fallback = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_reader);
        findViewById(cn.tranpus.R.id.ivBack).setOnClickListener(this);
        readerLayout = (FrameLayout) findViewById(com.misaza.maxwell.R.id.act_image_reader);
        checkBox = (PaddingCheckBox) findViewById(cn.tranpus.R.id.cb);
        titleBar = findViewById(R.id.vTitleBar);
        TextView setWallpaper = (TextView) findViewById(R.id.tv_set_as_wallpaper);
        View vTopDivider = findViewById(R.id.divider);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // The adapter is attached empty, and items are added further down once the intent has been
        // read.
        adapter = new PreviewAdapter(appContext, this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        Intent intentTemp = getIntent();
        if (null != intentTemp) {
            bottomType = intentTemp.getIntExtra("extra_bottomType", 0);
        }
        // Only the chosen layout gets a click listener, and the other is hidden; sendButton stays
        // null for the operation layout, so updateSendText must check bottomType before touching
        // it.
        if (bottomType == 0) {
            bottomBar = findViewById(R.id.vSendButtonLayout);
            sendButton = (TextView) findViewById(R.id.btnSend);
            sendButton.setOnClickListener(this);
            findViewById(R.id.op_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.vSendButtonLayout).setVisibility(View.GONE);
            bottomBar = findViewById(R.id.op_layout);
            findViewById(R.id.op_turbo_transfer).setOnClickListener(this);
        }
        // Measure the bottom bar once it is laid out, so it can be slid off screen.
        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The listener is removed on its first call so the measurement and the initial
                // offset are applied only once.
                bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bottomBarHeight = bottomBar.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
                if (params != null) {
                    bottomBarHeight += params.bottomMargin;
                }
                // This runs on the first layout pass, after onCreate has finished setting
                // supportSetWallpaper and initiallyChecked. The bar therefore starts hidden unless
                // wallpaper mode is on or the image came in already checked.
                if (!supportSetWallpaper && !initiallyChecked) {
                    bottomBar.setTranslationY(bottomBarHeight);
                } else {
                    bottomShown = true; // 不要动画了
                }
            }
        });

        Intent intent = getIntent();
        // Without an intent, the views stay wired but no items, page sync or ad load happen.
        if (intent == null) {
            return;
        }
        // A non-empty single path takes priority; otherwise the shared static list is shown, and a
        // null list leaves the pager empty.
        String singlePath = intent.getStringExtra("path");
        if (!TextUtils.isEmpty(singlePath)) {
            ImageItem newItem = new ImageItem();
            newItem.path = singlePath;
            newItem.selected = intent.getBooleanExtra("checked", false);
            items.add(newItem);
            adapter.setItems(items);
        } else {
            items = SelectedImages.selectedImages;
            if (items != null) {
                adapter.setItems(items);
            }
        }
        supportSend = intent.getBooleanExtra("support_send", false);
        int defaultIndex = intent.getIntExtra("default_index", 0);
        // Index 0 is already the pager's starting page, so only other indices need a jump, made
        // without smooth scrolling.
        if (defaultIndex != 0) {
            viewPager.setCurrentItem(defaultIndex, false);
        }
        supportSetWallpaper = intent.getBooleanExtra("support_set_wallpaper", false);
        // Wallpaper mode darkens the top bar and never shows the checkbox; the choose option is
        // read only when wallpaper mode is off.
        if (supportSetWallpaper) {
            setWallpaper.setVisibility(View.VISIBLE);
            setWallpaper.setOnClickListener(this);
            findViewById(R.id.vTopBar).setBackgroundColor(getResources().getColor(cn.tranpus.R.color.text_dark));
            vTopDivider.setVisibility(View.GONE);
        } else {
            boolean supportChoose = intent.getBooleanExtra("support_choose", false);
            if (supportChoose) {
                boolean check = intent.getBooleanExtra("checked", false);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(check, false);
                checkBox.setOnCheckChangedListener(this);
                initiallyChecked = check;
            }
        }
        // onPageSelected is called directly so the checkbox and bars match the starting page even
        // when the pager dispatches no page change.
        checkedCount = intent.getIntExtra("count", 0);
        updateSendText();
        onPageSelected(defaultIndex);

        fromSource = intent.getIntExtra("from", 0);
        String cardId = "";
        // Source 1 reports "category_tab" and 2 reports "recent_tab"; any other value leaves
        // cardId empty and reports nothing.
        switch (fromSource) {
            case 1:
                cardId = "category_tab";
                break;
            case 2:
                cardId = "recent_tab";
                break;
        }
        if (!TextUtils.isEmpty(cardId)) {
            UsageReporter.report("image_preview_ui", cardId, null, null);
        }

        final AdPreloader adPreloader = AdPreloader.getInstance(appContext);
        // The preloader is a shared instance, so this listener stays attached until onDestroy
        // clears it.
        adPreloader.listener = new AdLoadListener() {
            @Override
            public final void onAdLoaded(AdObject adObject) {
                if (adapter != null) {
                    PreviewAdapter previewAdapter = adapter;
                    // The ad is inserted right after the visible page. For example, when viewing
                    // index 2 of 5 images, the ad goes in at index 3. The size check keeps the
                    // index valid, since an index equal to the size appends.
                    int position = viewPager.getCurrentItem() + 1;
                    if (adObject != null && previewAdapter.getActivity().adapter != null
                            && !previewAdapter.pagerItems.contains(adObject)
                            && previewAdapter.pagerItems.size() >= position) {
                        // Because getItemPosition returns POSITION_NONE, this notify rebuilds
                        // every page, so the pages after the insertion shift right by one.
                        previewAdapter.pagerItems.add(position, adObject);
                        previewAdapter.getActivity().adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public final void onAdFailed(AdError adError) {
            }
        };
        final AdPreloader adPreloader2 = AdPreloader.getInstance(appContext);
        final ImageReaderAdConfig instance = ImageReaderAdConfig.getInstance(adPreloader2.context);
        // Ad loading is skipped when the remote value, which defaults to the local setting of 1,
        // is zero or below.
        if (instance.remoteConfig.getValue(instance.context, "KPBDVqh", instance.getInt("image_reader_ad_enable", 1)) <= 0) {
            return;
        }
        // A new load starts only when no load is running and the cached ad is not valid; a valid
        // cached ad is handed straight to the listener below.
        if (!(adPreloader2.adLoader != null && adPreloader2.adLoader.isLoading())) {
            if (!AdPreloader.isAdValid(adPreloader2.ad)) {
                final ImageReaderAdConfig instance2 = ImageReaderAdConfig.getInstance(adPreloader2.context);
                // The strategy comes from local config first, then the channel map when that is
                // empty, and a remote value can then override it.
                String adStrategy = instance2.get("image_reader_ad_id_strategy", "");
                if (TextUtils.isEmpty(adStrategy)) {
                    adStrategy = ChannelStrategyMap.getInstance(instance2.context).get("image_reader_ad_id_strategy");
                }
                String adStrategy2 = instance2.remoteConfig.getValue(instance2.context, "WGTQdM8", "3PEV1Bk", adStrategy);
                if (instance2.loaded) {
                    Log.d("ImageReaderAdProp", "getAdStrategy() :" + adStrategy2);
                }
                final ImageReaderAdConfig instance3 = ImageReaderAdConfig.getInstance(adPreloader2.context);
                final long timeoutSec = instance3.remoteConfig.getValue(instance3.context, "la34ZK", instance3.getLong("image_reader_ad_timeout_sec", 20L));
                if (instance3.loaded) {
                    Log.d("ImageReaderAdProp", "getAdTimeOut: " + timeoutSec);
                }
                // The timeout is configured in seconds; the default of 20 becomes 20000 ms.
                final long timeoutMs = timeoutSec * 1000L;
                final ImageReaderAdConfig instance4 = ImageReaderAdConfig.getInstance(adPreloader2.context);
                int bestWaitingSec = instance4.remoteConfig.getValue(instance4.context, "EHIoDCq", instance4.getInt("image_reader_ad_best_wainting_sec", 5));
                // The int is widened to long before multiplying, so the default of 5 becomes 5000
                // ms without int overflow.
                final long bestWaitingMs = bestWaitingSec * 1000L;
                final ImageReaderAdConfig instance5 = ImageReaderAdConfig.getInstance(adPreloader2.context);
                // Only a value of exactly 1 turns on parallel loading or the extra check below;
                // any other number leaves them off.
                boolean parallel = instance5.remoteConfig.getValue(instance5.context, "CHQZchW", instance5.getInt("image_reader_ad_is_parallel", 0)) == 1;
                final ImageReaderAdConfig instance6 = ImageReaderAdConfig.getInstance(adPreloader2.context);
                boolean fbCheck = instance6.remoteConfig.getValue(instance6.context, "AHpgIyy", instance6.getInt("image_reader_ad_is_fb_check", 0)) == 1;
                final ImageReaderAdConfig instance7 = ImageReaderAdConfig.getInstance(adPreloader2.context);
                String expireTime = instance7.remoteConfig.getValue(instance7.context, "3a3hSDt", instance7.get("image_reader_ad_expire_time", ""));
                final AdLoader.AdLoaderBuilder adLoaderBuilder = new AdLoader.AdLoaderBuilder(adPreloader2.context, "SFM-PhotoBrowser-Native-0018").setStrategy(adStrategy2, timeoutMs);
                AdRequest.AdRequestBuilder adRequestBuilder = new AdRequest.AdRequestBuilder();
                // Auto-load and caching are turned off for this request, and the load runs only
                // through the explicit load() call below.
                adRequestBuilder.autoLoad = false;
                adRequestBuilder.cacheEnabled = false;
                adRequestBuilder.parallel = parallel;
                adRequestBuilder.bestWaitingMs = bestWaitingMs;
                adRequestBuilder.checkFbEnabled = fbCheck;
                // The loader is stored on the shared preloader, so the isLoading check above sees
                // it on the next onCreate, even from a new activity instance.
                adPreloader2.adLoader = adLoaderBuilder.setRequest(adRequestBuilder.setExpireStrategy(expireTime).build()).build();
                adPreloader2.adLoader.setListener(new AdPreloaderLoadListener(adPreloader2));
                adPreloader2.adLoader.load();
                return;
            }
            // A valid cached ad is delivered synchronously, which runs the insertion code above
            // during onCreate.
            if (adPreloader2.listener != null) {
                adPreloader2.listener.onAdLoaded(adPreloader2.ad);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning with at least one checked image brings the bars back; showTopBar also decides
        // whether the bottom bar should appear.
        if (adapter != null && adapter.getCheckedPaths().size() > 0) {
            showTopBar();
        }
    }

    private void updateSendText() {
        if (!supportSend) {
            return;
        }
        // With 3 checked, the label becomes the send string followed by " (3)"; at 0 or below it
        // falls back to the plain send string.
        if (checkedCount > 0) {
            if (bottomType == 0) {
                sendButton.setText(getString(R.string.send) + " (" + checkedCount + ")");
            }
        } else {
            if (bottomType == 0) {
                sendButton.setText(R.string.send);
            }
        }
    }

    /**
     * The flag makes repeated hide calls no-ops, and it is cleared before animating so a show call
     * during the slide can reverse it.
     */
    private void hideBottomBar() {
        if (!bottomShown) {
            return;
        }
        bottomShown = false;
        // Both animators are cancelled so a running show cannot fight the new hide over
        // translationY.
        if (bottomHideAnimator != null) {
            bottomHideAnimator.cancel();
        }
        if (bottomShowAnimator != null) {
            bottomShowAnimator.cancel();
        }

        // The animation starts from the current translation rather than 0, so a slide that was
        // interrupted continues from where it stopped.
        bottomHideAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), bottomBarHeight);
        bottomHideAnimator.start();
    }

    private void showBottomBar() {
        if (bottomShown) {
            return;
        }
        bottomShown = true;
        if (bottomHideAnimator != null) {
            bottomHideAnimator.cancel();
        }
        if (bottomShowAnimator != null) {
            bottomShowAnimator.cancel();
        }

        bottomShowAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), 0);
        bottomShowAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // In fallback mode no listener or animator was ever set, so only the base class is torn
        // down.
        if (fallback) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        //在Activity退出时候清除监听
        {
            // The shared preloader outlives this activity, so its listener is cleared to stop
            // later ad loads from touching this adapter and pager.
            AdPreloader instance = AdPreloader.getInstance(appContext);
            instance.listener = null;
        }
        // Only an ad that is no longer valid is destroyed and dropped; a valid one stays in the
        // preloader for the next preview.
        if (!AdPreloader.isAdValid(AdPreloader.getInstance(appContext).ad)) {
            AdPreloader instance2 = AdPreloader.getInstance(appContext);
            if (null != instance2.ad) {
                instance2.ad.setViewListener((AdObject.NativeAdViewListener) null);
                instance2.ad.destroy();
                instance2.ad = null;
            }
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (thumbLoader != null) {
            DialogManager2.dismiss(thumbLoader);
            thumbLoader = null;
        }
        if (pageLoader != null) {
            DialogManager2.dismiss(pageLoader);
            pageLoader = null;
        }

        // The animators target this activity's views, so they are cancelled and released here.
        if (topHideAnimator != null) {
            AnimatorUtils.cancel(topHideAnimator);
            topHideAnimator = null;
        }
        if (topShowAnimator != null) {
            AnimatorUtils.cancel(topShowAnimator);
            topShowAnimator = null;
        }
        if (bottomHideAnimator != null) {
            AnimatorUtils.cancel(bottomHideAnimator);
            bottomHideAnimator = null;
        }
        if (bottomShowAnimator != null) {
            AnimatorUtils.cancel(bottomShowAnimator);
            bottomShowAnimator = null;
        }
    }

    private boolean fallback;
    private FrameLayout readerLayout;
    private SimpleDialog pageLoader;
    private ThumbLoader thumbLoader;
    private int fromSource;
    private AsyncTask<Uri, Void, ArrayList<Uri>> loadTask;

    @Override
    public void onClick(View view) {
        // Clicks the throttle rejects are dropped before the base class sees them.
        if (!ClickThrottle.allowClick())
            return;
        super.onClick(view);
        int id = view.getId();
        // Send finishes with result code 3 and the checked paths, and only when something is
        // checked.
        if (id == R.id.btnSend) {
            if (checkedCount > 0) {
                Intent intent = new Intent();
                intent.putExtra("result_checked_paths", adapter.getCheckedPaths());
                setResult(3, intent);
                finish();
            }
        } else if (id == cn.tranpus.R.id.ivBack) {
            onBackPressed();
        } else {
            // The current image is found through the adapter, so an ad page yields null and
            // nothing happens.
            if (id == R.id.tv_set_as_wallpaper) {
                ImageItem imageItem = adapter.getItemAt(viewPager.getCurrentItem());
                if (null != imageItem) {
                    String path = imageItem.path;

                    // The image is inserted into the media store, and its content URI is offered
                    // to any app that accepts attached image data. Any failure along the way,
                    // including a failed insert, is swallowed.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("mimeType", "image/*");
                    try {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), path, null, null));
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Throwable ignored) {
                    }
                }
            } else {
                // This branch covers op_turbo_transfer and any other id that reached here; the
                // result intent is built either way, but only the non-wallpaper transfer path sets
                // it.
                Intent intent = new Intent();
                intent.putExtra("result_checked_paths", adapter.getCheckedPaths());
                if (id == R.id.op_turbo_transfer) {
                    // In wallpaper mode only the visible image is queued and reported, and the
                    // transfer session is opened. Otherwise the caller gets result code 18 with
                    // all checked paths.
                    if (supportSetWallpaper) {
                        ImageItem imageItem = adapter.getItemAt(viewPager.getCurrentItem());
                        if (imageItem != null) {
                            ArrayList<ImageItem> imageItemList = new ArrayList<>();
                            imageItemList.add(imageItem);
                            AnalyticsReporter.reportTransfer("image_preview_ui", Collections.singleton(imageItem));
                            TransferQueue.getInstance().enqueue(imageItemList);
                        }
                        TransferSessionActivity.startFromContext(this);
                    } else {
                        setResult(18, intent);
                    }
                }
                // The screen closes only when something is checked; in wallpaper mode with a count
                // of 0, the transfer session opens and the preview stays behind it.
                if (checkedCount > 0) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the current checked paths, so the caller can sync
        // selection changes even when the user leaves without sending.
        Intent intent = new Intent();
        intent.putExtra("result_checked_paths", adapter.getCheckedPaths());
        setResult(Activity.RESULT_OK, intent);
        try {
            super.onBackPressed();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCheckChanged(boolean checked) {
        // Pages are looked up through the adapter, so an ad page inserted before this one does
        // not shift which image gets the check.
        ImageItem current = adapter.getItemAt(viewPager.getCurrentItem());
        if (current != null) {
            current.selected = checked;
        }
        // Checking adds one and shows the bottom bar when sending is supported. Unchecking
        // subtracts one, and the bar hides once the count reaches 0; for example, going from 1 to
        // 0 hides it.
        if (checked) {
            if (supportSend) {
                showBottomBar();
            }
            checkedCount++;
        } else {
            checkedCount--;
            if (supportSend && checkedCount <= 0) {
                hideBottomBar();
            }
        }
        updateSendText();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        // The checkbox follows the selected flag of the image on this page; ad pages leave it as
        // it is.
        ImageItem imageItem = adapter == null ? null : adapter.getItemAt(i);
        if (imageItem != null) {
            boolean checked = imageItem.selected;
            checkBox.setChecked(checked, false);
        }
        if (adapter == null) {
            return;
        }
        boolean isAdItem;
        // An index out of range or holding an image counts as a non-ad page.
        if (i >= 0 && i < adapter.pagerItems.size()
                && adapter.pagerItems.get(i) instanceof AdObject) {
            isAdItem = true;
        } else {
            isAdItem = false;
        }
        if (isAdItem) {
            if (topBarVisible) {
                hideTopBar();
            }
            // Ad pages hide both bars and use a grey background; image pages bring the top bar
            // back and restore black.
            readerLayout.setBackgroundColor(Color.parseColor("#444444"));
            // The ad view's ids are mapped into a NativeAdView, and its root is registered with
            // the ad each time the ad page is selected.
            if (nativeAd != null && adView != null) {
                ViewGroup adRootView = (ViewGroup) adView.findViewById(R.id.ad_root);
                NativeAdView.NativeAdViewBuilder nativeAdViewBuilder = new NativeAdView.NativeAdViewBuilder(adRootView);
                nativeAdViewBuilder.mediaViewId = R.id.mediaview_banner;
                nativeAdViewBuilder.iconId = cn.tranpus.R.id.imageView_icon;
                nativeAdViewBuilder.choiceId = cn.tranpus.R.id.ad_choice;
                nativeAdViewBuilder.titleId = cn.tranpus.R.id.textview_title;
                nativeAdViewBuilder.installId = cn.tranpus.R.id.button_install;
                NativeAdView nativeAdView = nativeAdViewBuilder.build();
                nativeAd.registerView(nativeAdView.root);
            }
        } else {
            if (!topBarVisible) {
                showTopBar();
            }
            readerLayout.setBackgroundColor(Color.BLACK);
        }
    }

    private void hideTopBar() {
        // The bottom bar is hidden even when the top bar is already hidden, so an ad page always
        // clears both bars.
        hideBottomBar();
        if (!topBarVisible) {
            return;
        }
        topBarVisible = false;
        if (topHideAnimator != null) {
            topHideAnimator.cancel();
        }
        if (topShowAnimator != null) {
            topShowAnimator.cancel();
        }

        // The bar slides up by its own height from wherever it currently sits.
        topHideAnimator = ObjectAnimator.ofFloat(titleBar, "translationY", titleBar.getTranslationY(), -titleBar.getHeight());
        topHideAnimator.start();
    }

    private void showTopBar() {
        // The bottom bar comes back only when the current page is checked or in wallpaper mode,
        // and this check runs even when the top bar is already visible.
        if (checkBox.isChecked() || supportSetWallpaper) {
            showBottomBar();
        }
        if (topBarVisible) {
            return;
        }
        topBarVisible = true;
        if (topHideAnimator != null) {
            topHideAnimator.cancel();
        }
        if (topShowAnimator != null) {
            topShowAnimator.cancel();
        }

        topShowAnimator = ObjectAnimator.ofFloat(titleBar, "translationY", titleBar.getTranslationY(), 0);
        topShowAnimator.start();
    }

    /**
     * Pages are backed by pagerItems, which mixes ImageItem and AdObject entries; positions in the
     * pager are indices into this list.
     */
    final class PreviewAdapter extends PagerAdapter {
        private Context context;
        ArrayList<Object> pagerItems = new ArrayList<>();
        ImageReaderActivity activity;

        PreviewAdapter(Context ctx, ImageReaderActivity imageReaderActivity) {
            context = ctx;
            activity = imageReaderActivity;
        }

        /**
         * Ad entries are skipped, so the result holds only selected image paths, in pager order.
         */
        final ArrayList<String> getCheckedPaths() {
            ArrayList<String> pathList = new ArrayList<>();
            int mCount = pagerItems.size();
            for (int i = 0; i < mCount; i++) {
                if (pagerItems.get(i) instanceof ImageItem) {
                    ImageItem maybeChecked = (ImageItem) pagerItems.get(i);
                    if (maybeChecked.selected) {
                        pathList.add(maybeChecked.path);
                    }
                }
            }
            return pathList;
        }

        @Override
        public final int getCount() {
            return pagerItems.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup parent, final int position) {
            // Ad pages also update the activity's nativeAd and adView, so those fields always
            // refer to the most recently built ad page.
            Object pagerItem = pagerItems.get(position);
            if (pagerItem instanceof AdObject) {
                nativeAd = (AdObject) pagerItem;
                AdContent adContent = nativeAd.getContent();
                adView = getLayoutInflater().inflate(R.layout.image_reader_ad_view, parent, false);
                ImageView icon = (ImageView) adView.findViewById(cn.tranpus.R.id.imageView_icon);
                TextView title = (TextView) adView.findViewById(cn.tranpus.R.id.textview_title);
                Button actionBtn = (Button) adView.findViewById(cn.tranpus.R.id.button_install);
                FrameLayout cancelLayout = (FrameLayout) adView.findViewById(R.id.cancel_ad_layout);
                // The button shows the ad's own text, or the OK string when that text is empty.
                title.setText(adContent.title);
                if (!TextUtils.isEmpty(adContent.buttonText)) {
                    actionBtn.setText(adContent.buttonText);
                } else {
                    actionBtn.setText(appContext.getString(cn.tranpus.R.string.ok));
                }
                ImageHolder iconHolder = adContent.icon;
                if (iconHolder != null) {
                    String iconUrl = iconHolder.url;
                    if (!TextUtils.isEmpty(iconUrl)) {
                        ImageLoaderUtils.loadImage(iconUrl, icon);
                    }
                }
                // The position is captured when the page is built. Removal happens only at index 1
                // or higher, and the pager then steps back one page; for example, an ad at 3 is
                // removed and page 2 is shown.
                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if ((getActivity()).adapter != null && pagerItems.size() > position) {
                            if (position > 0) {
                                pagerItems.remove(position);
                                (getActivity()).adapter.notifyDataSetChanged();
                                (getActivity()).viewPager.setCurrentItem(position - 1);
                            }
                        }
                    }
                });
                parent.addView(adView);
                return adView;
            }
            if (pagerItem instanceof ImageItem) {
                final ImageItem imageItem = (ImageItem) pagerItem;
                // Image pages are ScaleImageView instances filled asynchronously by ImageLoader2,
                // and tapping one toggles both bars.
                final ScaleImageView imageView = new ScaleImageView(context);
                parent.addView(imageView);
                ImageLoader2.getInstance().display((ImageReaderActivity) getActivity(), imageView, imageItem.path);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ImageReaderActivity activity = PreviewAdapter.this.activity;
                        if (activity.topBarVisible) {
                            activity.hideTopBar();
                        } else {
                            activity.showTopBar();
                        }
                    }
                });
                return imageView;
            }
            // Entries that are neither ads nor images produce no page.
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Both page kinds are Views returned from instantiateItem, so the object can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so identity decides the match.
            return view == object;
        }

        public final void setItems(ArrayList<ImageItem> items) {
            // Replacing the contents also drops any ad entry that was inserted before.
            pagerItems.clear();
            pagerItems.addAll(items);
            notifyDataSetChanged();
        }

        public final ImageItem getItemAt(int index) {
            // Returns null for out-of-range indices and ad pages, which callers use to skip
            // non-image pages.
            if (index >= 0 && index < pagerItems.size()
                    && pagerItems.get(index) instanceof ImageItem) {
                return (ImageItem) pagerItems.get(index);
            }
            return null;
        }

        @Override
        public final int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages, which
            // keeps positions right after ad insertions and removals.
            return POSITION_NONE;
        }

        final ImageReaderActivity getActivity() {
            // This returns the enclosing activity, the same instance as the activity field.
            return ImageReaderActivity.this;
        }
    }
}
