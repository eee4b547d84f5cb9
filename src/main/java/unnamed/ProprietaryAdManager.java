/*
 * Loads ProprietaryAd entries from a JSON file into nine per-category lists and hands out the
 * first entry for a file's category whose id is not in the stored shown-ids string. reload picks
 * either the bundled asset or a copy in app storage by version, rebuilds the lists and parses the
 * data array. getAd maps a MIME type through MimeIcons to a list index. The constructor fills the
 * lists, so getInstance returns a ready manager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProprietaryAdManager {
    private static ProprietaryAdManager instance;
    /**
     * Keys 0 to 8 are the category indices shared by parseAds and getAd; reload recreates all nine
     * lists each time.
     */
    SparseArray<List<ProprietaryAd>> adsByType = new SparseArray();

    private ProprietaryAdManager(Context context) {
        reload(context, false);
    }

    public static ProprietaryAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProprietaryAdManager(context);
        }
        return instance;
    }

    public final void reload(Context context, boolean force) {
        if (context == null) {
            return;
        }
        if (force) {
            // A forced reload empties the stored shown-ids string, making every entry eligible
            // again in getAd.
            PrefsUtil.putString(context, "prop_ads_today_shown", "");
        }
        String assetFile = "proprietary_ad.json";
        int assetVersion = FileVersionUtil.getAssetVersion(context, assetFile);
        String filePath = context.getFileStreamPath(assetFile).getAbsolutePath();
        int fileVersion = FileVersionUtil.getFileVersion(filePath, false);
        // The lists are rebuilt before reading, so a failed read leaves them empty or partly
        // filled rather than holding the previous data.
        this.adsByType.clear();
        this.adsByType.put(0, new ArrayList());
        this.adsByType.put(1, new ArrayList());
        this.adsByType.put(2, new ArrayList());
        this.adsByType.put(3, new ArrayList());
        this.adsByType.put(4, new ArrayList());
        this.adsByType.put(5, new ArrayList());
        this.adsByType.put(6, new ArrayList());
        this.adsByType.put(7, new ArrayList());
        this.adsByType.put(8, new ArrayList());
        try {
            InputStream inputStream;
            // The bundled asset is used only when its version is strictly higher; with equal
            // versions the stored file is read.
            if (assetVersion > fileVersion) {
                inputStream = context.getAssets().open(assetFile);
            } else {
                inputStream = new FileInputStream(filePath);
            }
            String jsonStr = FileInfoUtils.readToString(inputStream);
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Any exception here, including a NumberFormatException from a non-numeric type, ends
            // the reload quietly and keeps the entries added before it.
            parseAds(jsonObj);
        } catch (Exception e) {
        }
    }

    private void parseAds(JSONObject adsObject) {
        // A missing or non-array data field yields no entries.
        JSONArray dataArray = adsObject.optJSONArray("data");
        if (dataArray == null) {
            return;
        }
        int count = dataArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject item = dataArray.optJSONObject(i);
            if (item != null) {
                try {
                    String typeStr = item.optString("type");
                    if (!TextUtils.isEmpty(typeStr)) {
                        // The type field is a comma-separated list, so one entry can join several
                        // categories; for example, "0, 2" adds separate ProprietaryAd objects to
                        // lists 0 and 2.
                        String[] parts = typeStr.split(",");
                        for (String part : parts) {
                            int typeInt = Integer.parseInt(part.trim());
                            // Indices outside 0..8 are skipped; the bound is the list count, nine.
                            if (typeInt >= 0 && typeInt < this.adsByType.size()) {
                                List<ProprietaryAd> ads = this.adsByType.get(typeInt);
                                ads.add(new ProprietaryAd(item));
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    public final ProprietaryAd getAd(Context context, String mimeType) {
        if (context == null || TextUtils.isEmpty(mimeType)) {
            return null;
        }
        // The branch order fixes the index, from music at 0 to PDF at 8, and an unmatched type
        // keeps -1, so the method returns null.
        int typeIndex = -1;
        if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_MUSIC) {
            typeIndex = 0;
        } else if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_MOVIE) {
            typeIndex = 1;
        } else if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_IMAGE) {
            typeIndex = 2;
        } else if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_DOC) {
            typeIndex = 3;
        } else if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_APK) {
            typeIndex = 4;
        } else if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_WORD) {
            typeIndex = 5;
        } else if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_EXCEL) {
            typeIndex = 6;
        } else if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_POWERPOINT) {
            typeIndex = 7;
        } else if (MimeIcons.getIconFor(mimeType) == MimeIcons.ICON_PDF) {
            typeIndex = 8;
        }
        if (typeIndex < 0 || typeIndex >= this.adsByType.size()) {
            return null;
        }
        List<ProprietaryAd> ads = this.adsByType.get(typeIndex);
        // The shown check is a plain substring test on this stored string, so an id counts as
        // shown if it appears anywhere in it.
        String shownIds = PrefsUtil.getString(context, "prop_ads_today_shown", "");
        int count = ads.size();
        for (int i = 0; i < count; i++) {
            String adId = ads.get(i).adId;
            // Returns the first entry in file order that passes the check, or null when every
            // entry is shown or the list is empty.
            if (TextUtils.isEmpty(shownIds) || !shownIds.contains(adId)) {
                return ads.get(i);
            }
        }
        return null;
    }
}
