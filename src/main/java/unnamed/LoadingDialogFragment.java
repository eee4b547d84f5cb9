/*
 * Loading dialog fragment with one text label in a transparent window. The window wraps its
 * content in height and is as wide as the ScreenUtils x value less twice the horizontal margin.
 * show adds it once through a transaction that tolerates saved state, and an optional BackListener
 * takes over the back key.
 */
package unnamed;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.filemanager.common.R;

public final class LoadingDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    /**
     * Cached once and shared by every instance. Zero marks it unread, so a zero-sized dimension is
     * read again each time.
     */
    private static int dialogMargin = 0;

    private TextView loadingView;

    private String message;
    /**
     * Applied after message in onCreateView, so a positive id wins over the text. Both must be set
     * before the view is created.
     */
    public  int messageResId;
    /**
     * Must be set before onCreateView runs, because the key listener is attached only there.
     */
    public BackListener backListener;

    public interface BackListener {
        void onBack();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dialogMargin == 0) {
            dialogMargin = getDialog().getContext().getResources().getDimensionPixelSize(
                    R.dimen.dialog_margin_horizontal);
        }
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        lp.width = ScreenUtils.getScreenSize(getDialog().getContext()).x - 2 * dialogMargin;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_simple_loading, container, false);

        loadingView = (TextView) view.findViewById(R.id.tv_loading);
        view.getContext();
        if(!TextUtils.isEmpty(message)){
            loadingView.setText(message);
        }

        if(messageResId>0){
            loadingView.setText(messageResId);
        }

        if (backListener != null) {
            getDialog().setOnKeyListener(this);
        }
        return view;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        // FragmentManager.isDestroyed exists from API 17; older levels instead check whether this
        // fragment is detached.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!manager.isDestroyed()) {
                commitDialog(manager, tag);
            }
        } else {
            if (!isDetached()) {
                commitDialog(manager, tag);
            }
        }
    }

    private void commitDialog(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);

        // Allowing state loss lets show run after the activity has saved its state without
        // throwing, at the cost that the dialog may not come back on restore.
        transaction.commitAllowingStateLoss();
    }

    public final LoadingDialogFragment setNotCancelable() {
        super.setCancelable(false);
        return this;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (backListener != null) {
                    // Both the down and up events of a back press are consumed, but onBack fires
                    // only on up, so one press gives one call.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        backListener.onBack();
                    }
                    return true;
                } else {
                    return false;
                }

            default:
                return false;
        }
    }
}
