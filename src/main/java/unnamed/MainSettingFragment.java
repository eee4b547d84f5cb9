/*
 * Main settings screen: each row opens another settings fragment, an activity or a web page, and
 * two switches (lock screen and junk clear) are bound to their stored preferences.
 * onSwitcherChanged writes switch changes straight to storage without confirmation. onResume
 * re-reads the lock-screen value so the switch matches the stored setting.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.augeapps.battery.activity.ScreenLockSettingActivity;
import com.belvoto.transfer.ui.activity.AboutUsActivity;
import com.belvoto.transfer.ui.activity.ContactUsActivity;
import com.belvoto.transfer.ui.activity.WebViewActivity;
import com.belvoto.transfer.widget.Switcher;
import com.wonderdev.loxo.R;

public final class MainSettingFragment extends BaseSettingFragment
        implements View.OnClickListener, Switcher.OnSwitcherChangedListener {

    /**
     * Kept as a field so onResume can refresh it; it is null until onViewCreated runs.
     */
    private Switcher showSettingSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.go_to_monitor_setting).setOnClickListener(this);
        view.findViewById(R.id.go_to_about).setOnClickListener(this);
        view.findViewById(R.id.locker_setting).setOnClickListener(this);
        view.findViewById(R.id.go_to_permission_setting).setOnClickListener(this);
        view.findViewById(R.id.policy).setOnClickListener(this);
        view.findViewById(R.id.service).setOnClickListener(this);
        view.findViewById(R.id.acount_policy).setOnClickListener(this);

        showSettingSwitch = (Switcher) view.findViewById(R.id.switcher_show_setting);
        // This uses the same AppUtils check as DataPermissionFragment, so the entry row is hidden
        // exactly when that screen would hide its switches.
        boolean show = AppUtils.shouldShowDataPermission(getContext());
        if(!show){
            view.findViewById(R.id.go_to_permission_setting).setVisibility(View.GONE);
        }

        view.findViewById(R.id.relayout_managing_more_data).setOnClickListener(this);
        // setOn runs here before this fragment is registered as the switch's listener.
        showSettingSwitch.setOn(LockScreenHelper.isEnabled(context));
        showSettingSwitch.setOnSwitcherChangedListener(this);

        Switcher junkClearSetting = (Switcher) view.findViewById(R.id.junk_clear_setting);
        junkClearSetting.setOn(JunkClearPrefs.isEnabled(context));
        junkClearSetting.setOnSwitcherChangedListener(this);
        // The uninstall-cleaner row is shown only when JunkClearPrefs allows the setting.
        view.findViewById(R.id.settings_uninstall_cleaner_layout).setVisibility(JunkClearPrefs.isSettingVisible(context)? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setTitleText(ResourceText.getString(R.string.float_setting));
        // The null check covers a resume that happens before onViewCreated has assigned the
        // switch.
        if (showSettingSwitch != null) {
            showSettingSwitch.setOn(LockScreenHelper.isEnabled(context));
        }
    }

    @Override
    public void onSwitcherChanged(View v, boolean newState) {
        switch (v.getId()) {
            case R.id.switcher_show_setting:
                LockScreenHelper.setEnabled(context, newState);
                break;
            case R.id.junk_clear_setting:
                JunkClearPrefs.setEnabled(context, newState);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_to_monitor_setting) {
            activity.showFragment(new MonitorSettingFragment(), true);
        } else if (v.getId() == R.id.locker_setting) {
            // Any exception from starting the lock-screen settings is swallowed, so the tap then
            // does nothing.
            try {
                Intent intent = new Intent(context, ScreenLockSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.go_to_about) {
            AboutUsActivity.launch(getContext());
            // Only the about row is reported to EventTracker.
            EventTracker.track("about", false);
        } else if (v.getId() == R.id.go_to_permission_setting) {
            activity.showFragment(new DataPermissionFragment(), true);
        } else if (v.getId() == R.id.relayout_managing_more_data) {
            ContactUsActivity.launch(context);
        } else if (v.getId() == R.id.service) {
            // The service, policy and account-policy rows each open a fixed page in
            // WebViewActivity.
            WebViewActivity.start(context, "http://policy.example/policy/app/ALL/en/622/user_privacy.html");
        } else if (v.getId() == R.id.policy) {
            WebViewActivity.start(context, "http://policy.example/policy/app/ALL/en/620/privacy.html");

        } else if (v.getId() == R.id.acount_policy) {
            WebViewActivity.start(context, "http://policy.example/policy/app/ALL/en/623/account_privacy.html");
        }
    }
}
