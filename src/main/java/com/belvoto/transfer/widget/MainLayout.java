/*
 * Drives a send or receive scanning screen made of a centre photo, a radar view, the host name, a
 * connection info panel and a transfer list, all found in one inflated layout. Search progress
 * runs through handler messages: MSG_RETRY_TIME_OUT fires 15 s after it is armed and, if the radar
 * has no devices, switches to the "no receiver, tap to retry" view. While a search runs, a Timer
 * task posts MSG_COUNT_DOWN every 100 ms to count ticks. The flags hostFound, sendModePending and
 * retryEnabled, together with the active or transfer state, decide which of these steps take
 * effect. A success sequence chains four animation listeners, from showSuccessAnimation to the
 * final avatar view.
 */
package com.belvoto.transfer.widget;

import unnamed.ApiCompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.filemanager.common.view.widget.ShadowLayout;
import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import unnamed.ActivityHandler;
import unnamed.AppRuntime;
import unnamed.ConnectRetryEvent;
import unnamed.Continuation;
import unnamed.DeviceEvent;
import unnamed.DeviceUtils;
import unnamed.FlipAnimation;
import unnamed.LoadingDrawable;
import unnamed.PhotoTransformation;
import unnamed.PlaceholderDrawable;
import unnamed.SettingsUtils;
import unnamed.ViewUtils;

/**
 * Serves as its own handler callback, as the click listener for the retry button and the host
 * name, and as the radar's state listener.
 */
