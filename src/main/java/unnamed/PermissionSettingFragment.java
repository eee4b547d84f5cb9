/*
 * Lists the data each consent-gated feature exposes. onViewCreated builds one DataResult per
 * feature from ConsentLoader, plus one from CleanDataWrapper for notification cleaning. It hands
 * the list to PermissionSettingAdapter in a vertical RecyclerView. onResume sets the title and
 * asks the adapter to rebind every row.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.List;

public final class PermissionSettingFragment extends BaseSettingFragment {

    private RecyclerView recyclerView;
    private PermissionSettingAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyview_permission_setting);

        // Rows are added in this fixed order, and the list is built again each time the view is
        // created.
        final List<DataResult> dataResultList = new ArrayList<>();
        // Each feature entry in this block passes a null first key to ConsentLoader and the byte 0
        // to DataResult.
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_content_read"), (byte) 0));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_txt_edit"), (byte) 0));

        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_extreme_speed_transmission"), (byte) 0));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_extreme_speed_trans_bluetooth"), (byte) 0));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_extreme_speed_trans_im_user_input"), (byte) 0));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_extreme_speed_trans_im_app_info"), (byte) 0));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_extreme_speed_trans_file_share"), (byte) 0));

        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_garbage_cleaning"), (byte) 0));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_mobile_u_disk"), (byte) 0));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_new_file_reminder"), (byte) 0));
        // The not-recently-used entry is added only on Lollipop and later, so older devices show
        // one row fewer.
        if (VersionUtils.isLollipopOrLater()) {
            dataResultList.add(new DataResult(ConsentLoader.loadExposedData(getContext(), null, "feature_not_used_recently"), (byte) 0));
        }
        // The last four entries use other DataResult constructors, with an integer and a key
        // string or with no extra arguments, and they use the context field instead of
        // getContext().
        dataResultList.add(new DataResult(CleanDataWrapper.buildExposedData(context), 0, "g_notifyclean_c"));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(context, "g_search_c", "locker_search")));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(context, "g_locker_c", "locker_feature"), 3, "g_locker_c"));
        dataResultList.add(new DataResult(ConsentLoader.loadExposedData(context, "g_data_control_function_c", "call_show_feature"), 2, "callshow"));

        adapter = new PermissionSettingAdapter(dataResultList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setTitleText(ResourceText.getString(R.string.data_auth_Management));
        // adapter is null until onViewCreated, so a resume without a view skips the refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
