/*
 * Hosts two child pages, the app list and the move-app page, behind a two-tab header, and forwards
 * the list base's selection and navigation queries to whichever page is showing. Tapping a tab, or
 * the first choice made from the launch arguments, goes through switchTab. switchTab creates any
 * missing child under its tag, shows one page and hides the other, and records the shown page in
 * currentPage. Until the first switch currentPage is null and every forwarded query answers false
 * or an empty set. When the screen is launched with a source, pausing reports how long it stayed
 * resumed.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.util.HashSet;

public final class AppTabFragment extends BaseListFragment implements View.OnClickListener {
    private TextView titleLeft;
    private TextView titleRight;
    private String fromSource;
    /**
     * Set only when the launch source is the move-app card; the view then opens on the move-app
     * tab.
     */
    private boolean isMoveAppCard;
    /**
     * Passed to the app list child as is_display_apk; it stays false when there are no arguments
     * or when the source is the move-app card.
     */
    private boolean showApk;
    /**
     * The child page that receives the forwarded queries; null until the first switchTab.
     */
    private BaseExpandableListAdapter currentPage;
    /**
     * Wall-clock time of the latest onResume, which onPause reads to compute the reported
     * duration.
     */
    private long resumeTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fromSource = args.getString("from_source", null);
            // The early return leaves showApk at its default false. Examples:
            // home_move_app_data_card opens the move tab with no APKs; clean_result_ui opens the
            // app tab without APKs; any other source, including a missing from_source inside
            // present arguments, opens the app tab with APKs.
            if (TextUtils.equals(fromSource, "home_move_app_data_card")) {
                isMoveAppCard = true;
                return;
            }
            showApk = !TextUtils.equals(fromSource, "clean_result_ui");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tab_pick, container, false);
        // A clickable root consumes touches on its empty areas instead of letting them reach views
        // behind it.
        view.setClickable(true);
        View mRLTabLayout = view.findViewById(R.id.vLeft);
        mRLTabLayout.setOnClickListener(this);
        View mRLTabLayout2 = view.findViewById(R.id.vRight);
        mRLTabLayout2.setOnClickListener(this);
        titleLeft = (TextView) view.findViewById(R.id.tvLeft);
        // The left tab starts selected; showAppTab or showMoveAppTab below then sets the state of
        // both tabs again.
        titleLeft.setSelected(true);
        titleRight = (TextView) view.findViewById(R.id.tvRight);
        setTabItem(view, R.id.tvLeft, R.drawable.icon_tab_apk, getString(R.string.app));
        setTabItem(view, R.id.tvRight, R.drawable.ic_move, getString(R.string.move_app_title));
        // With no external storage path, the tab header and its divider are hidden and only the
        // page chosen below is shown.
        if (TextUtils.isEmpty(StoragePaths.externalStoragePath)) {
            view.findViewById(R.id.rl_tab_layout).setVisibility(View.GONE);
            view.findViewById(R.id.rl_divide_view).setVisibility(View.GONE);
        }

        // The first tab is chosen only after titleLeft and titleRight are assigned, because
        // setTabSelected writes to them.
        if (isMoveAppCard) {
            showMoveAppTab();
        } else {
            showAppTab();
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(cn.tranpus.R.string.apps);
    }

    @Override
    public final boolean isBusy() {
        if (currentPage != null) {
            return currentPage.isBusy();
        }
        return false;
    }

    @Override
    public final boolean canSelectAll() {
        if (currentPage != null) {
            return this.currentPage.canSelectAll();
        }
        return false;
    }

    @Override
    public final boolean canGoBack() {
        if (currentPage != null) {
            return this.currentPage.canGoBack();
        }
        return false;
    }

    @Override
    public final boolean isSelectable() {
        if (currentPage != null) {
            return currentPage.isSelectable();
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only screens opened with a source report their time; plain launches skip the report.
        if (TextUtils.isEmpty(fromSource)) {
            return;
        }
        // The absolute value keeps the duration non-negative if the clock was set back while
        // resumed. Example: resumed at 10,000 ms and paused at 25,000 ms reports 15,000.
        long current = Math.abs(System.currentTimeMillis() - resumeTime);
        Bundle args = new Bundle();
        args.putString("name_s", "apps");
        args.putString("from_source_s", fromSource);
        args.putLong("duration_l", current);
        UsageReporter.report(67240565, args);
    }

    @Override
    public final HashSet<FileItem2> getSelectedItems() {
        if (currentPage != null) {
            return currentPage.getSelectedItems();
        }
        // Returns a fresh empty set, so callers can iterate before any page is shown without a
        // null check.
        return new HashSet<>();
    }

    @Override
    public final boolean isSelecting() {
        return currentPage != null && currentPage.isSelecting();
    }

    @Override
    public final boolean handleBack() {
        return currentPage != null && currentPage.handleBack();
    }

    @Override
    public final boolean isTabbed() {
        // Overrides the base default of false.
        return true;
    }

    /**
     * Puts the icon and label on a tab. setCompoundDrawables draws only with bounds set, so the
     * icon gets its intrinsic size. A missing view is skipped.
     */
    private void setTabItem(View view, int id, int res, String text) {
        Drawable drawable = getResources().getDrawable(res);
        TextView main = (TextView) view.findViewById(id);
        if (main != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            main.setCompoundDrawables(drawable, null, null, null);
            main.setText(text);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vLeft) {
            showAppTab();
        } else if (id == R.id.vRight) {
            showMoveAppTab();
        }
    }

    private void setTabSelected(TextView tvLeft, boolean select, int id) {
        // Returns early while detached, because getResources needs an attached activity.
        if (getActivity() == null) {
            return;
        }
        tvLeft.setSelected(select);
        Drawable drawable = getResources().getDrawable(id);
        // The selected tab's icon is multiplied with the primary color and the other tab's icon
        // with gray. Both branches set bounds so setCompoundDrawables can draw the icon.
        if (select) {
            drawable.setColorFilter(getResources().getColor(cn.tranpus.R.color.primary_color), PorterDuff.Mode.MULTIPLY);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable.setColorFilter(getResources().getColor(R.color.text_gray), PorterDuff.Mode.MULTIPLY);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void switchTab(String fragment_tag) {
        // Children are looked up by tag first, so pages already held by the child manager, for
        // example after recreation, are reused and never added twice.
        Fragment frag1 = getChildFragmentManager().findFragmentByTag("fragment_app_tag");
        Fragment frag2 = getChildFragmentManager().findFragmentByTag("fragment_move_app_tag");
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Both pages are added in the same transaction on first use, so later switches only toggle
        // visibility and each page keeps its state.
        if (frag1 == null) {
            frag1 = new AppListFragment();
            Bundle args = new Bundle();
            args.putBoolean("is_display_apk", showApk);
            frag1.setArguments(args);
            fragmentTransaction.add(R.id.fl_contaner, frag1, "fragment_app_tag");
        }

        if (frag2 == null) {
            frag2 = new MoveAppFragment();
            fragmentTransaction.add(R.id.fl_contaner, frag2, "fragment_move_app_tag");
        }

        // Any other tag leaves visibility and currentPage unchanged, though the transaction still
        // commits any adds.
        if (fragment_tag.equals("fragment_app_tag")) {
            fragmentTransaction.show(frag1);
            fragmentTransaction.hide(frag2);
            this.currentPage = (BaseExpandableListAdapter) frag1;
        } else if (fragment_tag.equals("fragment_move_app_tag")) {
            fragmentTransaction.show(frag2);
            fragmentTransaction.hide(frag1);
            // This assignment compiles only because MoveAppFragment, like AppListFragment above,
            // is a BaseExpandableListAdapter subtype.
            this.currentPage = (MoveAppFragment) frag2;
        }
        fragmentTransaction.commit();
    }

    private void showMoveAppTab() {
        // When leaving the app list page, its selection is ended: the floating button comes back
        // if select mode was on, then the activity mode is set to 0. On the very first call
        // currentPage is null and this is skipped.
        if (this.currentPage != null && this.currentPage instanceof AppListFragment) {
            if (activity.isSelectMode()) {
                activity.showFloatButtonAnimated();
            }
            this.activity.setMode(0);
        }
        switchTab("fragment_move_app_tag");
        setTabSelected(titleLeft, false, R.drawable.icon_tab_apk);
        setTabSelected(titleRight, true, R.drawable.ic_move);
    }

    private void showAppTab() {
        switchTab("fragment_app_tag");
        setTabSelected(titleLeft, true, R.drawable.icon_tab_apk);
        setTabSelected(titleRight, false, R.drawable.ic_move);
    }

}
