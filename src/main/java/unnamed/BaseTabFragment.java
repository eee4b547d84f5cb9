/*
 * Builds a two-tab page: the left tab holds a content fragment the subclass supplies, and the
 * right tab holds a history fragment. Both are kept as children in one container. onCreateView
 * fills the tab labels from the subclass hooks, wires both tab areas to onClick and opens the left
 * tab. Each click then calls show, which creates a child only on first use and otherwise hides or
 * shows it rather than replacing it, so each child keeps its state across tab switches.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** A page with two tabs: the category's files on the left and its transfer history on the right. */
public abstract class BaseTabFragment extends Fragment implements View.OnClickListener {
    private TextView left;
    private TextView right;

    protected abstract Fragment createVideoFragment();

    protected abstract String getTitle();

    protected abstract String getFragmentTag();

    protected abstract String getHistoryTitle();

    protected abstract Fragment createHistoryFragment();

    protected abstract String getHistoryTag();

    protected abstract int getIconResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tab_pick, container, false);
        left = (TextView) view.findViewById(R.id.tvLeft);
        right = (TextView) view.findViewById(R.id.tvRight);
        left.setText(getTitle());
        left.setCompoundDrawablesWithIntrinsicBounds(getIconResId(), 0, 0, 0);
        right.setText(getHistoryTitle());
        view.findViewById(R.id.vLeft).setOnClickListener(this);
        view.findViewById(R.id.vRight).setOnClickListener(this);
        show(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only vLeft and vRight carry this listener, so any id other than vLeft means the history
        // tab.
        show(v.getId() == R.id.vLeft);
    }

    private void show(boolean files) {
        FragmentManager fm = getChildFragmentManager();
        Fragment page = fm.findFragmentByTag(getFragmentTag());
        Fragment history = fm.findFragmentByTag(getHistoryTag());
        FragmentTransaction ft = fm.beginTransaction();
        // Children are looked up by tag first, so one added by an earlier call is reused rather
        // than added twice; only the tab being opened is ever created.
        if (files && page == null) {
            ft.add(R.id.fl_contaner, page = createVideoFragment(), getFragmentTag());
        } else if (!files && history == null) {
            ft.add(R.id.fl_contaner, history = createHistoryFragment(), getHistoryTag());
        }
        // A child that does not exist yet is skipped, so opening history first leaves the content
        // page unbuilt until its tab is chosen.
        if (page != null) {
            if (files) {
                ft.show(page);
            } else {
                ft.hide(page);
            }
        }
        if (history != null) {
            if (files) {
                ft.hide(history);
            } else {
                ft.show(history);
            }
        }
        ft.commit();
        // Exactly one label is marked selected, matching the child that was just made visible.
        left.setSelected(files);
        right.setSelected(!files);
    }
}
