/*
 * Holds one recommended ad parsed from a JSON entry: link and image fields as strings, plus title,
 * text and action-text maps keyed by lowercased locale names. The three text getters share one
 * lookup order: the full locale name, then its language alone, then "en". AdConfig.pickAd reads
 * the package-private maps directly to check that they are non-empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendedAdBean {
    /**
     * Filled with optString, so a missing key gives an empty string rather than null, and
     * TextUtils.isEmpty treats both as absent.
     */
    public final String packageName;
    public final String iconUrl;
    public final String bannerUrl;
    public final String gpOffer;
    public final String apkUrl;
    Map<String, String> actionTexts = new HashMap<>();
    Map<String, String> titles = new HashMap<>();
    Map<String, String> texts = new HashMap<>();
    /**
     * 0, or an absent "action", counts as an install ad; the notifier then links to gpOffer
     * instead of apkUrl.
     */
    private final int action;

    public RecommendedAdBean(JSONObject json) throws JSONException {
        this.action = json.optInt("action");
        this.packageName = json.optString("package_name");
        this.iconUrl = json.optString("icon_url");
        this.bannerUrl = json.optString("banner_url");
        this.gpOffer = json.optString("gp_offer");
        this.apkUrl = json.optString("apk_url");
        // getJSONObject throws JSONException when "title" is missing or not an object, which fails
        // the whole bean; "text" and "action_text" below behave the same way.
        JSONObject titlesJson = json.getJSONObject("title");
        Iterator<String> titleKeys = titlesJson.keys();
        while (titleKeys.hasNext()) {
            String key = titleKeys.next();
            // Lowercasing lets a file key such as "en_US" match the lowercased lookup keys.
            String titleK = key.toLowerCase();
            String titleV = titlesJson.optString(key);
            this.titles.put(titleK, titleV);
        }
        JSONObject textJson = json.getJSONObject("text");
        Iterator<String> textKeys = textJson.keys();
        while (textKeys.hasNext()) {
            String key = textKeys.next();
            // Text keys are lowercased too, matching the lowercased lookups in getText.
            String textV = textJson.optString(key);
            this.texts.put(key.toLowerCase(), textV);
        }
        JSONObject actionTextJson = json.getJSONObject("action_text");
        Iterator<String> actionTextKeys = actionTextJson.keys();
        while (actionTextKeys.hasNext()) {
            String key = actionTextKeys.next();
            String actionTextK = key.toLowerCase();
            String actionTextV = actionTextJson.optString(key);
            this.actionTexts.put(actionTextK, actionTextV);
        }
    }

    public final String getTitle(Locale whichLocale) {
        String t = null;
        // Example: for Locale pt_BR the key "pt_br" is tried first, then "pt", then "en". An empty
        // value counts as missing, and null comes back when none exists.
        String key = whichLocale.toString().toLowerCase();
        t = this.titles.get(key);
        if (TextUtils.isEmpty(t))
            t = this.titles.get(whichLocale.getLanguage().toLowerCase());
        if (TextUtils.isEmpty(t))
            t = this.titles.get("en");
        return t;
    }

    /**
     * Same fallback order as getTitle, over the texts map.
     */
    public final String getText(Locale whichLocale) {
        String text = null;
        String key = whichLocale.toString().toLowerCase();
        text = this.texts.get(key);
        if (TextUtils.isEmpty(text))
            text = this.texts.get(whichLocale.getLanguage().toLowerCase());
        if (TextUtils.isEmpty(text))
            text = this.texts.get("en");
        return text;
    }

    /**
     * Same fallback order as getTitle, over the action-text map.
     */
    public final String getActionText(Locale whichLocale) {
        String text = null;
        String key = whichLocale.toString().toLowerCase();
        text = this.actionTexts.get(key);
        if (TextUtils.isEmpty(text))
            text = this.actionTexts.get(whichLocale.getLanguage().toLowerCase());
        if (TextUtils.isEmpty(text))
            text = this.actionTexts.get("en");
        return text;
    }

    public final boolean isInstallAction() {
        return action == 0;
    }

    @Override
    public final String toString() {
        return "RecommendedAdBean{" +
                "packageName='" + packageName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", gpOffer='" + gpOffer + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", action=" + action +
                ", actionText=" + actionTexts +
                ", titles=" + titles +
                ", texts=" + texts +
                '}';
    }
}
