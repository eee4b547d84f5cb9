/*
 * Hosts the settings screen. onCreate only builds the layout, wires the back button and shows
 * MainSettingFragment in R.id.content after ActivityGuard allows the start and AppUtils reports no
 * block reason. showFragment swaps whatever fills that container and can record the swap on the
 * back stack. The back button and the system back key both pop that stack first, and finish the
 * activity only when it is empty.
 */
package com.belvoto.filemanager.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvoto.transfer.ui.activity.BaseActivity;
import com.belvoto.transfer.widget.CommonImageButton;
import com.wonderdev.loxo.R;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.MainSettingFragment;

public class SettingActivity extends BaseActivity {
    private boolean bailedOut;

    protected CommonImageButton backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both guard checks must pass; if either one fails, the bail-out path below runs.
        boolean status = ActivityGuard.isGuardEnabled(getApplicationContext());
        final boolean canStart = ActivityGuard.canStart(status, getClass().getName())
                && ActivityGuard.canCreate(status, getClass().getName());
        if (!canStart) {
            bailedOut = true;
            // super.onCreate is still called on both bail-out paths because Android throws if an
            // activity's onCreate skips it. No layout is set here, so backButton and titleText
            // stay null.
            super.onCreate(savedInstanceState);
            return;
        }

        int checkResult = AppUtils.getBlockReason(this);
        if (checkResult != 0) {
            bailedOut = true;
            super.onCreate(savedInstanceState);
            // A nonzero block reason also finishes the activity at once, which the guard path
            // above does not do.
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        backButton = (CommonImageButton) findViewById(cn.tranpus.R.id
                .ivBack);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(cn.tranpus.R.id.tvTitleBarText);
        // The first fragment is not put on the back stack, so the first back press finds nothing
        // to pop and closes the screen.
        showFragment(new MainSettingFragment(), false);
    }

    public final void showFragment(Fragment newFragment, boolean addStack) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.content, newFragment);

        if (addStack) {
            transaction.addToBackStack(newFragment.getClass().getName());
        }
        transaction.commit();
    }

    public final void setTitleText(String titleStr) {
        if (TextUtils.isEmpty(titleStr)) {
            return;
        }
        titleText.setText(titleStr);
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        // Any click that reaches this handler pops the top stacked fragment first, not only a
        // click on the back button. The activity finishes only when the stack is empty and the
        // click came from ivBack.
        if (getSupportFragmentManager().popBackStackImmediate())
            return;

        if (v.getId() == cn.tranpus.R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().popBackStackImmediate())
            return;

        super.onBackPressed();
        finish();
    }
}
