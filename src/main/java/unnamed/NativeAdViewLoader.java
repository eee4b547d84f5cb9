/*
 * Gates each native ad request on NativeAdsConfig and on the show count and last-show time that
 * PrefsUtil keeps per placement. It then builds an AdLoader whose request carries the configured
 * wait time, parallel flag, expire strategy and checkFbEnabled flag. Load results switch the
 * container between VISIBLE and GONE and pass the ad to the BaseAdView. Impressions write back the
 * count and time that the next gate reads, and clicks ask the listener for a refresh. The
 * Activity-finishing checks keep late callbacks away from a closing screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.belvoto.transfer.widget.BaseAdView;

/**
 * Loads a native ad into a BaseAdView for one placement, and shows or hides the container
 * depending on the result. After destroy(), callbacks that arrive late return early.
 */
public final class NativeAdViewLoader {
    BaseAdView adView;
    String placementId;
    private String adSpaceId;
    Context context;
    /**
     * True from the start of the gate until a load callback arrives; refresh() reads it.
     */
    boolean loading = false;
    AdViewListener listener;
    /**
     * May be null; the callbacks then skip the visibility change.
     */
    View adContainer;
    private AdLoader adLoader;

    /**
     * placementId must not be null, because getSpaceId calls hashCode on it before any emptiness
     * check. imageLoader is attached only when both it and the view are present.
     */
    public NativeAdViewLoader(Context context, BaseAdView baseAdView, View view, String placementId,
                              ImageLoader imageLoader, AdViewListener listener) {
        boolean isLegal = false;
        this.adView = baseAdView;
        this.context = context;
        this.placementId = placementId;
        this.adSpaceId = getSpaceId(this.placementId);
        this.adContainer = view;
        this.listener = listener;

        if (this.adView != null && imageLoader != null) {
            this.adView.setImageLoader(imageLoader);
        }

        // load only if the placement is enabled, below its show limit and past its display interval
        if (this.adView != null && !TextUtils.isEmpty(this.placementId)) {
            this.loading = true;
            NativeAdsConfig config = NativeAdsConfig.getInstance(this.context);
            if (!config.isEnabled(this.placementId)) {
                this.loading = false;
            } else {
                int maxCount = config.getCountMax(this.placementId);
                // A maximum of 0 refuses the load outright; otherwise, with a maximum of 3, the
                // third recorded show today makes 3 >= 3 and blocks further loads.
                if (maxCount == 0) {
                    this.loading = false;
                } else {
                    int todayCount = PrefsUtil.getTodayCount(this.context, this.placementId + PrefsUtil.COUNT_SUFFIX);
                    if (todayCount >= maxCount) {
                        this.loading = false;
                    } else {
                        // Converts minutes to milliseconds: an interval of 10 gives 600000 ms, so
                        // an ad last shown 5 minutes (300000 ms) ago is refused. Math.abs treats a
                        // stored time in the future the same way.
                        long millis = (long) config.getDisplayInterval(this.placementId, 0) * 60L * 1000L;
                        long preMillis = PrefsUtil.getLong(this.context, this.placementId + PrefsUtil.TIME_SUFFIX);
                        long nowMillis = System.currentTimeMillis();
                        if (Math.abs(nowMillis - preMillis) < millis) {
                            this.loading = false;
                        } else {
                            isLegal = true;
                        }
                    }
                }
            }
        }

        // A refused gate leaves adLoader null and loading false, and no listener is attached.
        if (isLegal) {
            NativeAdsConfig config = NativeAdsConfig.getInstance(this.context);
            int loadTimeOut = config.getLoadTimeoutMs(this.placementId);
            boolean parallel = config.isParallelRequest(this.placementId);
            // Converted from seconds to milliseconds below, so 3 becomes 3000.
            long waitSecond = (long) config.getBestWaitingSeconds(this.placementId);
            String strategy = config.getStrategy(this.placementId);
            String expireTimeStrategy = config.getExpireTimeStrategy(this.placementId);
            boolean isCheckFbEnabled = config.isCheckFbEnabled(this.placementId);
            AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(this.context, this.adSpaceId).
                    setStrategy(strategy, loadTimeOut);
            AdRequest.AdRequestBuilder builder1 = new AdRequest.AdRequestBuilder();
            builder1.bestWaitingMs = waitSecond * 1000L;
            builder1.checkFbEnabled = isCheckFbEnabled;
            // setExpireStrategy returns the builder that the remaining settings and build() use,
            // so its result replaces builder1.
            builder1 = builder1.setExpireStrategy(expireTimeStrategy);
            builder1.parallel = parallel;
            this.adLoader = builder.setRequest(builder1.build()).build();
            this.adLoader.setListener(new AdLoadListener() {
                @Override
                public final void onAdFailed(AdError error) {
                    // loading is cleared before the early returns, so refresh() can retry even
                    // after the view is gone.
                    NativeAdViewLoader.this.loading = false;
                    // adView is null after destroy(). Views of a finishing Activity are left
                    // untouched.
                    if (NativeAdViewLoader.this.adView == null) {
                        return;
                    }

                    Context context = NativeAdViewLoader.this.adView.getContext();
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }

                    if (NativeAdViewLoader.this.adContainer != null) {
                        // Hides the whole container on failure; a later successful load makes it
                        // visible again.
                        NativeAdViewLoader.this.adContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onAdLoaded(AdObject adObject) {
                    // Cleared before the checks, for the same reason as in onAdFailed.
                    NativeAdViewLoader.this.loading = false;
                    if (NativeAdViewLoader.this.adView == null) {
                        return;
                    }
                    Context context = NativeAdViewLoader.this.adView.getContext();
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    if (NativeAdViewLoader.this.adContainer != null) {
                        // The container is shown before the ad is bound, and only while the view
                        // is still live and its Activity is not finishing.
                        NativeAdViewLoader.this.adContainer.setVisibility(View.VISIBLE);
                    }
                    adObject.setViewListener(new AdObject.NativeAdViewListener() {
                        @Override
                        public final void onImpression(View view) {
                            // The impression is recorded only while this loader still holds its
                            // view, so a show on a destroyed or finishing screen does not count
                            // toward the limits.
                            if (NativeAdViewLoader.this.adView == null) {
                                return;
                            }
                            Context context = NativeAdViewLoader.this.adView.getContext();
                            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                return;
                            }
                            // Writes the same count and time keys that the constructor's gate
                            // reads.
                            PrefsUtil.recordShown(NativeAdViewLoader.this.context, NativeAdViewLoader.this.placementId + PrefsUtil.COUNT_SUFFIX,
                                    NativeAdViewLoader.this.placementId + PrefsUtil.TIME_SUFFIX);
                        }

                        @Override
                        public final void onClick(View view) {
                            if (NativeAdViewLoader.this.adView == null) {
                                return;
                            }
                            Context context = NativeAdViewLoader.this.adView.getContext();
                            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                return;
                            }
                            if (NativeAdViewLoader.this.listener != null) {
                                // A click reaches the listener only as onNeedRefresh.
                                NativeAdViewLoader.this.listener.onNeedRefresh();
                            }
                        }
                    });

                    if (NativeAdViewLoader.this.adView != null) {
                        // Binding happens last, after the view listener is set on the ad object.
                        NativeAdViewLoader.this.adView.setNativeAd(adObject);
                    }
                }
            });

            this.adLoader.load();
        }
    }

    /**
     * Drops the view, container and listener so pending callbacks return early, then destroys the
     * loader. Afterwards refresh() does nothing.
     */
    public final void destroy() {
        this.adView = null;
        this.adContainer = null;
        this.listener = null;
        if (this.adLoader != null) {
            // The loader is destroyed and dropped, so refresh() sees null and a second destroy()
            // skips this block.
            this.adLoader.destroy();
            this.adLoader = null;
        }
    }

    public final void refresh() {
        // Reuses the loader built in the constructor. The load is skipped while one is in flight,
        // after destroy(), or when the constructor refused to build a loader.
        if (this.adLoader != null && this.adView != null && !TextUtils.isEmpty(this.placementId) && !this.loading) {
            this.adLoader.load();
        }
    }

    // maps a placement id to its ad space id
    public static String getSpaceId(String placementId) {
        // In step one, the hash case picks a small index and the equals check rejects other
        // strings with the same hash; in step two, that index is mapped to a space id.
        byte index = -1;
        switch(placementId.hashCode()) {
            case 49:
                if (placementId.equals("1")) {
                    index = 0;
                }
                break;
            case 52:
                if (placementId.equals("4")) {
                    index = 1;
                }
                break;
            case 53:
                if (placementId.equals("5")) {
                    index = 2;
                }
                break;
            case 54:
                if (placementId.equals("6")) {
                    index = 3;
                }
                break;
            case 55:
                if (placementId.equals("7")) {
                    index = 4;
                }
                break;
            case 56:
                if (placementId.equals("8")) {
                    index = 5;
                }
                break;
            case 1568:
                if (placementId.equals("11")) {
                    index = 6;
                }
                break;
            case 1569:
                if (placementId.equals("12")) {
                    index = 7;
                }
                break;
            case 1571:
                if (placementId.equals("14")) {
                    index = 8;
                }
        }

        String spaceId;
        // For example, "5" has hash 53, passes equals, gets index 2 and yields
        // SFM-SecondCategory-S-004; an unlisted id such as "2" keeps index -1 and returns the
        // empty string.
        switch(index) {
            case 0:
                spaceId = "SFM-Recent-TopOfTimeline-001";
                break;
            case 1:
                spaceId = "SFM-Storage-S-003";
                break;
            case 2:
                spaceId = "SFM-SecondCategory-S-004";
                break;
            case 3:
                spaceId = "SFM-NewFileNoti-S-010";
                break;
            case 4:
                spaceId = "SFM-Category-CateList-005";
                break;
            case 5:
                spaceId = "SFM-Rencent-BtmOfTimeline-002";
                break;
            case 6:
                spaceId = "SFM-NewFile-Top-013";
                break;
            case 7:
                spaceId = "SFM-Category-TopOfFeeds-006";
                break;
            case 8:
                spaceId = "SFM-NewFile-Bottom-014";
                break;
            default:
                spaceId = "";
        }

        return spaceId;
    }
}
