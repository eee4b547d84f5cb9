/*
 * Turns the host's visibility signals into load, shown and hidden callbacks for subclasses. It
 * listens to both the user-visible hint and resume/pause. onLoaded fires only on the second call
 * to ensureLoaded, which needs both onActivityCreated and the first visible hint, in either order.
 * After that, every later visible hint or resume while visible calls onShown, and every later
 * hidden hint or pause while visible calls onHidden. The first resume and the first hidden hint
 * are swallowed.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.belvoto.filemanager.FileExplorerActivity;

public abstract class AbstractFileFragment extends BaseFragment {
    private boolean firstShow = true;
    private boolean firstHide = true;
    private boolean firstResume = true;

    /**
     * Static, so all subclasses share it; each onCreate overwrites it with the subclass's simple
     * name, and the latest created fragment's name wins.
     */
    protected static String TAG = "bnf";
    protected FileExplorerActivity activity2;

    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity2 = (FileExplorerActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureLoaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume raises no onShown, because the first showing is handled through
        // ensureLoaded instead.
        if (this.firstResume) {
            this.firstResume = false;
        } else if (getUserVisibleHint()) {
            onShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing a fragment the user can see counts as hiding it.
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            // The first visible hint takes part in the loading handshake instead of reporting a
            // show.
            if (this.firstShow) {
                this.firstShow = false;
                ensureLoaded();
            } else {
                onShown();
            }
        } else if (this.firstHide) {
            this.firstHide = false;
        } else {
            onHidden();
        }
    }

    // The first call only marks the fragment; the second one (activity created and first shown) loads it
    private synchronized void ensureLoaded() {
        if (this.loaded) {
            onLoaded();
        } else {
            this.loaded = true;
        }
    }

    public void onPrepare() {
    }

    public void onLoaded() {
    }

    public void onShown() {
    }

    public void onHidden() {
    }
}
