/*
 * Callable that sets up two ad SDKs at start-up. First it builds a native AdSdkConfig with three
 * ad types and a NetworkMonitor, publishes it with the application context on NativeAdSdk, and
 * initialises each type's adapter. It then builds an InterstitialConfig with one type, publishes
 * it on InterstitialSdk, and initialises that adapter when the adapter reports support. Failures
 * are swallowed and null is returned.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.saturn.stark.interstitial.CustomEventInterstitial;

public final class StarkAdInitTask implements Callable {
    final Context appContext;

    public StarkAdInitTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object call() throws Exception {
        return initAds();
    }

    private Void initAds() {
        System.currentTimeMillis();
        // Any exception that reaches this outer catch ends setup silently, keeping whatever static
        // state was already assigned.
        try {
            NativeAdsConfig.getInstance(appContext).getInt("stark.request.ad.check.network.enable", 0);
            Context context = appContext;
            AdSdkConfig.Builder arg = new AdSdkConfig.Builder().addType(AdType.MOBPOWER_NATIVE)
                    .addType(AdType.INMOBI_BANNER)
                    .addType(AdType.INMOBI_NATIVE);
            arg.networkMonitor = new NetworkMonitor(appContext);
            AdSdkConfig config = new AdSdkConfig(arg);
            // NativeAdSdk keeps the application context, while the adapters below are initialised
            // with the context as given.
            if (context != null) {
                NativeAdSdk.context = context.getApplicationContext();
            }
            NativeAdSdk.config = config;
            ArrayList<AdType> adTypeList = config.options.adTypes;
            if (adTypeList != null) {
                for (AdType adType : adTypeList) {
                    // Each adapter has its own try, so one failing adapter does not stop the rest
                    // from initialising.
                    try {
                        AdapterRegistry.get(adType.className).init(context);
                    } catch (Exception ex) {
                    }
                }
            }
            Context context2 = appContext;
            InterstitialConfig.Builder interstialConfig = new InterstitialConfig.Builder();
            interstialConfig.types.add(InterstitialType.INMOBI_INTERSTITIAL);
            InterstitialConfig config2 = new InterstitialConfig(interstialConfig);
            if (context2 != null) {
                InterstitialSdk.context = context2.getApplicationContext();
            }
            InterstitialSdk.config = config2;
            ArrayList<InterstitialType> interstialTypeList = config2.options.types;
            if (interstialTypeList != null) {
                // Here one try wraps the whole loop, so an exception from one interstitial type
                // skips any remaining types. A null adapter or one that reports no support is
                // skipped without initialising.
                try {
                    for (InterstitialType type : interstialTypeList) {
                        CustomEventInterstitial customEventInterstitial = InterstitialAdapters.create(type.className);
                        if (customEventInterstitial != null && customEventInterstitial.isSupprot()) {
                            customEventInterstitial.initSdk(context2);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    InterstitialSdk.config = config2;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }
}
