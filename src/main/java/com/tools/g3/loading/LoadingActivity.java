/*
 * Activity that shows a loading indicator while a UnionAdCampaign from its intent is launched, and
 * closes when that flow ends. onCreate passes the same three guard gates as the other activities,
 * then colors the indicator. With a campaign it calls UnionAdLauncher.launch, passing itself as
 * the close listener; without one it finishes at once. campaignHandled makes sure only the first
 * of onStop and onAdFinished acts on the end.
 */
package com.tools.g3.loading;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.tools.g3.R;
import com.tools.g3.widget.AVLoadingIndicatorView;

import unnamed.ActivityGuard;
import unnamed.AdCloseListener;
import unnamed.AppUtils;
import unnamed.ResourceHelper;
import unnamed.UnionAdCampaign;
import unnamed.UnionAdLauncher;

public class LoadingActivity extends Activity implements AdCloseListener
{
    /**
     * True once the campaign flow is over; it stops onStop and onAdFinished from finishing or
     * cancelling a second time.
     */
    private boolean campaignHandled;
    /**
     * Set on each gate failure; onDestroy tests it.
     */
    private boolean checkFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Guard checks: on failure the activity is created without any content
        boolean guardEnabled = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        if (!ActivityGuard.canStart(guardEnabled, getClass().getName()))
        {
            checkFailed = true;
            super.onCreate(savedInstanceState);
        } else
        {
            getIntent();
            if (!ActivityGuard.canCreate(guardEnabled, getClass().getName()))
            {
                checkFailed = true;
                super.onCreate(savedInstanceState);
            } else
            if (AppUtils.getBlockReason(this) != 0)
            {
                checkFailed = true;
                super.onCreate(savedInstanceState);
                super.finish();
            } else
            {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.loading_activity);
                AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView)findViewById(R.id.loading_view);
                Resources resources = getResources();
                ResourceHelper resourcehelper = ResourceHelper.getInstance(this);
                // The color id is looked up by name at run time through ResourceHelper's resources
                // and packageName, not taken from R.color.indicator_color.
                avLoadingIndicatorView.setIndicatorColor(resources.getColor(resourcehelper.resources.getIdentifier("indicator_color", "color", resourcehelper.packageName)));
                Intent intent = getIntent();
                if (intent != null)
                {
                    UnionAdCampaign unionadcampaign = (UnionAdCampaign)intent.getSerializableExtra("UnionAdCampaign");
                    if (unionadcampaign != null)
                    {
                        // campaignHandled stays false, so a later onStop or onAdFinished can still
                        // end the flow.
                        UnionAdLauncher.launch(this, unionadcampaign, this);
                        return;
                    }
                    // Marked handled so that onStop and onAdFinished have nothing left to do.
                    campaignHandled = true;
                    finish();
                    return;
                } else
                {
                    campaignHandled = true;
                    finish();
                    return;
                }
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Leaving the screen before the ad finishes cancels the launch and closes the activity.
        // After onAdFinished this is skipped. On a gate-failure path the flag is also still false,
        // so this branch runs there too.
        if (!campaignHandled)
        {
            campaignHandled = true;
            UnionAdLauncher.cancel(this);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (checkFailed)
        {
            super.onDestroy();
        } else
        {
            super.onDestroy();
        }
    }

    @Override
    public final void onAdFinished()
    {
        // Only the first end signal finishes the activity; a later onStop then neither cancels nor
        // finishes.
        if (!campaignHandled)
        {
            campaignHandled = true;
            finish();
        }
    }
}
