/*
 * Configures BaseTabFragment for video. It supplies a VideoListFragment as the main page and
 * FragmentFactory.create(11) as the history page, along with titles, fragment tags and the tab
 * icon. The two titles come from different R classes.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.misaza.maxwell.R;

public final class VideoTabFragment extends BaseTabFragment {
    @Override
    protected final Fragment createVideoFragment() {
        return new VideoListFragment();
    }

    @Override
    protected final String getTitle() {
        return getString(R.string.video);
    }

    @Override
    protected final String getFragmentTag() {
        return "PickVideoFragment";
    }

    @Override
    protected final String getHistoryTitle() {
        return getString(com.wonderdev.loxo.R.string.history);
    }

    @Override
    protected final Fragment createHistoryFragment() {
        // The history page is built from an id rather than a class, unlike the main page above.
        return FragmentFactory.create(11);
    }

    @Override
    protected final String getHistoryTag() {
        return "VideoHistory";
    }

    @Override
    protected final int getIconResId() {
        return com.wonderdev.loxo.R.drawable.icon_tab_video;
    }
}
