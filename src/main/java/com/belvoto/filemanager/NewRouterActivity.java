/*
 * Router with no screen of its own. It checks three gates in order: ActivityGuard.canStart,
 * ActivityGuard.canCreate, and a zero AppUtils.getBlockReason. If all pass and an agreement is
 * required with no agreement flag set, it opens NewUserGuideActivity. Otherwise it opens
 * FileExplorerActivity, and in both cases it finishes.
 */
package com.belvoto.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.PrefsUtil;
import unnamed.SharedPrefReader;

public class NewRouterActivity extends Activity
{
    /**
     * Set whenever a gate fails; this class only writes it.
     */
    private boolean checkFailed;

    public NewRouterActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Guard checks: on failure the activity is created without routing
        boolean guardEnabled = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(guardEnabled, getClass().getName()))
        {
            checkFailed = true;
            // super.onCreate runs on every path, as Activity requires; here the activity stays
            // open without routing anywhere.
            super.onCreate(bundle);
        } else
        {
            getIntent();
            if (!ActivityGuard.canCreate(guardEnabled, getClass().getName()))
            {
                checkFailed = true;
                super.onCreate(bundle);
            } else
            if (AppUtils.getBlockReason(this) != 0)
            {
                checkFailed = true;
                super.onCreate(bundle);
                // A nonzero block reason also closes the activity at once.
                super.finish();
            } else
            {
                super.onCreate(bundle);
                getApplicationContext();
                if (AppUtils.isAgreementRequired())
                {
                    // Show the guide until the user has agreed to the policy
                    Context context = getApplicationContext();
                    // Agreement counts as given if any one flag is true: sp_user_agree_policy
                    // through PrefsUtil, or either key read from default_user_shared_prefs.
                    if (!PrefsUtil.getBoolean(context, "sp_user_agree_policy", false) && !SharedPrefReader.getSharedBoolean(context, "sp_new_user_agree_policy", "default_user_shared_prefs") && !SharedPrefReader.getSharedBoolean(context, "key_user_sdk_enable", "default_user_shared_prefs"))
                    {
                        startActivity(new Intent(this, NewUserGuideActivity.class));
                        finish();
                        return;
                    }
                }
                startActivity(new Intent(this, FileExplorerActivity.class));
                finish();
                return;
            }
        }
    }
}
