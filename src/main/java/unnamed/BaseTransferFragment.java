/*
 * The page's whole view is one centred 18sp TextView filled from the subclass's pageText, and
 * handleBackPressed lets a host offer the page a back press first.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A page of the phone U-disk screen: one centred text, shown again on each refresh. */
public abstract class BaseTransferFragment extends Fragment {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        // The text is set here as well because showText calls made before the view existed did
        // nothing.
        showText();
        return text;
    }

    /** Sets the page's text once its view exists. */
    void showText() {
        if (text != null) {
            text.setText(pageText());
        }
    }

    abstract String pageText();

    /** True when the page used the back press itself. */
    public boolean handleBackPressed() {
        return false;
    }
}
