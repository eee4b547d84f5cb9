/*
 * A popup that does not take focus, sized to its content, whose title is a string resource
 * formatted with the app name; initViews sets up the window and text, and rootView keeps the root
 * layout for callers.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/**
 * 自己分享自己的提示框
 */
public final class SelfShareDialog extends BasePopupWindow {

	public SelfShareDialog(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		setAnimationStyle(R.style.Pop_Win_Style_X);
		// With no focus and outside touches disabled, the popup does not capture input meant for
		// the screen behind it.
		setFocusable(false);
		setOutsideTouchable(false);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		rootView = findView(R.id.rl_root_view);
		final TextView titleView = (TextView) findView(cn.tranpus.R.id.rl_title);
		final Resources res = context.getResources();
		// The app name is substituted into the tip's format string.
		String tip = res.getString(R.string.transfer_send_friend_hit, res.getString(R.string.app_name_fm));
		titleView.setText(tip);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.self_share_dialog_layout;
	}
	
	public View rootView;

}
