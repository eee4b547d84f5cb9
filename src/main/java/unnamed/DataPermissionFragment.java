/*
 * Shows the data-permission screen: four switches (user experience plan, crash feedback,
 * personalized ads, personalized content), a row that opens the detailed permission list, and a
 * web-data clear button. onViewCreated loads each switch from its helper. onPreChange intercepts
 * every toggle and shows a SlideDialog whose OK handler writes the setting first and then sets the
 * switch. When AppUtils says the data-permission section should not be shown, the permission row
 * and all four switch rows are hidden, but the clear button stays.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvoto.transfer.widget.Switcher;
import com.wonderdev.loxo.R;

import java.util.List;

public final class DataPermissionFragment extends BaseSettingFragment implements View.OnClickListener,
        Switcher.PreChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_permission_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This row opens PermissionSettingFragment through onClick.
        view.findViewById(R.id.relayout_data_permission).setOnClickListener(this);
        Switcher experience = (Switcher) view.findViewById(R.id.switch_user_experience_plan);
        Switcher crashFeedback = (Switcher) view.findViewById(R.id.switch_crash_feedback);
        Switcher ads = (Switcher) view.findViewById(R.id.switch_personalized_advertising);
        Switcher recommend = (Switcher) view.findViewById(R.id.switch_personalized_content_recommendation);
        // Each switch reports to onPreChange, which picks the dialog by view id.
        experience.setPreChangeListener(this);
        crashFeedback.setPreChangeListener(this);
        ads.setPreChangeListener(this);
        recommend.setPreChangeListener(this);
        // These two states come from stored preferences; the ad switch state is worked out below
        // from the permission items.
        experience.setOn(UserExperienceHelper.isEnabled());
        crashFeedback.setOn(CrashUploadPrefs.isEnabled(getContext()));

        // result becomes the ad switch state; found records whether any MDS_2003 item exists,
        // because such an item overrides MDS_2001.
        boolean result = false;
        boolean found = false;
        List<PermissionHelper.PermissionItem> tempList = PermissionHelper.getItems(getContext());
        for (PermissionHelper.PermissionItem item : tempList) {
            // 以第一个"MDS_2003"项的状态为准
            if (item.id.equals("MDS_2003")) {
                found = true;
                result = item.state == 1;
                break;
            }
        }
        // This fallback runs only when no MDS_2003 item exists: the switch is on if any MDS_2001
        // item has state 1. Example: items [MDS_2001 state 1, MDS_2003 state 0] give off, because
        // an MDS_2003 item exists. Items [MDS_2001 state 0, MDS_2001 state 1] give on. An empty
        // list gives off.
        if (!found) {
            for (PermissionHelper.PermissionItem item : tempList) {
                if (item.id.equals("MDS_2001") && item.state == 1) {
                    result = true;
                    break;
                }
            }
        }

        ads.setOn(result);
        // Content recommendation has its own stored flag, unlike the ad switch.
        recommend.setOn(PermissionHelper.isPersonalizedContentEnabled(getContext()));

        // 清除网页数据按钮
        view.findViewById(R.id.setting_web_clean).setOnClickListener(this);

        // Only the rows are hidden; the listeners and states set above stay in place.
        boolean show = AppUtils.shouldShowDataPermission(getContext());
        if (!show) {
            view.findViewById(R.id.relayout_data_permission).setVisibility(View.GONE);
            view.findViewById(R.id.settings_user_experience_plan).setVisibility(View.GONE);
            view.findViewById(R.id.settings_crash_feedback).setVisibility(View.GONE);
            view.findViewById(R.id.settings_personalized_advertising).setVisibility(View.GONE);
            view.findViewById(R.id.settings_personalized_content_recommendation).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each settings fragment sets its own title on the host, so coming back to this screen has
        // to set it again.
        activity.setTitleText(ResourceText.getString(R.string.data_auth_center_title));

    }

    @Override
    public boolean onPreChange(final View view, final boolean newState) {
        switch (view.getId()) {
            case R.id.switch_user_experience_plan:
                if (newState) {
                    DialogManager2.show(
                            new SlideDialog(getContext())
                                    .setTitleText(R.string.alex_request_setting_title)
                                    .setContent(R.string.alex_remove_auth_subtitle)
                                    .setCancelButton()
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The stored value is written before the switch
                                            // changes, using the view captured from onPreChange
                                            // rather than the dialog button v.
                                            UserExperienceHelper.setEnabled(false);
                                            ((Switcher) view).setOn(false);

                                        }
                                    })
                    );
                } else {
                    DialogManager2.show(
                            new SlideDialog(getContext())
                                    .setTitleText(R.string.alex_request_setting_title)
                                    .setContent(R.string.alex_request_auth_subtitle)
                                    .setCancelButton()
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UserExperienceHelper.setEnabled(true);
                                            ((Switcher) view).setOn(true);
                                        }
                                    })
                    );
                }
                break;
            case R.id.switch_crash_feedback:
                // The branches are in reverse order compared with the other cases: false here
                // offers to enable crash upload.
                if (!newState) {
                    DialogManager2.show(
                            new SlideDialog(getContext())
                                    .setTitleText(R.string.crash_upload)
                                    .setContent(R.string.crash_upload_request_auth_title)
                                    .setCancelButton()
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // getContext() is read when OK is tapped, not when the
                                            // dialog is built.
                                            CrashUploadPrefs.setEnabled(getContext(), true);
                                            ((Switcher) view).setOn(true);
                                        }
                                    })
                    );
                } else {
                    DialogManager2.show(
                            new SlideDialog(getContext())
                                    .setTitleText(R.string.crash_upload)
                                    .setContent(R.string.remove_crash_upload_sub_title)
                                    .setCancelButton()
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CrashUploadPrefs.setEnabled(getContext(), false);
                                            ((Switcher) view).setOn(false);
                                        }
                                    })
                    );
                }
                break;
            case R.id.switch_personalized_advertising:
                if (newState) {
                    DialogManager2.show(
                            new SlideDialog(getContext())
                                    .setTitleText(R.string.personal_ad_title)
                                    .setContent(R.string.remove_personal_ad_sub_title)
                                    .setCancelButton()
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionHelper.setPersonalizedAdEnabled(getContext(), false);
                                            ((Switcher) view).setOn(false);

                                        }
                                    })
                    );
                } else {
                    DialogManager2.show(
                            new SlideDialog(getContext())
                                    .setTitleText(R.string.personal_ad_title)
                                    .setContent(R.string.personal_ad_request_auth_title)
                                    .setCancelButton()
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionHelper.setPersonalizedAdEnabled(getContext(), true);
                                            ((Switcher) view).setOn(true);
                                        }
                                    })
                    );
                }
                break;
            case R.id.switch_personalized_content_recommendation:
                if (newState) {
                    DialogManager2.show(
                            new SlideDialog(getContext())
                                    .setTitleText(R.string.personal_content_title)
                                    .setContent(R.string.remove_personal_content_sub_title)
                                    .setCancelButton()
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionHelper.setPersonalizedContentEnabled(getContext(), false);
                                            ((Switcher) view).setOn(false);

                                        }
                                    })
                    );
                } else {
                    DialogManager2.show(
                            new SlideDialog(getContext())
                                    .setTitleText(R.string.personal_content_title)
                                    .setContent(R.string.personal_content_request_auth_title)
                                    .setCancelButton()
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionHelper.setPersonalizedContentEnabled(getContext(), true);
                                            ((Switcher) view).setOn(true);
                                        }
                                    })
                    );
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the per-feature permission list through the host activity.
            case R.id.relayout_data_permission:
                activity.showFragment(new PermissionSettingFragment(), true);
                break;
            case R.id.setting_web_clean:
                // Clearing needs confirmation; the cancel button gets no listener, so nothing is
                // cleared on cancel.
                DialogManager2.show(
                        new SimpleDialog(getContext())
                                .setTitleText(R.string.clear_webpage_data)
                                .setContent(R.string.clear_webpage_data_dialog)
                                .setLeftButton(cn.tranpus.R.string.cancel,null)
                                .setRightButton(cn.tranpus.R.string.ok,new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CacheCleaner cacheCleaner = CacheCleaner.getInstance();
                                        // CleanTask runs on a new plain thread so clearing stays
                                        // off the UI thread. The toast on the next line appears at
                                        // once, before the task has finished or failed.
                                        new Thread(new CacheCleaner.CleanTask(cacheCleaner)).start();
                                        ViewUtils.toastResource(getContext(), R.string.clean_succeed);
                                    }
                                })
                );
                break;
        }
    }
}
