/*
 * A card layout whose description is set through its flow_card_desc child.
 */
package common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** A home card with a title and a description line (flow_card_desc). */
public class NewFlowCardView extends LinearLayout {
    public NewFlowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child is looked up on every call, so the layout must already be inflated.
     */
    public void setDesc(CharSequence desc) {
        ((TextView) findViewById(R.id.flow_card_desc)).setText(desc);
    }
}
