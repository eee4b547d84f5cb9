package unnamed;

import android.support.v4.app.Fragment;

/** A page of the phone U-disk screen. */
public abstract class BaseTransferFragment extends Fragment {
    /** True when the page used the back press itself. */
    public boolean handleBackPressed() {
        return false;
    }
}
