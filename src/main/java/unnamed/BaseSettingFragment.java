/*
 * Base for settings screens hosted by SettingActivity: it caches the host activity and its
 * application context while attached, and clears both on detach.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvoto.filemanager.setting.SettingActivity;

public class BaseSettingFragment extends Fragment {
    protected SettingActivity activity;
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException when the host is any other activity.
        this.activity = (SettingActivity) activity;
        this.context = this.activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
        this.context = null;
    }
}