public class MainLayout extends RelativeLayout implements Handler.Callback,
		View.OnClickListener, RadarView.OnStateChangeListener {
	/**
	 * state starts ACTIVE and becomes TRANSFER only in startTransferAnimation; no code here moves
	 * it back.
	 */
	private static final int STATE_ACTIVE = 1;
	private static final int STATE_TRANSFER = 2;

	private static final int MSG_DISPLAY_PEOPLE = 1;
	/**
	 * Posted by RefreshTask while searching, and once more when a search stops before any tick
	 * arrived.
	 */
	private static final int MSG_COUNT_DOWN = 3;
	private static final int MSG_PREPARE_TRANSFER_ANIMATION = 4;
	private static final int MSG_RETRY_TIME_OUT = 2;
	/**
	 * Delay in milliseconds, 15 s, before MSG_RETRY_TIME_OUT may show the retry view.
	 */
	private static final int RETRY_TIME_OUT = 15 * 1000;

	public ImageView centerPhoto;
	public View retryButton;
	public TextView hostNameView;
	private ShadowLayout centerPhotoLayout;
	View centerPhotoContainer;
	public RadarView radarView;
	private View titleBar;
	private View transferList;
	private int state = STATE_ACTIVE;

	/**
	 * Built with this layout as its callback; onDetachedFromWindow releases it.
	 */
	public ActivityHandler handler = ActivityHandler.create(this);

	/**
	 * While false, MSG_RETRY_TIME_OUT is ignored; setRetryButtonEnabled is its only writer.
	 */
	private boolean retryEnabled = true;
	/**
	 * While false, setSearching refuses to start a search but can still stop one.
	 */
	public boolean sendDataAndTimeEnabled = true;

	/**
	 * 布局样式
	 */
	private int layoutMode = MODE_SEND;
	/**
	 * The constructor treats any mode other than MODE_RECEIVE as sending, while later checks test
	 * for MODE_SEND exactly.
	 */
	private static final int MODE_SEND = 1; // 发送界面
	private static final int MODE_RECEIVE = 2; // 接收界面

	/**
	 * Set once a search ends with no receiver, or when stopSearch cancels a pending timeout; retry
	 * taps are ignored until then, and onAllDeviceLost acts only while it is false.
	 */
	private boolean hostFound = false;

	/**
	 * Second step of the success sequence: once the first flip (360 to 270 degrees) ends, it swaps
	 * in the success icon, flips it back from 90 to 0, and hands off to scaleOutListener.
	 */
	private Animation.AnimationListener rotateInListener = new Animation.AnimationListener() {
		@Override
		public final void onAnimationStart(Animation animation) {

		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			// Every step of the chain stops here if the context is gone or its activity is
			// finishing, so no view of a closing screen is animated.
			if (getContext() == null
					|| (getContext() instanceof Activity && ((Activity) getContext())
					.isFinishing())) {
				return;
			}

			// The pivot is the photo's centre; a 120 px wide view, for example, turns about x =
			// 60.
			final int centerX = centerPhoto.getWidth() / 2;
			final int centerY = centerPhoto.getHeight() / 2;
			centerPhoto.setImageResource(R.drawable.ic_transfer_success);

			FlipAnimation rotation = new FlipAnimation(90, 0, centerX, centerY, 0.0f, true);
			rotation.setDuration(200);
			// fillAfter keeps the end pose, so the icon stays facing front once the flip ends.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(scaleOutListener);
			centerPhoto.startAnimation(rotation);
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * Third step: waits 500 ms, then plays scale_out on the photo and chains scaleInListener.
	 */
	private Animation.AnimationListener scaleOutListener = new Animation.AnimationListener() {
		@Override
		public final void onAnimationStart(Animation animation) {
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			if (getContext() == null
					|| (getContext() instanceof Activity && ((Activity) getContext())
					.isFinishing())) {
				return;
			}
			// onSuccess runs only if the delay completed, and the executor puts it on the UI
			// thread; the context is checked again because the activity may finish during the
			// wait.
			Task.delay(500).onSuccess(new Continuation<Void, Object>() {
				@Override
				public final Object then(Task<Void> task) throws Exception {
					if (getContext() == null
							|| (getContext() instanceof Activity && ((Activity) getContext())
							.isFinishing())) {
						return null;
					}

					Animation animSlideUp = AnimationUtils.loadAnimation(getContext(),
							R.anim.scale_out);
					animSlideUp.setAnimationListener(scaleInListener);
					animSlideUp.setDuration(300);
					animSlideUp.setFillAfter(true);
					centerPhoto.startAnimation(animSlideUp);
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * Fourth step: while the photo is scaled out, replaces the success icon with the user's
	 * avatar, resizes it, then scales it back in.
	 */
	private Animation.AnimationListener scaleInListener = new Animation.AnimationListener() {
		@Override
		public final void onAnimationStart(Animation animation) {
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			if (getContext() == null
					|| (getContext() instanceof Activity && ((Activity) getContext())
					.isFinishing())) {
				return;
			}

			// The dimension is truncated to whole pixels, so 96.6 px becomes 96.
			int width = (int) getResources().getDimension(R.dimen.scan_other_like_photo_size);
			centerPhoto.setBackgroundResource(R.drawable.bg_transfer_other_photo);

			// A saved avatar path is loaded with Glide; if that load fails, imageLoadListener
			// drops the path and shows a placeholder instead.
			String lastImage = SettingsUtils.getAvatarPath(getContext());
			if (!TextUtils.isEmpty(lastImage)) {
				Glide.with(getContext()).load(lastImage)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
						.listener(imageLoadListener)
						.transform(new BitmapTransformation[]{new PhotoTransformation(getContext())})
						.into(centerPhoto);
			} else {
				centerPhoto.setImageDrawable(new PlaceholderDrawable(getContext(),
						SettingsUtils.getAvatar(context), SettingsUtils.getNickname(context)));
			}

			ViewGroup.LayoutParams params = centerPhoto.getLayoutParams();
			params.height = width;
			params.width = width;
			// The name stays hidden until finalStateListener shows it with its new text.
			hostNameView.setVisibility(INVISIBLE);
			centerPhoto.setLayoutParams(params);

			final Animation animSlideUp = AnimationUtils.loadAnimation(getContext(),
					R.anim.scale_in);
			animSlideUp.setDuration(300);
			animSlideUp.setFillAfter(true);
			animSlideUp.setAnimationListener(finalStateListener);
			centerPhoto.startAnimation(animSlideUp);
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * Last step: shows the nickname without quotes, leaves only the receiver sub-title visible in
	 * the info panel, and puts the radar in state 2.
	 */
	private Animation.AnimationListener finalStateListener = new Animation.AnimationListener() {
		@Override
		public final void onAnimationStart(Animation animation) {
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			if (getContext() == null
					|| (getContext() instanceof Activity && ((Activity) getContext())
					.isFinishing())) {
				return;
			}

			hostNameView.setText(SettingsUtils.getNickname(TheApplication.appContext));
			hostNameView.setVisibility(VISIBLE);
			// The main info line is hidden while its panel is shown, so only the sub-line appears.
			connectionInfoText.setVisibility(INVISIBLE);
			connectionInfoLayout.setVisibility(VISIBLE);
			connectionInfoSubText.setText(getResources().getString(
					R.string.transfer_receiver_state_sub_title,
					getResources().getString(R.string.app_name_fm)));
			radarView.setVisibility(VISIBLE);
			radarView.setState(2);
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * Shared by the constructor and scaleInListener for avatar loads into the centre photo.
	 */
	public RequestListener<String, GlideDrawable> imageLoadListener = new RequestListener<String, GlideDrawable>() {
		@Override
		public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean first) {
			// reset 上次传的图片，因为加载本地图片失败
			Task.call(new Callable<Void>() {
				public final Void call() throws Exception {
					SettingsUtils.setAvatarPath(getContext(), null);
					centerPhoto.setImageDrawable(
							new PlaceholderDrawable(
									getContext(),
									SettingsUtils.getAvatar(context),
									SettingsUtils.getNickname(context)));
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
			// Returning false leaves Glide to run its normal failure handling on the target as
			// well.
			return false;
		}

		@Override
		public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean cached, boolean first) {
			// Returning false lets Glide put the loaded drawable into the view itself.
			return false;
		}
	};

	/**
	 * Armed by the send-mode constructor and by stopSearch; showRetryIfReady consumes it, so the
	 * retry view and its timeout are re-armed only once per arming.
	 */
	private boolean sendModePending;
	/**
	 * At most one task is scheduled, because setSearching cancels the old one before making
	 * another.
	 */
	private RefreshTask refreshTask;
	public boolean searching;
	/**
	 * Set by each tick; if a tick already arrived, stopping the search sends no extra one.
	 */
	private boolean sendDataPending;

	/**
	 * Runs on the Timer's thread and only posts a message, so the counting itself happens in
	 * handleMessage.
	 */
	final class RefreshTask extends TimerTask {
		@Override
		public final void run() {
			handler.sendEmptyMessage(MSG_COUNT_DOWN);
		}
	}

	/**
	 * Cancelled and set to null on detach; setSearching checks for null, so nothing is scheduled
	 * after that.
	 */
	public Timer timer;

	public Context context;

	/**
	 * Nickname captured at construction; updateSearchState(false) shows it again in quotes.
	 */
	public String hostName;

	/**
	 * 连接之类的信息提示布局
	 */
	public View connectionInfoLayout;
	TextView connectionInfoText;
	TextView connectionInfoSubText;

	/**
	 * onRetry calls this; onClick ignores every tap until a listener is set.
	 */
	public interface HostPhotoClickListener {
		void onHostPhotoClick();
	}

	public HostPhotoClickListener hostPhotoListener;

	public MainLayout(Context context, int layoutMode) {
		this(context, null, layoutMode);
	}

	/**
	 * Inflates layout_main into this view, wires the child views, loads the avatar and sets up the
	 * chosen mode; geometry work waits for the first layout pass, and the Timer is created last.
	 */
	public MainLayout(Context context, AttributeSet attrs, int layoutMode) {
		super(context, attrs, 0);

		this.layoutMode = layoutMode;
		this.context = context;
		inflate(context, R.layout.layout_main, this);

		setFitsSystemWindows(true);
		setBackgroundResource(cn.tranpus.R.drawable.bg_page_gradient_background);

		titleBar = findViewById(R.id.rl_title_bar);
		centerPhoto = (ImageView) findViewById(R.id.ivCenterPhoto);

		retryButton = findViewById(R.id.ivRetry);
		retryButton.setOnClickListener(this);
		TextView headerTextView = (TextView) findViewById(R.id.tvTitle);

		hostNameView = (TextView) findViewById(R.id.tvHostName);

		hostNameView.setOnClickListener(this);
		centerPhotoLayout = (ShadowLayout) findViewById(R.id.vCenterPhotoLayout);

		transferList = findViewById(R.id.lvTrans);

		centerPhotoContainer = findViewById(R.id.vCenterPhoto);

		radarView = (RadarView) findViewById(R.id.vRadarView);
		radarView.setOnStateChangeListener(this);

		getResources();
		String lastImage = SettingsUtils.getAvatarPath(getContext());
		if (!TextUtils.isEmpty(lastImage)) {
			Glide.with(getContext()).load(lastImage)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
					.transform(new BitmapTransformation[]{new PhotoTransformation(getContext())})
					.listener(imageLoadListener).into(centerPhoto);
		} else {
			centerPhoto.setImageDrawable(new PlaceholderDrawable(getContext(),
					SettingsUtils.getAvatar(context), SettingsUtils.getNickname(context)));
		}

		hostName = SettingsUtils.getNickname(context);
		// Wraps the nickname in quotes, so Box is shown as "Box".
		hostNameView.setText("\"" + hostName + "\"");

		connectionInfoLayout = findViewById(R.id.vConnectionInfo);
		connectionInfoText = (TextView) findViewById(R.id.tvConnectionInfo);
		connectionInfoSubText = (TextView) findViewById(R.id.tvConnectionInfoSub);

		// Receive mode hides the info panel until the success sequence ends; send mode arms
		// sendModePending so the first ended search can re-arm the retry timeout.
		if (MODE_RECEIVE == layoutMode) {
			headerTextView.setText(getResources().getString(R.string.receive));
			connectionInfoLayout.setVisibility(GONE);
			centerPhotoLayout.setShowShadow(false);
		} else {
			sendModePending = true;
			centerPhotoLayout.setShowShadow(true);
			headerTextView.setText(getResources().getString(R.string.send));
			centerPhoto.setBackgroundResource(R.drawable.bg_transfer_other_photo);
		}

		state = STATE_ACTIVE;
		// Sizes and positions are only known after measuring, so this waits for the first global
		// layout and removes itself at once so it runs a single time.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public final void onGlobalLayout() {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);

						// move transfer self info to bottom
						connectionInfoLayout.setTranslationY(getHeight() / 3 +
								getResources().getDimension(R.dimen.self_share_dialog_height));
						if (MODE_SEND == layoutMode) {
							connectionInfoLayout.setVisibility(VISIBLE);
						}

						radarView.setHostPhotoRect(new Rect(centerPhotoContainer.getLeft(),
								centerPhotoContainer.getTop(), centerPhotoContainer.getRight(),
								centerPhotoContainer.getBottom()));

						final Rect rect1 = new Rect();
						Rect rect2 = new Rect();
						centerPhotoLayout.getGlobalVisibleRect(rect1);
						getGlobalVisibleRect(rect2);

						// The radar centre is the photo's screen centre relative to this layout's
						// top, for example 700 - 100 = 600; on KitKat and later the status bar
						// height is taken off as well, giving 600 - 75 = 525 for a 75 px bar.
						int offset = rect1.centerY() - rect2.top;
						if (ApiCompat.isKitKatOrLater())
							offset -= ViewUtils.getStatusBarHeight(getContext());
						radarView.setRadarCenter(rect1.centerX(), offset);

						// Saved as the slide target of startTransferAnimation; the transfer list
						// fills the rest, so a height of 1800 with the title bar ending at 150
						// gives a list 1650 high.
						titleBarBottom = titleBar.getBottom();
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
								transferList.getLayoutParams();
						lp.height = getHeight() - titleBarBottom;
						transferList.setLayoutParams(lp);

						// 发送界面，15s 后超时提示重试
						if (MODE_SEND == layoutMode) {
							// Removing the message first keeps at most one timeout pending.
							handler.removeMessages(MSG_RETRY_TIME_OUT);
							handler.sendEmptyMessageDelayed(MSG_RETRY_TIME_OUT, RETRY_TIME_OUT);
						}
					}
				});
		timer = new Timer();
	}

	private int titleBarBottom;

	@Override
	protected void onDetachedFromWindow() {
		if (centerPhoto != null) {
			Animation anim = centerPhoto.getAnimation();
			if (anim != null) {
				anim.cancel();
			}
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.release();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Counts the ticks handled so far and is never reset here; about 3 s of searching at 100 ms a
	 * tick adds roughly 30.
	 */
	public int getSendDataTime() {
		return sendDataTime;
	}

	private int sendDataTime;

	/**
	 * Switches to transfer mode once and returns false on later calls; it then slides the radar up
	 * under the title bar while fading out the photo container.
	 */
	public final boolean startTransferAnimation() {
		if (state == STATE_TRANSFER) {
			return false;
		}

		titleBar.setBackgroundColor(getResources().getColor(cn.tranpus.R.color.primary_color));
		// Runs while state is still ACTIVE, so stopSearch resets the search view; setting TRANSFER
		// first would skip that reset.
		stopSearch(false);
		connectionInfoLayout.setVisibility(GONE);
		state = STATE_TRANSFER;
		radarView.setState(3);

		final float from = radarView.getTranslationY();
		// Moves the radar's bottom edge to the title bar; with the title bar ending at 150, a
		// radar bottom of 1200 and no translation, to is -1050.
		final float to = titleBarBottom - radarView.getBottom() - radarView.getTranslationY();
		transferList.setVisibility(VISIBLE);
		// The int range only serves as a 200 ms clock; the position comes from
		// getAnimatedFraction.
		ValueAnimator transitionAnimator = ValueAnimator.ofInt(0, 1).setDuration(200);
		transitionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				float output = animation.getAnimatedFraction();
				radarView.setTranslationY(from + (to - from) * output);
				centerPhotoContainer.setAlpha(1 - output);
			}
		});
		transitionAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationStart(Animator animation) {
			}

			@Override
			public final void onAnimationEnd(Animator animation) {
				centerPhotoContainer.setVisibility(GONE);
			}
		});
		// The slide starts after 150 ms, so the whole transition ends about 350 ms after the call.
		transitionAnimator.setStartDelay(150);
		transitionAnimator.start();

		return true;
	}

	/**
	 * Does nothing if the value is unchanged. Enabling in the active state restarts the 15 s
	 * timeout; disabling cancels it and puts the search view back.
	 */
	public void setRetryButtonEnabled(boolean enabled) {
		if (enabled == this.retryEnabled) {
			return;
		}

		this.retryEnabled = enabled;
		if (this.retryEnabled) {
			if (state == STATE_ACTIVE) {
				handler.removeMessages(MSG_RETRY_TIME_OUT);
				handler.sendEmptyMessageDelayed(MSG_RETRY_TIME_OUT, RETRY_TIME_OUT);
			}
		} else {
			handler.removeMessages(MSG_RETRY_TIME_OUT);
			updateSearchState(false);
		}
	}

	/**
	 * true shows the ended-search view (retry button, hidden photo, "no receiver" text, and in
	 * send mode a stopped radar); false resumes scanning and shows the photo with the quoted name.
	 */
	public final void updateSearchState(boolean searchEnded) {
		retryButton.setVisibility(searchEnded ? VISIBLE : GONE);
		if (searchEnded) {
			hostFound = true;
			centerPhoto.setVisibility(GONE);
			centerPhotoLayout.setShowShadow(false);
			centerPhotoContainer.setVisibility(VISIBLE);
			// The radar flag makes onChangeHeadPosition run only once.
			if (!radarView.headPositionChanged) {
				radarView.headPositionChanged = true;
				onChangeHeadPosition();
			}
			// May call this method again with true; sendModePending is cleared before that call,
			// so the nesting goes only one level deep.
			showRetryIfReady();
			// Set after showRetryIfReady, so this prompt text is the one left showing.
			hostNameView.setText(R.string.no_receiver_found_click_retry);
			if (MODE_SEND == layoutMode) {
				connectionInfoLayout.setVisibility(GONE);
				radarView.setScanning(false);
			}
		} else {
			radarView.resumeScan();
			centerPhotoLayout.setShowShadow(true);
			centerPhoto.setVisibility(VISIBLE);
			hostNameView.setText("\"" + hostName + "\"");
		}
	}

	/**
	 * Acts only when hostFound and sendModePending are both set: it consumes the flag, shows the
	 * ended-search view again and restarts the 15 s timeout.
	 */
	public final void showRetryIfReady() {
		// 没有找到
		if (hostFound && sendModePending) {
			sendModePending = false;
			updateSearchState(true);
			handler.removeMessages(MSG_RETRY_TIME_OUT);
			handler.sendEmptyMessageDelayed(MSG_RETRY_TIME_OUT, RETRY_TIME_OUT);
		}
	}

	/**
	 * Arms sendModePending. With animation it only pauses the radar; without it, it resets the
	 * search view if the screen is still active.
	 */
	public final void stopSearch(boolean showAnimation) {
		sendModePending = true;
		if (showAnimation) {
			radarView.pauseScan();
		} else {
			if (state == STATE_ACTIVE) {
				updateSearchState(false);
			}
		}
		// A timeout that was still pending is cancelled and counted as an ended search, so later
		// retry taps are accepted.
		if (handler.hasMessages(MSG_RETRY_TIME_OUT)) {
			hostFound = true;
			handler.removeMessages(MSG_RETRY_TIME_OUT);
		}
	}

	public void setOnClickHostPhotoListener(HostPhotoClickListener listener) {
		this.hostPhotoListener = listener;
	}

	public void setSendDataAndTimeEnabled(boolean enabled) {
		if (sendDataAndTimeEnabled == enabled) {
			return;
		}

		sendDataAndTimeEnabled = enabled;
	}

	/**
	 * Synchronized on this layout; ignores a start while sending is disabled, and any call that
	 * repeats the current value.
	 */
	public final synchronized void setSearching(boolean searching) {
		if (!sendDataAndTimeEnabled && searching) {
			return;
		}

		if (this.searching == searching) {
			return;
		}

		this.searching = searching;
		// The old task is cancelled first, so at most one runs at a time.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (searching) {
			sendDataPending = false;
			if (timer != null) {
				refreshTask = new RefreshTask();
				// The first tick comes after 100 ms, then one every 100 ms.
				timer.schedule(refreshTask, 100, 100);
			}
		} else {
			// A search stopped after 50 ms has had no tick, so one is sent here and the short
			// search still counts once.
			if (!sendDataPending) {
				handler.sendEmptyMessage(MSG_COUNT_DOWN);
			}
		}
	}

	@Override
	public void onAllDeviceLost() {
		if (!hostFound && MODE_SEND == layoutMode) {
			int width = (int) getResources()
					.getDimension(R.dimen.scan_other_like_photo_size);
			ViewGroup.LayoutParams params = centerPhoto.getLayoutParams();
			params.width = width;
			params.height = width;
			centerPhoto.setLayoutParams(params);

			connectionInfoText.setText(R.string.look_for_receivers);
			connectionInfoSubText.setText(getResources().getString(
					R.string.transfer_send_state_sub_title,
					getResources().getString(R.string.app_name_fm)));
			connectionInfoSubText.setVisibility(VISIBLE);
			connectionInfoLayout.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onReadyConnect(DeviceEvent event) {
	}

	@Override
	public void onCancelConnect(DeviceEvent event) {
		connectionInfoLayout.setVisibility(GONE);
	}

	/**
	 * 有新设备添加
	 */
	@Override
	public void onAddDevice(DeviceEvent event) {
		connectionInfoLayout.setVisibility(GONE);
	}

	@Override
	public void onStartLikeDevice() {
		radarView.pauseScan();
		centerPhotoContainer.setVisibility(GONE);
	}

	@Override
	public void onResetLikeDevice() {
		radarView.resumeScan();
		centerPhotoContainer.setVisibility(VISIBLE);
	}

	@Override
	public void onChangeHeadPosition() {
		connectionInfoLayout.setVisibility(GONE);
	}

	/**
	 * Acts only if the photo shows a LoadingDrawable; clearing every pending message and callback
	 * on its handler stops its queued steps.
	 */
	public final void stopLoadingAnimation() {
		if (centerPhoto.getDrawable() != null &&
				centerPhoto.getDrawable() instanceof LoadingDrawable) {
			LoadingDrawable loadingDrawable = (LoadingDrawable) centerPhoto.getDrawable();
			loadingDrawable.handler.removeMessages(1);
			loadingDrawable.handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * First step of the success sequence: Glide.clear cancels any pending load so it cannot
	 * overwrite the photo, a fresh LoadingDrawable is shown, and after 500 ms the photo flips from
	 * 360 to 270 degrees and hands off to rotateInListener.
	 */
	public final void showSuccessAnimation() {
		retryButton.setVisibility(GONE);
		hostNameView.setVisibility(VISIBLE);
		Glide.clear(centerPhoto);
		centerPhoto.setVisibility(VISIBLE);
		centerPhoto.setImageDrawable(new LoadingDrawable(getContext()));
		// continueWith runs even if the delay task failed or was cancelled, unlike the onSuccess
		// used in scaleOutListener.
		Task.delay(500).continueWith(new Continuation<Void, Object>() {
			@Override
			public final Object then(Task<Void> task) throws Exception {
				if (getContext() == null
						|| (getContext() instanceof Activity && ((Activity) getContext())
						.isFinishing())) {
					return null;
				}

				connectionInfoLayout.setVisibility(GONE);
				hostNameView.setText(R.string.hotpot_enabled);
				final int centerX = centerPhoto.getWidth() / 2;
				final int centerY = centerPhoto.getHeight() / 2;
				FlipAnimation rotation = new FlipAnimation(360, 270, centerX,
						centerY, 0.0f, false);
				rotation.setDuration(200);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				rotation.setAnimationListener(rotateInListener);
				centerPhoto.startAnimation(rotation);
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	public final boolean isTransferring() {
		return state == STATE_TRANSFER;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (hostPhotoListener == null) {
			return;
		}

		int viewId = v.getId();
		if (viewId == R.id.ivRetry || viewId == R.id.tvHostName) {
			if (retryPending) {
				retryPending = false;
				AppRuntime.getScheduler().post(new ConnectRetryEvent());
				return;
			}
			if (!hostFound) {
				return;
			}
			onRetry();
		}
	}

	/**
	 * Resets the search view, cancels the timeout and notifies the listener; in send mode it shows
	 * the "look for receivers" panel again. hostPhotoListener is called without a null check, so
	 * callers need one set, as onClick ensures.
	 */
	public final void onRetry() {
		updateSearchState(false);
		handler.removeMessages(MSG_RETRY_TIME_OUT);
		hostPhotoListener.onHostPhotoClick();

		if (MODE_SEND == layoutMode) {
			connectionInfoText.setText(R.string.look_for_receivers);
			connectionInfoSubText.setText(getResources().getString(
					R.string.transfer_send_state_sub_title,
					getResources().getString(R.string.app_name_fm)));
			connectionInfoSubText.setVisibility(VISIBLE);
			connectionInfoLayout.setVisibility(VISIBLE);
		}
	}

	public RadarView getRadarView() {
		return radarView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_DISPLAY_PEOPLE:
				radarView.setState(2);
				return true;
			// Shows the ended-search view only if retry is enabled, the screen is still active and
			// the radar has no devices.
			case MSG_RETRY_TIME_OUT:
				if (!retryEnabled) {
					return true;
				}

				if (state != STATE_ACTIVE) {
					return true;
				}

				if (!radarView.hasDevices()) {
					updateSearchState(true);
				}
				return true;
			case MSG_COUNT_DOWN:
				// Runs on the handler's thread, so the counter is updated from one place.
				sendDataTime++;
				sendDataPending = true;
				return true;
			case MSG_PREPARE_TRANSFER_ANIMATION:
				return true;
			default:
				break;
		}

		return false;
	}

	/**
	 * When set, the next retry tap posts a ConnectRetryEvent instead of retrying here, and clears
	 * this flag.
	 */
	public boolean retryPending;
	/**
	 * Read and cleared by HostPhotoLoadingListener, so each arming starts the success sequence
	 * once.
	 */
	public boolean awaitingHostPhoto;

}
