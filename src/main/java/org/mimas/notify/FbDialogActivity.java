/*
 * Takes the current ad from AdNotifyManager and shows its title and body in a plain text view
 * registered with the ad. When the ad is missing, destroyed or has no content, the activity closes
 * at once.
 */
package org.mimas.notify;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.AdContent;
import unnamed.AdNotifyManager;
import unnamed.AdObject;

/** Opened from the ad notification: shows that ad's texts; a tap on them is the ad click. */
public class FbDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdObject ad = AdNotifyManager.getInstance(this).adSource;
        // A destroyed ad is treated the same as a missing one.
        AdContent content = ad == null || ad.isDestroyed() ? null : ad.getContent();
        if (content == null) {
            finish();
            return;
        }
        TextView view = new TextView(this);
        view.setText(content.title + "\n" + content.body);
        setContentView(view);
        // Registering the view makes taps on it count as clicks on the ad.
        ad.registerView(view);
    }
}
