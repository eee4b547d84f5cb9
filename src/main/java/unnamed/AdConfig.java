/*
 * Loads an ad list and its show limits from a JSON file, picking between the copy bundled in the
 * app assets and the copy in the app's private files by comparing the versions FileVersionUtil
 * reports for each. Each successful read runs parseConfig, which replaces the limits and the ad
 * list. pickAd then walks that list in file order. It returns the first ad that is not already
 * installed and that has every field its display mode needs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.belvoto.transfer.TheApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    /**
     * Overwritten by parseConfig, which gives 0 when "max_time_in_day" is absent, so 99 holds only
     * until a file has been parsed.
     */
    public int maxTimesPerDay = 99;
    /**
     * Minimum gap between shows in seconds; AdShowGate multiplies it by 1000 before comparing with
     * millisecond timestamps.
     */
    public long interval;
    private final String fileName;
    private List<RecommendedAdBean> ads = new ArrayList<>();

    protected AdConfig(Context appCtx, String propFileName) {
        this.fileName = propFileName;
        reload(appCtx);
    }

    public final void reload(Context appCtx) {
        if (appCtx == null)
            return;

        int assetVersion = FileVersionUtil.getAssetVersion(appCtx, fileName);
        File f = appCtx.getFileStreamPath(fileName);
        String path = f.getAbsolutePath();
        int storagedVersion = FileVersionUtil.getFileVersion(path, false);

        InputStream is = null;
        // Any open, read or parse failure is swallowed, leaving the previous ads and limits in
        // place.
        try {
            // use the bundled asset when it is newer than the stored copy
            if (assetVersion > storagedVersion) {
                is = appCtx.getAssets().open(fileName);
            } else {
                is = new FileInputStream(f);
            }
            String setting = FileInfoUtils.readToString(is);
            JSONObject json = new JSONObject(setting);
            parseConfig(json);
        } catch (Exception e) {

        }
    }

    private void parseConfig(JSONObject json) {
        // Clearing first means a file without a "data" array yields an empty list, and pickAd then
        // returns null.
        this.ads.clear();

        maxTimesPerDay = json.optInt("max_time_in_day");
        interval = json.optLong("interval");
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            int count = data.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = data.optJSONObject(i);
                if (obj != null) {
                    try {
                        // The bean constructor throws when an entry lacks its "title", "text" or
                        // "action_text" object; such an entry is skipped and the remaining entries
                        // still load.
                        RecommendedAdBean bean = new RecommendedAdBean(obj);
                        this.ads.add(bean);
                    } catch (JSONException e) {

                    }
                }
            }
        }
    }

    public final RecommendedAdBean pickAd(int mode) {
        for (RecommendedAdBean bean : ads) {
            // An ad whose package is already installed is passed over before any field check.
            if (MarketLauncher.isInstalled(TheApplication.appContext, bean.packageName))
                continue;
            boolean valid;
            // Mode 0 needs an icon URL; any other mode needs action texts instead. Both modes also
            // need package name, banner URL, gpOffer, apk URL, titles and texts.
            if (mode == 0) {
                valid = !TextUtils.isEmpty(bean.packageName)
                        && !TextUtils.isEmpty(bean.iconUrl)
                        && !TextUtils.isEmpty(bean.bannerUrl)
                        && !TextUtils.isEmpty(bean.gpOffer)
                        && !TextUtils.isEmpty(bean.apkUrl)
                        && !bean.titles.isEmpty()
                        && !bean.texts.isEmpty();
            } else {
                valid = !TextUtils.isEmpty(bean.packageName)
                        && !bean.actionTexts.isEmpty()
                        && !TextUtils.isEmpty(bean.bannerUrl)
                        && !TextUtils.isEmpty(bean.gpOffer)
                        && !TextUtils.isEmpty(bean.apkUrl)
                        && !bean.titles.isEmpty()
                        && !bean.texts.isEmpty();
            }
            if (valid)
                return bean;
        }
        // Reached when the list is empty or no entry passes the checks.
        return null;
    }
}
