package unnamed;

import android.os.Bundle;

/** Base of the category list pages: loads the page's data once its activity is created. */
public abstract class BaseListFragment extends BaseExpandableListAdapter {
    /** Set once the first load has been started. */
    protected boolean loaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!loaded) {
            loaded = true;
            startLoad();
        }
    }
}
