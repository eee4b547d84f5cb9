// Stand-in for the consent SDK's guide screen. The user's Start on the app's own first-run guide
// is the answer, so a(Context) records the consent, tells the app ("action.fantasy.agree") and
// opens the app's launcher screen, as the guide does when it is done.
package com.fantasy.guide.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.ConsentManager;

public final class FantasyGuideActivity {
    public static void a(Context context) {
        ConsentManager.agree(context);
        context.sendBroadcast(new Intent("action.fantasy.agree").setPackage(context.getPackageName()));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
