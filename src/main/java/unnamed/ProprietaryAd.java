/*
 * Reads one ad object from JSON into immutable fields.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** One house ad of proprietary_ad.json: id, texts, icon and the link it opens. */
public final class ProprietaryAd {
    public final String adId;
    public final String title;
    public final String desc;
    public final String iconUrl;
    public final String url;
    public final String packageName;

    public ProprietaryAd(JSONObject json) throws JSONException {
        // The id is required: a missing id throws JSONException and no ad is built, while absent
        // optional keys become empty strings.
        adId = json.getString("id");
        title = json.optString("title");
        desc = json.optString("desc");
        iconUrl = json.optString("icon");
        url = json.optString("url");
        packageName = json.optString("pkg");
    }
}
