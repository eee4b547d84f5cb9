/*
 * Builds its layout in code when created: a message, a reject button and an accept button. Both
 * buttons share one click handler. That handler posts a TransferEvent saying whether accept was
 * tapped, then closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

/** Answers a browser's pending request to connect: reject or accept (event 32773). */
public final class RequestDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept as a field so that onClick can tell the two buttons apart by identity.
     */
    private Button accept;

    public RequestDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and all texts come from string resources, and the view tree is built in code
        // rather than inflated.
        setTitle(R.string.tips);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(R.string.web_transfer_request_hit);
        layout.addView(text);
        Button reject = new Button(getContext());
        reject.setText(R.string.reject);
        reject.setOnClickListener(this);
        layout.addView(reject);
        accept = new Button(getContext());
        accept.setText(R.string.accept);
        accept.setOnClickListener(this);
        layout.addView(accept);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the accept button, reject included, sends false; the event is
        // posted before dismiss.
        EventBus.getDefault().post(new TransferEvent(32773, Boolean.valueOf(v == accept)));
        dismiss();
    }
}
