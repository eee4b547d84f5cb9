/*
 * Decides when it is built whether one placement may request a native banner ad, and if so starts
 * the load at once. The placement id is mapped to an ad space id. NativeAdsConfig limits (enabled
 * flag, daily maximum, display interval) are then checked against the count and time that
 * PrefsUtil keeps under the placement id plus a suffix. A loaded ad's impression writes that count
 * and time back for the next instance to check, and load and click events go to the
 * BannerListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public final class BannerAdLoader {
   Context context;
   String placementId;
   private String adSpaceId;
   public BannerListener listener;
   public AdLoader adLoader;
   public boolean loading = false;

   public BannerAdLoader(Context context, String placementId, BannerListener listener) {
      this.context = context;
      this.placementId = placementId;
      String str = "";
      // The hash case is followed by an equals check, so a different string with the same hash
      // falls through; any other placement leaves the space id empty, which blocks the load below.
      switch(placementId.hashCode()) {
         case 1569:
            if (placementId.equals("12")) {
               str = "SFM-Category-TopOfFeeds-006";
            }
            break;
         case -640569833:
            if (placementId.equals("clean.up.display.result")) {
               str = "SFM-AnalyzeRes-NativeBanner-0020";
            }
      }

      this.adSpaceId = str;
      this.listener = listener;
      boolean isLegal = false;
      // load only if the placement is enabled, below its show limit and past its display interval
      if (!TextUtils.isEmpty(adSpaceId) && !this.loading && !TextUtils.isEmpty(placementId)) {
         // Set before the config checks; each refusal below turns it off again, so it stays true
         // only while a request is in flight.
         this.loading = true;

         NativeAdsConfig config = NativeAdsConfig.getInstance(this.context);
         if (!config.isEnabled(this.placementId)) {
            this.loading = false;
         } else {
            int maxCount = config.getCountMax(this.placementId);
            // A maximum of 0 refuses the load outright; otherwise, for example, a maximum of 3
            // with 3 shows recorded today refuses it, since 3 >= 3.
            if (maxCount == 0) {
               this.loading = false;
            } else {
               int todayCount = PrefsUtil.getTodayCount(this.context, this.placementId + PrefsUtil.COUNT_SUFFIX);
               if (todayCount >= maxCount) {
                  this.loading = false;
               } else {
                  // The interval is configured in minutes: 5 gives 5 * 60 * 1000 = 300000 ms, so a
                  // last show 120000 ms ago is refused. Math.abs also refuses a stored time up to
                  // the interval in the future.
                  long millis = (long) NativeAdsConfig.getInstance(this.context).getDisplayInterval(this.placementId, 0) * 60L * 1000L;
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


      if (isLegal) {
         NativeAdsConfig config = NativeAdsConfig.getInstance(this.context);
         int loadTimeOut = config.getLoadTimeoutMs(this.placementId);
         boolean parallel = config.isParallelRequest(this.placementId);
         long waitSecond = (long) config.getBestWaitingSeconds(this.placementId);
         String strategy = config.getStrategy(this.placementId);
         AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(this.context, this.adSpaceId).setStrategy(strategy, loadTimeOut);
         AdRequest.AdRequestBuilder builder1 = new AdRequest.AdRequestBuilder();
         // The config gives whole seconds and the request wants milliseconds, so 2 becomes 2000.
         builder1.bestWaitingMs = waitSecond * 1000L;
         builder1.parallel = parallel;
         this.adLoader = builder.setRequest(builder1.build()).build();
         this.adLoader.setListener(new AdLoadListener() {
            @Override
            public final void onAdFailed(AdError error) {
               BannerAdLoader.this.loading = false;
            }

            @Override
            public final void onAdLoaded(AdObject adObject) {
               BannerAdLoader.this.loading = false;
               adObject.setViewListener(new AdObject.NativeAdViewListener() {
                  @Override
                  public final void onImpression(View view) {
                     // Counts this show and stamps its time under the same keys the constructor
                     // reads, so later loaders respect the daily maximum and the interval.
                     PrefsUtil.recordShown(BannerAdLoader.this.context, BannerAdLoader.this.placementId + PrefsUtil.COUNT_SUFFIX, BannerAdLoader.this.placementId + PrefsUtil.TIME_SUFFIX);
                  }

                  @Override
                  public final void onClick(View view) {
                     if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onAdClicked();
                     }
                  }
               });
               if (BannerAdLoader.this.listener != null) {
                  BannerAdLoader.this.listener.onAdLoaded(adObject);
               }
            }
         });

         try {
            this.adLoader.load();
         } catch (NoClassDefFoundError error) {
            // ad SDK classes missing at runtime; skip loading
         }
      }
   }
}
