/*
 * A dialog that shows a Wi-Fi hotspot name with OK and Cancel buttons and passes each click to an
 * optional listener. The one-argument constructor takes the name from WifiApHelper.getSsidLabel.
 * Clicks do not dismiss the dialog here; that is left to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wonderdev.loxo.R;

public final class WifiApGuideDialog extends BaseDialog implements View.OnClickListener{

	public interface OnGuideClickListener {
		void onOkClicked();
		void onCancelClicked();
	}
	
	/**
	 * May be null, in which case both buttons do nothing.
	 */
	public OnGuideClickListener listener;
	
	public WifiApGuideDialog(Context context) {
		this(context, WifiApHelper.getSsidLabel(context));
	}
	
	public WifiApGuideDialog(Context context, String apName) {
		super(context);
		setContentView(R.layout.dialog_guide_open_wifi_ap);
		TextView apNameView = (TextView) findViewById(R.id.rl_wifi_ap_name);
		apNameView.setText(apName);
		View cancel = findViewById(R.id.rl_cancel_but);
		View ok = findViewById(R.id.rl_ok_but);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id, since one listener serves both buttons.
		final int id = v.getId();
		if (id == R.id.rl_cancel_but) {
			if(null != listener) {
				listener.onCancelClicked();
			}
		} else if (id == R.id.rl_ok_but) {
			if(null != listener) {
				listener.onOkClicked();
			}
		}
	}
	
}
