/*
 * Opens the URL from the key_url extra, then closes at once without showing anything. When
 * key_action is true the URL goes to the market, otherwise to the link opener.
 */
package common.ads.recommend.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.MarketLauncher;

/** Opened from the recommended-ad notification: opens the offer in the market or its link. */
public class RecommendedAdLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("key_url");
        if (!TextUtils.isEmpty(url)) {
            if (intent.getBooleanExtra("key_action", false)) {
                MarketLauncher.openMarket(this, url);
            } else {
                MarketLauncher.openUrl(this, url);
            }
        }
        // The activity finishes even when the URL is missing or empty.
        finish();
    }
}
