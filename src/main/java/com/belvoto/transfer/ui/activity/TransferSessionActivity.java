/*
 * Runs a device-to-device transfer session: a radar screen finds nearby devices, the user connects
 * to one or more of them over Wi-Fi or a hotspot, and the screen then turns into a chat room where
 * files and messages are exchanged. onCreate builds MainLayout, resets the shared TransferManager,
 * takes a multicast lock and registers Wi-Fi receivers on the WifiAutoConnector; onDestroy undoes
 * each of these. After that, the session is driven by onEventMainThread handlers for events such
 * as PeerConnectedEvent, TransferEvent and PeerLeftEvent, by handleMessage, and by one-second
 * delayed messages on sessionState's handler. Shared state lives in WifiStateHolder: onCreate sets
 * mode 1, and mode 3 is set when a peer connects. Many branches test that mode together with role,
 * currentPeer and the disconnected flag.
 */
package com.belvoto.transfer.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bolts.Task;

import cn.tranpus.core.receiver.WifiScanResultReceiver;
import cn.tranpus.core.receiver.WifiStatusChangedReceiver;

import com.filemanager.common.view.widget.CircleImageView;
import com.belvoto.transfer.widget.MainLayout;
import com.belvoto.transfer.widget.HostPhotoLoadingListener;
import com.belvoto.transfer.widget.RadarView;
import com.wonderdev.loxo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import unnamed.AppUtils;
import unnamed.ActivityGuard;
import unnamed.ConsentManager;
import unnamed.BaseTask;
import unnamed.SimpleDialog;
import unnamed.LoadingDialogFragment;
import unnamed.PhotoTransformation;
import unnamed.RequestQueueHolder;
import unnamed.ChatAdapter;
import unnamed.WifiApGuideDialog;
import unnamed.SelfShareDialog;
import unnamed.TransferProgressHolder;
import unnamed.TransferLauncher;
import unnamed.AnimationHelper;
import unnamed.DialogManager2;
import unnamed.FileOpener;
import unnamed.ViewUtils;
import unnamed.PlaceholderDrawable;
import unnamed.DeviceSelectDialog;
import unnamed.FriendAppsDialog;
import unnamed.LoadingDrawable;
import unnamed.ChatBackgroundDrawable;
import unnamed.TipPopupWindow;
import unnamed.UsageReporter;
import unnamed.EventTracker;
import unnamed.ClickThrottle;
import unnamed.ThreadPool;
import unnamed.ScreenUtils;
import unnamed.ActivityHandler;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.Continuation;
import unnamed.Globals;
import unnamed.WifiStateHolder;
import unnamed.AppRuntime;
import unnamed.WifiAutoConnector;
import unnamed.LifecycleAdapter;
import unnamed.ConnectRecorder;
import unnamed.ReceivedFileNotifier;
import unnamed.HotspotEvent;
import unnamed.ConnectTimeoutEvent;
import unnamed.PeerConnectedEvent;
import unnamed.PeerLeftEvent;
import unnamed.PeerLostEvent;
import unnamed.ConnectRetryEvent;
import unnamed.PeerFoundEvent;
import unnamed.OthersApkEvent;
import unnamed.AppShareEvent;
import unnamed.WifiEvent;
import unnamed.PeerListEvent;
import unnamed.PeerUpdateEvent;
import unnamed.TransferEvent;
import unnamed.PeerRemovedEvent;
import unnamed.ServiceEvent;
import unnamed.CacheCleaner;
import unnamed.DeviceEvent;
import unnamed.ChatMessage;
import unnamed.FileItem2;
import unnamed.AppCatalog;
import unnamed.RejectInfo;
import unnamed.PeerConnection;
import unnamed.Packet;
import unnamed.AppShareReplyPacket;
import unnamed.JoinPacket;
import unnamed.ChatReceived;
import unnamed.ChatPacket;
import unnamed.DataManager;
import unnamed.ConnectTimer;
import unnamed.TransferManager;
import unnamed.WifiRestorer;
import unnamed.SettingsUtils;
import unnamed.MarketLauncher;
import unnamed.FileInfoUtils;
import unnamed.RequestHandler;
import unnamed.ObjectUtils;
import unnamed.DeviceUtils;
import unnamed.ReflectUtils;
import unnamed.PrefsUtil;
import unnamed.PeerUtils;
import unnamed.HotspotController;
import unnamed.WifiApHelper;
import unnamed.WifiUtils;

public class TransferSessionActivity extends BaseActivity 
		implements Handler.Callback, AdapterView.OnItemClickListener, FriendAppsDialog.Callback, TipPopupWindow.Callback, MainLayout.HostPhotoClickListener, RadarView.OnDeviceClickListener, TransferManager.ProgressListener {

	/**
	 * Values for panelState that switchPanel animates between. postStatus picks SENDING or
	 * RECONNECTING, and onPeerLeft picks JUST_DISCONNECTED.
	 */
	public static final int PANEL_STATE_DEFAULT = 1;
	public static final int PANEL_STATE_JUST_DISCONNECTED = 2;
	public static final int PANEL_STATE_RECONNECTING = 3;
	public static final int PANEL_STATE_SENDING = 4;

	/**
	 * Request codes checked in onActivityResult. REQUEST_STORAGE is passed to the file picker.
	 * Results for REQUEST_WIFI and REQUEST_AP only schedule sessionState messages 4 and 5.
	 */
	private static final int REQUEST_STORAGE = 13;
	private static final int REQUEST_AP = 15;
	private static final int REQUEST_WIFI = 14;

	private View backButton;
	private TextView titleText;

	private ImageView chatButton;
	ImageView sendFileButton;
	TextView sendButton;
	View chatButtonLayout;
	private TextView finishButton;
	View finishButtonLayout;

	/**
	 * bottomButtons is the panel that switchPanel slides up and down. toggleChatBar swaps chatBar
	 * and normalButtons inside it.
	 */
	View bottomButtons, chatBar;
	View normalButtons;
	private EditText chatInput;

	MainLayout mainLayout;
	RadarView radarView;
	/**
	 * The list adapter for ChatMessage rows. othersApkContainer is added as a list header, so each
	 * list position is one more than its adapter index.
	 */
	ChatAdapter transferAdapter;
	private ListView transferList;
	private LinearLayout othersApkContainer;

	private DeviceSelectDialog deviceDialog;
	/**
	 * One confirmation dialog is reused for exit, join, Wi-Fi failure and share requests. Each new
	 * use dismisses the previous dialog before replacing it.
	 */
	SimpleDialog confirmDialog;
	private FriendAppsDialog friendAppDialog;
	WifiApGuideDialog networkTimeoutDialog;
	LoadingDialogFragment requestDialog;
	private SelfShareDialog chatPopup;
	TipPopupWindow chatTipPopup;
	boolean chatTipShown;

	/**
	 * bottomOffset is the translationY that hides the panel in PANEL_STATE_DEFAULT.
	 * chatButtonWidth is the full width the finish button grows to.
	 */
	private ObjectAnimator panelAnimator;
	int bottomOffset;
	int chatButtonWidth;

	/**
	 * The peer the session centres on. It is set on connect or on first discovery, and cleared on
	 * cancel, on connect failure, on rejection in mode 1 and when the peer leaves.
	 */
	DeviceEvent currentPeer;
	/**
	 * Holds a strong reference to this activity until detach(). onPeerConnected replaces it and
	 * onDestroy detaches it.
	 */
	private TransferSessionActivity.ConnectionStateCallback connectionCallback;

	/**
	 * Created with role in onCreate. It owns the Wi-Fi scan and status receivers and a handler
	 * that takes message types 1, 4 and 5.
	 */
	private WifiAutoConnector sessionState;

	/**
	 * Set to 1 in onCreate and raised by one for each onNewIntent.
	 */
	private int sessionCount;
	TransferManager transferManager;
	private TransferSessionActivity.PeerEventListener sessionListener;
	private TransferSessionActivity.DeviceSelectListener deviceSelectListener;

	/**
	 * Messages sent to this handler arrive in handleMessage. It is released in onDestroy.
	 */
	ActivityHandler handler = ActivityHandler.create(this);
	/**
	 * A white-tinted close icon for the back button. It is built the first time a connection
	 * starts and reused afterwards.
	 */
	private Bitmap closeIconBitmap = null;
	/**
	 * view当前状态
	 * 
	 */
	int panelState = PANEL_STATE_DEFAULT;
	/**
	 * 当前状态是不是已经断开连接
	 * 
	 */
	boolean disconnected = false;
	
	private InputMethodManager inputMethodManager;

	/**
	 * Set true by onPeerConnected. resetRound uses it so that a failed round is counted at most
	 * once.
	 */
	private boolean sendPending;
	/**
	 * Becomes true the first time a tracked peer leaves. After that, PeerUpdateEvent kind 1 no
	 * longer adds devices to the radar.
	 */
	private boolean connectionEstablished;
	/**
	 * Makes the delayed chat popup check in onWindowFocusChanged run only on the first window
	 * focus.
	 */
	private boolean delayedCheckDone;

	/**
	 * fileCount grows by the number of picked files, and fileDoneCount by each finished outgoing
	 * file. reportStats turns them into a rate.
	 */
	private int fileCount, fileDoneCount;

	boolean hotspotPending;

	private View titleBar;
	/**
	 * everConnected separates the first connection from later ones in onPeerConnected. exitPending
	 * is cleared on connect and on peer loss, and while it is set, back handling and
	 * finishTransfer skip their session cleanup.
	 */
	private boolean everConnected;
	private boolean exitPending;
	private WifiManager wifiManager;

	/**
	 * 1 sends by joining the peer's Wi-Fi. 2 receives by hosting a hotspot and is chosen by the
	 * intent action "receive". reportStats labels them "sender"/"wifi" and "receiver"/"hotspot".
	 */
	private int role = 1;
	/**
	 * Lets onResume skip the hotspot restart on the first resume, when onCreate's setup has only
	 * just run.
	 */
	private boolean resumedOnce = false;
	private ConnectivityManager connectivityManager;
	/**
	 * 多路广播锁
	 * 
	 */
	private WifiManager.MulticastLock multicastLock;

	/**
	 * True from pickFiles until this activity's next onStart. It gates updateTransferNotification
	 * and mutes the connection-failed toast.
	 */
	boolean pickingFiles;
	/**
	 * The id of the device whose share request dialog was last shown. A repeat request from it is
	 * ignored while that dialog is still open.
	 */
	private String lastRequestDeviceId;

	/**
	 * 是否点击 邀请好友跳出选择框
	 * 
	 */
	private boolean invited;
	/**
	 * Set when any start check in onCreate fails. onDestroy then skips teardown, because nothing
	 * was set up.
	 */
	private boolean launchBlocked;
	/**
	 * Set when the invite button is tapped and cleared in onResume. While it is set,
	 * PeerConnectedEvent does not accept the peer.
	 */
	private boolean inviteInProgress;

	/**
	 * Static access points used by helper listener classes. The two mark methods return true so
	 * they can be used inside an expression.
	 */
	static boolean markHotspotPending(TransferSessionActivity activity) {
		activity.hotspotPending = true;
		return true;
	}

	static void scheduleMessageFor(TransferSessionActivity activity, int type) {
		activity.scheduleMessage(type);
	}

	static boolean markChatTipShown(TransferSessionActivity activity) {
		activity.chatTipShown = true;
		return true;
	}

	static void hideKeyboard(TransferSessionActivity activity) {
		activity.toggleKeyboard(false);
	}

	@Override
	protected void onCreate(Bundle extraBundle) {
		// Three checks gate the start. Each failure still calls super.onCreate, which the platform
		// requires, sets launchBlocked so onDestroy skips teardown, and returns. Only the
		// block-reason check also finishes the activity.
		boolean isSafe = ActivityGuard.isGuardEnabled(getApplicationContext());
		boolean reject = ActivityGuard.canStart(isSafe, getClass().getName());
		if (!reject) {
			launchBlocked = true;
			super.onCreate(extraBundle);
			return;
		}
		
		boolean allow = ActivityGuard.canCreate(isSafe, getClass().getName());
		if (!allow) {
			launchBlocked = true;
			super.onCreate(extraBundle);
			return;
		}

		if (AppUtils.getBlockReason(this) != 0) {
			launchBlocked = true;
			super.onCreate(extraBundle);
			super.finish();
			return;
		}

		super.onCreate(extraBundle);
		// This is read again in handleIncomingIntent, but sessionState and MainLayout need the
		// role now, when they are built.
		if (TextUtils.equals("receive", getIntent().getStringExtra("action"))) {
			role = 2;
		}
		sessionState = new WifiAutoConnector(role);
		// Enter search mode before the layout and receivers exist, because the rest of the session
		// branches on this mode.
		WifiStateHolder.setMode(1);
		mainLayout = new MainLayout(this, role);
		setContentView(mainLayout);
		
		// Registered with the app scheduler here and unregistered in onDestroy, around the
		// lifetime of the @Subscribe handlers below.
		AppRuntime.getScheduler().register(this);
		
		titleBar = findViewById(R.id.rl_title_bar);
		//返回键
		backButton = findViewById(cn.tranpus.R.id.ivBack);
		backButton.setOnClickListener(this);
		
		mainLayout.setOnClickHostPhotoListener(this);
		//获得雷达view
		radarView = mainLayout.getRadarView();
		radarView.setOnDeviceClickListener(this);
		
		titleText = (TextView) findViewById(R.id.tvTitle);

		sendButton = (TextView) findViewById(R.id.btnSend);
		//发送键
		sendButton.setOnClickListener(this);

		finishButtonLayout = findViewById(R.id.vFinishButtonLayout);
		//完成键
		finishButton = (TextView) findViewById(R.id.btnFinish);
		finishButton.setOnClickListener(this);

		chatButtonLayout = findViewById(R.id.vChatButtonButtonLayout);
		//聊天键
		chatButton = (ImageView) findViewById(R.id.ivChat);
		chatButton.setOnClickListener(this);

		View keyboardHiddenView = findViewById(R.id.vHideKeyboard);
		keyboardHiddenView.setOnClickListener(this);

		sendFileButton = (ImageView) findViewById(R.id.ivSendFile);
		sendFileButton.setOnClickListener(this);

		chatBar = findViewById(R.id.vChatBar);

		normalButtons = findViewById(R.id.vNormalButton);
		// Sending stays disabled until a peer is confirmed. PeerConnectedEvent and TransferEvent
		// type 12 turn it back on.
		setSendEnabled(false);

		bottomButtons = findViewById(R.id.vBottomButton);
		bottomButtons.getViewTreeObserver().addOnGlobalLayoutListener(new TransferSessionActivity$1(this));

		chatInput = (EditText) findViewById(R.id.etChatInput);
		chatInput.addTextChangedListener(new TransferSessionActivity$10(this));

		finishButtonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TransferSessionActivity$21(this));

		transferList = (ListView) findViewById(R.id.lvTrans);
		this.transferAdapter = new ChatAdapter(this, transferList);
		transferList.setBackgroundDrawable(new ChatBackgroundDrawable(appContext));
		othersApkContainer = new LinearLayout(this);
		othersApkContainer.setOrientation(LinearLayout.VERTICAL);
		// The header is added before setAdapter, because older ListView versions reject headers
		// added after an adapter is set.
		transferList.addHeaderView(othersApkContainer);
		transferList.setAdapter(this.transferAdapter);

		transferList.setOnItemClickListener(this);
		transferList.setOnTouchListener(new TransferSessionActivity$2(this));
		
		wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(WIFI_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shared manager is reset and re-initialised for this session. Its progress and peer
		// callbacks point back here until onDestroy clears them.
		transferManager = TransferManager.getInstance();
		transferManager.progressListener = this;
		transferManager.reset();
		transferManager.setActive(true);
		transferManager.init();
		
		sessionListener = new TransferSessionActivity.PeerEventListener(this);
		transferManager.peerListener = sessionListener;
		//多路广播锁
		multicastLock = wifiManager.createMulticastLock("tshare.multicast");
		multicastLock.acquire();
		//注册receiver
		WifiAutoConnector state = this.sessionState;
		// Both receivers are registered on the application context and stored on sessionState, so
		// onDestroy can unregister exactly these instances.
		state.scanReceiver = new WifiScanResultReceiver(state);
		Globals.appContext.registerReceiver(state.scanReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
		// The access-point state filter is used when the helper provides one, with the Wi-Fi state
		// change action added to it. Otherwise a filter with only that action is built.
		IntentFilter filter = WifiApHelper.getApStateFilter();
		if (filter == null) {
			filter = new IntentFilter("android.net.wifi.STATE_CHANGE");
		} else {
			filter.addAction("android.net.wifi.STATE_CHANGE");
		}
		state.statusReceiver = new WifiStatusChangedReceiver(state);
		Globals.appContext.registerReceiver(state.statusReceiver, filter);
		registerPersonalInfoReceiver();
		sessionCount = 1;
		handleIncomingIntent();
	}

	/**
	 * The popup and its click handler are created once. A tap marks the user as inviting, restores
	 * Wi-Fi and leaves discovery when idle, opens the share chooser and cancels pending
	 * sessionState messages 4 and 1. Outside mode 1 it also ends the session through
	 * finishIfSending.
	 */
	private void showChatPopup() {
		if (chatPopup == null) {
			chatPopup = new SelfShareDialog(this);
			SelfShareDialog popup = chatPopup;
			View.OnClickListener r = new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					TransferSessionActivity.this.invited = true;
					if (WifiStateHolder.isStateIdle()) {
						WifiRestorer.restore(TransferSessionActivity.this.appContext);
						if (TransferSessionActivity.this.transferManager.listening) {
							TransferManager e = TransferSessionActivity.this.transferManager;
							e.setDiscovering(false);
							e.mode = 4;
						}
					}

					EventTracker.logClick("invite_friends_btn");
					TransferLauncher.openWebShareChooser(TransferSessionActivity.this);
					TransferSessionActivity.this.sessionState.handler.removeMessages(4);
					TransferSessionActivity.this.inviteInProgress = true;
					if (WifiStateHolder.getMode() != 1) {
						TransferSessionActivity.this.finishIfSending();
					}

					TransferSessionActivity.this.sessionState.handler.removeMessages(1);
				}
			};
			popup.rootView.setOnClickListener(r);
		}

		// The show step is posted to handler, so it runs on the main thread even when called from
		// the background continuation in onWindowFocusChanged. It is skipped if the popup is
		// already showing or the activity is marked destroyed.
		this.handler.post(new Runnable() {
			@Override
			public final void run() {
				if (!TransferSessionActivity.this.chatPopup.isShowing() && !TransferSessionActivity.this.isDestroyed()) {
					TransferSessionActivity.this.chatPopup.showAsDropDown(TransferSessionActivity.this.titleBar, ScreenUtils.getScreenSize(TransferSessionActivity.this).x, 0);
				}

			}
		});
	}

	private void dismissChatPopup() {
		if (chatPopup != null) {
			chatPopup.dismiss();
		}

	}

	/**
	 * Enables or disables both send controls and tints the chat icon with MULTIPLY: white when
	 * enabled, gray when disabled.
	 */
	private void setSendEnabled(boolean enabled) {
		sendButton.setEnabled(enabled);
		chatButton.setEnabled(enabled);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_chat);
		int color;
		if (enabled) {
			color = getResources().getColor(cn.tranpus.R.color.white);
		} else {
			color = getResources().getColor(R.color.text_gray);
		}

		drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		chatButton.setImageDrawable(drawable);
	}

	private void toggleKeyboard(boolean show) {
		if (show) {
			chatInput.requestFocus();
			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which
			// toggleKeyboard(false) does.
			inputMethodManager.showSoftInput(chatInput, InputMethodManager.SHOW_FORCED);
		} else {
			inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
		}

	}

	/**
	 * Reads a share intent and sets up the role. Each shared URI is turned into a FileItem2 using
	 * the intent's MIME type and queued as a pending file; an empty or null result adds nothing.
	 */
	private void handleIncomingIntent() {
		Intent i = getIntent();
		ArrayList<Uri> clipboardItem;
		ArrayList<FileItem2> uris;
	
		clipboardItem = i.getParcelableArrayListExtra("android.intent.extra.STREAM");
		if (clipboardItem != null) {
			uris = MarketLauncher.toFileItems(this, clipboardItem, i.getType());
			if (uris != null && uris.size() > 0) {
				TransferManager.getInstance().addFiles(uris);
			}
		}

		String tmp = i.getStringExtra("action");
		boolean isFromFileExplorer = i.getBooleanExtra("isFromFileExplorer", false);

		if (TextUtils.equals("receive", tmp)) {
			role = 2;
		}

		// The receiver starts hosting and switches off scan results, since it does not look for
		// networks. The sender resets its connector and searches.
		if (this.role == 2) {
			this.sessionState.connect();
			this.sessionState.disableScanReceiver();
		} else if (this.role == 1) {
			this.sessionState.reset();
			//移动数据打开时提示关闭
			if (isFromFileExplorer && !TransferManager.getInstance().pendingFiles.isEmpty() && DeviceUtils.isMobileDataEnabled(this)) {
				DialogManager2.show((new SimpleDialog(this)).setTitleText(R.string.turn_off_mobile_data).setContent(R.string.turn_off_mobile_data_reason).setRightButton(R.string.turn_off, new TransferSessionActivity$41(this)).setLeftButton(R.string.continue_transfer, null));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only on the first window focus. After 1600 ms the check runs on a background
		// executor and shows the invite popup if no transfer has started.
		if (hasFocus && !this.delayedCheckDone) {
			this.delayedCheckDone = true;
			Task.delay(1600L).onSuccess(new Continuation() {
				@Override
				public final Object then(Task task) throws Exception {
					if (!TransferSessionActivity.this.mainLayout.isTransferring()) {
						TransferSessionActivity.this.showChatPopup();
					}

					return null;
				}
			}, Task.BACKGROUND_EXECUTOR);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the stored one, so handleIncomingIntent and later getIntent
		// calls read it.
		this.setIntent(intent);
		++this.sessionCount;
		String action = intent.getAction();
		// In mode 3 only a SEND action matters: with a live connection, message 7 sends the queued
		// files to the connected peers. Outside mode 3 the intent is handled like a fresh launch.
		if (WifiStateHolder.getMode() == 3) {
			if (TextUtils.equals("com.belvoto.intent.action.SEND", action) && !this.disconnected) {
				this.handler.sendEmptyMessage(7);
			}
		} else {
			this.handleIncomingIntent();
		}

	}

	@Override
	protected void onDestroy() {
		// A blocked launch registered nothing, so only the platform teardown runs.
		if (this.launchBlocked) {
			super.onDestroy();
		} else {
			super.onDestroy();
			//取消异步任务
			RequestQueueHolder requestQueue = RequestQueueHolder.getInstance(this);
			String simpleName = TransferSessionActivity.class.getSimpleName();
			requestQueue.getRequestQueue().cancelAll(simpleName);
			AppRuntime.getScheduler().unregister(this);
			this.dismissChatPopup();
			this.cleanupDialogs();
			if (this.connectionCallback != null) {
				this.connectionCallback.detach();
				this.connectionCallback = null;
			}

			this.handler.release();
			HotspotController.getInstance().resetAp(this.wifiManager);
			// The receivers and handlers are released in the reverse order of setup. The radar's
			// relayout thread is stopped by setting its quit flag and interrupting it, in case it
			// is waiting.
			WifiAutoConnector state = this.sessionState;
			Globals.appContext.unregisterReceiver(state.scanReceiver);
			Globals.appContext.unregisterReceiver(state.statusReceiver);
			state.handler.release();
			MainLayout layout = this.mainLayout;
			layout.hostPhotoListener = null;
			layout.handler.release();
			layout.timer.cancel();
			layout.timer = null;
			RadarView radar = this.radarView;
			radar.devices.clear();
			radar.scanHandler.release();
			radar.positions.clear();
			radar.deviceViews.clear();
			RadarView.RelayoutWorker worker = radar.relayoutWorker;
			worker.quit = true;
			worker.interrupt();
			radar.listener = null;
			if (radar.scanAnimator != null) {
				radar.scanAnimator.cancel();
				radar.scanAnimator = null;
			}
			if (radar.rotateAnimator != null) {
				radar.rotateAnimator.cancel();
				radar.rotateAnimator = null;
			}
			ObjectUtils.release(radar.pendingAnimator);
			ObjectUtils.release(radar.connectAnimator);
			// Each circle's animator is cancelled, then the circle is removed from the front until
			// the list is empty.
			while (!radar.circles.isEmpty()) {
				RadarView.Circle circle = radar.circles.get(0);
				Animator animator = circle.animator;
				if (animator != null) {
					animator.cancel();
				}
				circle.animator = null;
				radar.circles.remove(0);
			}
			radar.bitmaps.clear();
			// These two InputMethodManager methods are hidden and looked up by reflection, so the
			// input method manager drops its references to this window. Any failure, such as a
			// missing method, is ignored.
			IBinder windowToken = this.getWindow().getDecorView().getWindowToken();
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

			try {
				ReflectUtils.invoke(InputMethodManager.class.getMethod("windowDismissed", IBinder.class), inputMethodManager, windowToken);
			} catch (Exception e) {
				//
			}

			try {
				ReflectUtils.invoke(InputMethodManager.class.getMethod("startGettingWindowFocus", View.class), inputMethodManager, new Object[]{null});
			} catch (Exception e) {
				//
			}

			// Restores the user's previous Wi-Fi only when no connection state is active, then
			// clears shared data under DataManager's lock, deactivates the manager and releases
			// the multicast lock last.
			if (WifiStateHolder.isStateIdle()) {
				WifiRestorer.restore(Globals.appContext);
			}

			this.transferManager.progressListener = null;
			DataManager dm = DataManager.getInstance();
			synchronized (dm.lock) {
				dm.items.clear();
			}

			this.transferManager.setActive(false);
			this.transferManager.release();
			WifiStateHolder.reset();
			this.multicastLock.release();
		}
	}

	@Override
	public void onUserInteraction() {
		// Any touch on the screen closes the chat tip popup.
		super.onUserInteraction();
		this.dismissChatTip();
	}

	private void dismissChatTip() {
		if (chatTipPopup != null) {
			chatTipPopup.dismiss();
		}
	}

	/**
	 * Reloads the host avatar and name after the user edits them. A stored photo path is loaded
	 * with Glide, using the current image as placeholder; without a path, a drawable is drawn from
	 * the avatar index and nickname.
	 */
	@Override
	protected final void onPersonalInfoChanged() {
		super.onPersonalInfoChanged();
		int avatar = SettingsUtils.getAvatar(appContext);
		MainLayout layout = this.mainLayout;
		String avatarPath = SettingsUtils.getAvatarPath(layout.getContext());
		if (!TextUtils.isEmpty(avatarPath)) {
			Glide.with(layout.getContext()).load(avatarPath).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().placeholder(layout.centerPhoto.getDrawable()).transform(new BitmapTransformation[]{new PhotoTransformation(layout.getContext())}).into(layout.centerPhoto);
		} else {
			layout.centerPhoto.setImageDrawable(new PlaceholderDrawable(layout.getContext(), avatar, SettingsUtils.getNickname(layout.context)));
		}
		layout.hostName = SettingsUtils.getNickname(layout.context);
		layout.hostNameView.setText("\"" + layout.hostName + "\"");
		// State 15 reconnects through sessionState. An idle state reconnects the earlier Wi-Fi
		// only if WifiRestorer recorded a change.
		if (WifiStateHolder.getState() == 15) {
			this.sessionState.connect();
		} else if (WifiStateHolder.isStateIdle() && WifiRestorer.changed) {
			WifiRestorer.reconnect(appContext);
		}

	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
		switch (reqCode) {
			case REQUEST_STORAGE:
				// The picked files are added to fileCount, which reportStats uses. One peer gets
				// the files directly, several open the device picker, and with no peers nothing is
				// sent.
				if (resultCode == RESULT_OK) {
					ArrayList<DeviceEvent> peers = this.transferManager.peers;
					fileCount += this.transferManager.pendingFiles.size();
					int peerCount = peers.size();
					if (peerCount == 1) {
						this.transferManager.sendFilesTo(this.appContext, peers.get(0));
					} else if (peerCount > 1) {
						this.showFilePicker();
					}
				}
				break;
			// Coming back from the Wi-Fi or hotspot settings screen only schedules a recheck one
			// second later, through scheduleMessage.
			case REQUEST_WIFI:
				this.scheduleMessage(4);
				break;
			case REQUEST_AP:
				this.scheduleMessage(5);
				break;
			default:
				break;
		}

	}


	/**
	 * Called by DeviceSelectListener with the devices the user ticked in the picker dialog.
	 */
	final void sendFilesTo(ArrayList<DeviceEvent> peers) {
		this.transferManager.sendFilesToAll(appContext, peers);
	}
	
	/**
	 * 显示好友列表窗口
	 * 
	 */
	private void showFilePicker() {
		// The dialog and its listener are built on demand. On dismiss they are released and the
		// field is nulled, so the next call builds fresh ones.
		if (this.deviceDialog == null) {
			this.deviceSelectListener = new TransferSessionActivity.DeviceSelectListener(this);
			this.deviceDialog = new DeviceSelectDialog(this, this.deviceSelectListener);
			this.deviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public final void onDismiss(DialogInterface dialog) {
					ObjectUtils.release(TransferSessionActivity.this.deviceDialog);
					TransferSessionActivity.this.deviceDialog = null;
				}
			});
		}

		if (!this.deviceDialog.isShowing()) {
			DialogManager2.show(deviceDialog);
		}

	}
	//清空对话框
	private void cleanupDialogs() {
		// Each dialog is released before it is dismissed. Only deviceDialog, confirmDialog and
		// chatTipPopup are nulled afterwards.
		if (this.deviceDialog != null) {
			ObjectUtils.release(this.deviceDialog);
			DialogManager2.dismiss(deviceDialog);
			this.deviceDialog = null;
		}

		if (this.confirmDialog != null) {
			ObjectUtils.release(this.confirmDialog);
			DialogManager2.dismiss(confirmDialog);
			this.confirmDialog = null;
		}

		if (this.friendAppDialog != null) {
			ObjectUtils.release(this.friendAppDialog);
			DialogManager2.dismiss(friendAppDialog);
		}

		if (this.chatTipPopup != null) {
			this.chatTipPopup.dismiss();
			this.chatTipPopup = null;
		}

	}
	//在handler发送信息,一秒钟
	private void scheduleMessage(int type) {
		// Removing a pending message of the same type first merges repeated calls. For example,
		// two calls 0.5 s apart send a single message one second after the second call.
		this.sessionState.handler.removeMessages(type);
		this.sessionState.handler.sendEmptyMessageDelayed(type, 1000L);
	}

	@Override
	public void onClick(View v) {
		// ClickThrottle drops clicks that come too close together, so a double tap cannot run an
		// action twice.
		if (!ClickThrottle.allowClick()) {
			//重复点击时禁止事件处理
		} else {
			int vid = v.getId();
			if (vid == R.id.ivChat) {//点击聊天框
				this.toggleChatBar(true);
			} else if (vid == R.id.vHideKeyboard) {
				this.chatInput.setText("");
				this.toggleChatBar(false);
			} else if (vid == cn.tranpus.R.id.ivBack) {//点击返回键
				this.onBackPressed();
			} else if (vid == R.id.ivSendFile) {
				// This button sends typed text as chat. With the field empty it acts as a file
				// button, but only in mode 3.
				final String text;
				if ((text = this.chatInput.getText().toString().trim()).length() > 0) {
					// If consent for typed input is required and not yet given, the keyboard is
					// hidden and the text is sent only when consent is granted. The text is
					// captured as final for the callback.
					if (!ConsentManager.isModuleDataAuthorized(this, "FM_104", "MD_100") && AppUtils.needsConsent(this)) {
						MarketLauncher.setKeyboardVisible(this, this.getWindow().getDecorView(), false);
						ConsentManager.requestFeature(this, null, "feature_extreme_speed_trans_im_user_input", new BaseTask() {
							@Override
							protected final void onGranted() {
								TransferSessionActivity.this.sendChatMessage(text);
							}

							@Override
							protected final void onDenied() {
								//
							}
						});
					} else {
						this.sendChatMessage(text);
					}
				} else {
					this.toggleKeyboard(false);
					if (WifiStateHolder.getMode() == 3) {
						this.pickFiles();
					}
				}
			} else if (vid == R.id.btnSend) {//点击发送键
				if (WifiStateHolder.getMode() == 3) {
					this.pickFiles();
				}
			} else if (vid == R.id.btnFinish) {
				this.finishTransfer();
			}

		}
	}
	
	/**
	 * 选择文件
	 * 
	 */
	final void pickFiles() {
		// The picker result comes back in onActivityResult with REQUEST_STORAGE.
		PickTransferFileActivity.start(this, 4, 2, -1, REQUEST_STORAGE);
		this.pickingFiles = true;
	}
	
	/**
	 * 点击 头像执行的事件
	 * 
	 */
	@Override
	public final void onHostPhotoClick() {
		// Tapping the host photo restarts the role's search: the receiver connects through
		// sessionState and the sender resets it.
		if (this.role == 2) {
			this.sessionState.connect();
		} else if (this.role == 1) {
			this.sessionState.reset();
		}

	}
	/**
	 * 雷达扫描选择好友
	 * 
	 * @param peer 对应的好友
	 * 
	 */
	private boolean selectRadarPeer(DeviceEvent peer) {
		// Returns whether the radar accepted the device. Search stops either way, with a flag
		// telling stopSearch whether the peer's state is 2.
		boolean ret;
		ret = this.radarView.addDevice(peer);
		this.mainLayout.stopSearch(peer.state == 2);
		this.titleText.setText(R.string.select_your_friend);
		return ret;
	}
	
	/**
	 * Fills the reusable FriendAppsDialog for one device: avatar, name, an app count from the
	 * catalog entry for the device id, and the app list. It then opens on page 0. Views that are
	 * not yet built are skipped.
	 */
	final void showSenderInfo(DeviceEvent sender) {
		if (this.friendAppDialog == null) {
			this.friendAppDialog = new FriendAppsDialog(this, this);
		}

		FriendAppsDialog dialog = this.friendAppDialog;
		dialog.device = sender;
		if (dialog.avatarView != null) {
			dialog.avatarView.setImageDrawable(new PlaceholderDrawable(dialog.getContext(), SettingsUtils.getAvatarForIndex(sender.avatar), sender.name));
		}

		if (dialog.nameView != null) {
			dialog.nameView.setText(dialog.device.name);
		}

		List<AppCatalog.App> apps = dialog.catalog.getApps(sender.id);
		if (dialog.descView != null) {
			dialog.descView.setText(dialog.getContext().getString(R.string.room_get_others_apk_desc_he_has_x_apps, Integer.valueOf(apps.size())));
		}

		if (dialog.appAdapter != null) {
			dialog.appAdapter.setApps(apps);
		}

		dialog.showPage(0);
		if (!this.friendAppDialog.isShowing()) {
			DialogManager2.show(friendAppDialog);
		}

	}
	
	/**
	 * 雷达上的好友被点击
	 * 
	 * @param device
	 */
	@Override
	public void onClickDevice(DeviceEvent device) {
		// A radar tap passes check false, so it is ignored while this device is hosting.
		this.connectToPeer(device, false);
	}
	
	/**
	 * 连接好友
	 * 
	 * @param selectdevice 选择的好友
	 * 
	 */
	private void connectToPeer(DeviceEvent selectdevice, boolean check) {
		// Does nothing in mode 3. With check false it also does nothing while hosting; events 22
		// and PeerConnectedEvent pass true to bypass that. A state 1 device is marked as
		// connecting (linkState 3) before the checks below.
		this.transferManager.setActive(true);
		if (WifiStateHolder.getMode() != 3 && (check || !this.transferManager.hosting)) {
			if (selectdevice.state == 1) {
				selectdevice.linkState = 3;
			}

			boolean alreadyConnected = this.transferManager.hasSession(selectdevice);
			if (!alreadyConnected) {
				ViewUtils.showToast(this.appContext, this.getString(R.string.tshare_home_toast_after_click_avatar_connecting, new Object[]{selectdevice.name}));
			}

			// A device that is already the pending target and has left state 0 is being connected
			// to, so the call stops here; the toast above has already shown.
			if (selectdevice == this.sessionState.pendingNetwork && selectdevice.state != 0) {
				return;
			}

			if (this.closeIconBitmap == null) {
				this.closeIconBitmap = ViewUtils.tintBitmap(this.appContext, R.drawable.icon_close_search, Color.parseColor("#ffffff"));
			}

			((ImageView) this.backButton).setImageBitmap(this.closeIconBitmap);
			this.titleText.setText(R.string.connecting);
			this.sessionState.handler.removeMessages(1);
			this.transferManager.setDiscovering(false);
			selectdevice.linkState = 3;
			// Switching targets while idle drops the previous peer if it was in state 1 or 2, so
			// only one connection attempt is active at a time.
			if (WifiStateHolder.isStateIdle()) {
				if (this.currentPeer != null && selectdevice != this.currentPeer) {
					int tmpState = this.currentPeer.state;
					if (tmpState == 1 || tmpState == 2) {
						this.currentPeer.linkState = 0;
						this.transferManager.disconnect(this.currentPeer);
					}
				}
			}

			this.dismissChatPopup();
			this.currentPeer = selectdevice;
			this.sessionState.targetNetwork = selectdevice;
			this.sessionState.pendingNetwork = selectdevice;
			this.sessionState.pendingSsid = selectdevice.ssid;
			this.radarView.setConnectingSender(selectdevice);
			// With an existing session, an accepted peer is attached at once and a peer without an
			// open request gets one. Without a session, the code joins the peer's network: it
			// connects directly if the phone is already on that SSID, or starts the timeout timer
			// and joins in the background for a state 0 device.
			boolean hasValidDevices = transferManager.hasSession(selectdevice);
			if (hasValidDevices) {
				if (selectdevice.accepted) {
					transferManager.addPeer(selectdevice);
					transferManager.attachPeer(selectdevice);
					onPeerConnected();
				} else if (!selectdevice.requesting) {
					transferManager.requestConnect(selectdevice);
				}
			} else {
				this.sessionState.connecting = false;
				if (WifiUtils.isConnectedTo(this.wifiManager, this.connectivityManager, sessionState.pendingSsid)) {
					this.sessionState.startConnecting();
				} else if (selectdevice.state == 0) {//未连接
					ConnectTimer.start();
					// The network join runs off the main thread, and ConnectTimer raises a
					// ConnectTimeoutEvent if it takes too long.
					Task.callInBackground(new Callable() {
						@Override
						public final Object call() throws Exception {
							WifiUtils.connectToNetwork(TransferSessionActivity.this.sessionState.pendingSsid);
							return null;
						}
					});
				}
			}
			// Set last, so the state 0 test above sees the state before this call.
			selectdevice.state = 1;
		}

	}

	@Override
	public void onClickCancelConnect(DeviceEvent peer) {
		// Ignored for null. Otherwise it returns to the search screen: clears the target,
		// deactivates the manager, restarts the radar and the invite popup, and stops the connect
		// timer.
		if (peer == null) {
			return;
		}
		this.currentPeer = null;
		peer.state = 0;
		this.transferManager.setActive(false);
		this.radarView.clearConnecting();
		this.radarView.restart();
		((ImageView) this.backButton).setImageDrawable(this.getResources().getDrawable(cn.tranpus.R.drawable.icon_back));
		this.titleText.setText(R.string.select_your_friend);
		this.showChatPopup();
		ConnectTimer.stop();
		this.mainLayout.onRetry();
	}

	private void updateTransferNotification() {
		// Runs only while the file picker is open during a live transfer with a current peer.
		// Finished items, meaning size over 0 and progress 100, are counted in results: outgoing
		// in [0], incoming in [1]. Incoming or outgoing files not yet notified raise a
		// received-file notification.
		if (this.pickingFiles && this.mainLayout.isTransferring() && !this.radarView.stopped && this.currentPeer != null) {
			ChatAdapter transferAdapter = this.transferAdapter;
			DeviceEvent currentPeer = this.currentPeer;
			int[] results = new int[2];
			Iterator statusStringBuilder = transferAdapter.items.iterator();

			while (true) {
				ChatMessage entry;
				while (statusStringBuilder.hasNext()) {
					entry = (ChatMessage) statusStringBuilder.next();
					if (entry.size > 0L && entry.progress == 100) {
						++results[entry.outgoing ? 0 : 1];
						if (!entry.isChat() && !entry.notified) {
							ReceivedFileNotifier.show(Globals.appContext, entry, currentPeer);
						}
					}
				}

				// Builds text in the form sent/received, then a comma, then the click hint. For
				// example, 2 sent and 3 received gives "2 … sent/3 … received,click to view"; with
				// nothing finished, only the hint is used.
				StringBuilder statusStringBuilder1 = new StringBuilder();
				if (results[0] > 0) {
					statusStringBuilder1.append(results[0]);
					statusStringBuilder1.append(this.getString(R.string.notification_transferring_content_sent_files));
				}

				if (results[1] > 0) {
					if (statusStringBuilder1.length() > 0) {
						statusStringBuilder1.append('/');
					}

					statusStringBuilder1.append(results[1]);
					statusStringBuilder1.append(this.getString(R.string.notification_transferring_content_received_files));
				}

				if (statusStringBuilder1.length() > 0) {
					statusStringBuilder1.append(',');
				}

				statusStringBuilder1.append(this.getString(R.string.notification_click_to_view));
				break;
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Coming back to the foreground means the picker has closed.
		this.pickingFiles = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Subtracts one for the header row. A null item or an unfinished file is ignored.
		ChatMessage entry = this.transferAdapter.getItemAt(pos - 1);
		if (entry != null && entry.progress == 100) {
			int type = entry.fileType;
			// Type 17 opens a folder. Type 15 goes to contact import, which imports only incoming
			// cards. Any other type opens the file.
			if (type == 17) {
				FileOpener.openDirectory(this.appContext, entry.file.getAbsolutePath());
			} else if (type == 15) {
				Intent intent = new Intent(this, ContactImportActivity.class);
				intent.putExtra("import", !entry.outgoing);
				intent.putExtra("vcard", entry.file.getAbsolutePath());
				this.startActivity(intent);
			} else {
				FileOpener.openFile(this, entry.file.getAbsolutePath());
			}
		}

	}

	@Override
	public void onBackPressed() {
		// The title text is used as a marker for a connection in progress, so Back cancels the
		// attempt and reports a user close.
		if (this.titleText.getText().equals(this.getResources().getString(R.string.connecting))) {
			this.radarView.cancelConnect();
			this.reportStats(false, "user close");
		} else if (WifiStateHolder.getMode() == 3 && !this.disconnected && !this.exitPending) {
			this.toggleKeyboard(false);
			int sendingCount = this.transferManager.peers.size();
			if (this.confirmDialog != null) {
				DialogManager2.dismiss(this.confirmDialog);
			}

			if (!this.destroyed) {
				CharSequence content;
				if (sendingCount > 1) {
					content = this.getString(R.string.dialog_exit_connection_content_when_multiple);
				} else {
					content = Html.fromHtml(this.getString(R.string.dialog_exit_connection_content, new Object[]{this.currentPeer != null ? this.currentPeer.name : ""}));
				}

				this.confirmDialog = (new SimpleDialog(this)).setContent(content).setLeftButton(this.getString(cn.tranpus.R.string.cancel), null).setRightButton(cn.tranpus.R.string.ok, new TransferSessionActivity$13(this));
				this.confirmDialog.setOnDismissListener(new TransferSessionActivity$14(this));
				DialogManager2.show(this.confirmDialog);
			}

		} else if (this.finishIfSending()) {
			// pass
		} else if (this.role == 2) {
			if (this.confirmDialog != null) {
				DialogManager2.dismiss(this.confirmDialog);
			}

			if (!this.destroyed) {
				this.confirmDialog = (new SimpleDialog(this)).setContent((CharSequence) this.getString(R.string.ask_quit_if_not)).setLeftButton(this.getString(cn.tranpus.R.string.cancel), null).setRightButton(cn.tranpus.R.string.ok, new TransferSessionActivity$11(this));
				this.confirmDialog.setOnDismissListener(new TransferSessionActivity$12(this));
				DialogManager2.show(confirmDialog);
			}

		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void finish() {
		super.finish();
		// destroyed is set here, not in onDestroy, so dialog code stops opening new dialogs as
		// soon as finishing starts.
		this.destroyed = true;
	}

	private void refreshRadar() {
		this.radarView.restart();
		if (WifiStateHolder.getMode() != 3) {
			// The retry prompt is shown only outside a connected session.
			this.mainLayout.showRetryIfReady();
		}

	}

	/**
	 * Ends the session and closes the activity. It reports success, disconnects the current peer
	 * if still linked, and finishes even when exitPending skips the cleanup in between.
	 */
	private void finishTransfer() {
		CacheCleaner.clean(".imageCachePath");
		this.reportStats(true, null);
		if (!this.disconnected && this.currentPeer != null) {
			this.sendPending = false;
			this.currentPeer.online = false;
			this.transferManager.disconnect(this.currentPeer);
		}

		if (!this.exitPending) {
			this.toggleKeyboard(false);
			this.transferManager.setDiscovering(true);
			ChatAdapter transferAdapter = this.transferAdapter;
			boolean sendSucceed = false;
			Iterator it = transferAdapter.items.iterator();

			// Any item of type 3 or 4 counts as a completed transfer and sets the stored flag.
			while (it.hasNext()) {
				ChatMessage perfectTransferTip = (ChatMessage) it.next();
				int imTransferred = perfectTransferTip.type;

				if (imTransferred == 4 || imTransferred == 3) {
					sendSucceed = true;
					break;
				}
			}

			if (sendSucceed) {
				PrefsUtil.putBoolean(this.appContext, "hasFileTransferred", true);
			}

			// The rate prompt applies only when no failed round was counted (tfc is 0) and the
			// other stored value is 0. perfectTransfer ends true only if at least one item with a
			// size exists and every such item reached 100; the first unfinished one stops the scan
			// with false.
			if (PrefsUtil.getInt(appContext, "tfc", 0) == 0 && PrefsUtil.getLong(appContext, "l_g_r_f_rd") == 0L) {
				boolean perfectTransfer = false;
				Iterator updateNeeded = this.transferAdapter.items.iterator();

				while (true) {
					while (updateNeeded.hasNext()) {
						ChatMessage item = (ChatMessage) updateNeeded.next();
						if (item.size <= 0L) {
							continue;
						}

						if (item.progress < 100) {
							perfectTransfer = false;
							break;
						}

						perfectTransfer = true;
					}

					// The prompt is sent only for a perfect run that was not already counted and
					// did not end by disconnection. The perfect-transfer counter is incremented in
					// every case that reaches this point.
					boolean updateNeeded1 = perfectTransfer && !this.transferAdapter.counted && !this.disconnected;
					if (updateNeeded1) {
						LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.belvoto.intent.action.show_rate_us_dialog"));
					}
					PrefsUtil.increment(appContext, "perfect_transfer_count");
					break;
				}
			}

			this.transferManager.setBroadcasting(false);
			this.transferManager.reset();
			// Clears the byte totals and the start time, so the next session's progress starts
			// from zero.
			TransferManager manager = this.transferManager;
			manager.totalSize = 0L;
			manager.doneSize = 0L;
			manager.startTime = 0L;
			this.transferManager.pendingFiles.clear();
			this.cleanupDialogs();
			this.refreshRadar();
			// The chat list is cleared and its counted flag reset, so a new round begins with no
			// failure recorded.
			transferAdapter = this.transferAdapter;
			transferAdapter.items.clear();
			transferAdapter.activity.updateTransferNotification();
			transferAdapter.counted = false;
			transferAdapter.notifyDataSetChanged();
		}

		this.finish();
	}

	/**
	 * Returns true only in mode 3, after finishing the transfer, so callers can fall through to
	 * their own handling otherwise.
	 */
	final boolean finishIfSending() {
		if (WifiStateHolder.getMode() == 3) {
			this.finishTransfer();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only in mode 3. When a round was still pending, the first failed item adds 1 to the stored
	 * tfc count, once per round, and every later item is also marked failed. For example, [ok,
	 * failed, ok] with counted false raises tfc by 1 and marks the third item failed.
	 */
	private void resetRound(boolean notify) {
		if (WifiStateHolder.getMode() == 3) {
			if (this.sendPending) {
				this.sendPending = false;
				ChatAdapter entry = this.transferAdapter;
				boolean flag = false;
				Iterator marked = entry.items.iterator();

				while (true) {
					while (marked.hasNext()) {
						ChatMessage current = (ChatMessage) marked.next();
						if (current.failed) {
							if (!entry.counted) {
								entry.counted = true;
								PrefsUtil.putInt(Globals.appContext, "tfc", PrefsUtil.getInt(Globals.appContext, "tfc", 0) + 1);
								flag = true;
							}
						} else if (flag) {
							current.failed = true;
						}
					}

					entry.notifyDataSetChanged();
					break;
				}
			}

			this.onPeerLeft(notify);
		}

	}

	/**
	 * Takes a device off the radar. If it was the target, the pending sessionState message 1 is
	 * cancelled.
	 */
	private void refreshPeer(DeviceEvent peer) {
		this.radarView.removeDevice(peer);
		if (!this.radarView.hasDevices() && WifiStateHolder.getMode() != 3) {
			this.mainLayout.showRetryIfReady();
		}

		if (DeviceEvent.same(peer, this.sessionState.targetNetwork)) {
			this.sessionState.handler.removeMessages(1);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ConnectTimeoutEvent event) {
		// A timeout after connecting, in mode 3, is ignored. Otherwise the attempt is cancelled
		// and reported.
		if (WifiStateHolder.getMode() != 3) {
			ViewUtils.toastResource(Globals.appContext, R.string.tshare_home_toast_connect_fail_for_time_out);
			this.radarView.cancelConnect();
			this.reportStats(false, "connect timeout");
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TransferEvent event) {
		switch (event.type) {
			case 2:
				this.onPeerConnected();
				return;
			case 4: {
				ChatAdapter adapter = this.transferAdapter;
				ChatMessage message = (ChatMessage) event.data;
				// Updates one visible row in place instead of redrawing the list. Example: adapter
				// index 3 with one header gives position 4; if the first visible position is 2,
				// the row is child 2.
				int position = adapter.items.indexOf(message) + adapter.listView.getHeaderViewsCount();
				int first = adapter.listView.getFirstVisiblePosition();
				int last = adapter.listView.getLastVisiblePosition();
				if (position >= first && position <= last) {
					View child = adapter.listView.getChildAt(position - first);
					if (child != null) {
						Object tag = child.getTag();
						if (tag instanceof TransferProgressHolder) {
							TransferProgressHolder holder = (TransferProgressHolder) tag;
							int transferProgress = message.progress;
							holder.progressView.setTag(Integer.valueOf(position - adapter.listView.getHeaderViewsCount()));
							holder.progressView.setProgress(transferProgress);
							TextView statusText = holder.progressText;
							// At 100 an outgoing file shows a tick and an incoming one shows
							// "view". Otherwise the row shows "failed" or the percent.
							if (transferProgress == 100) {
								if (message.outgoing) {
									statusText.setText(cn.tranpus.R.string.tick);
								} else {
									statusText.setText(R.string.view);
								}
							} else if (message.failed) {
								statusText.setText(R.string.failed);
							} else {
								statusText.setText(message.progress + "%");
							}
						}
					}
				}
				return;
			}
			case 5: {
				this.updateTransferNotification();
				this.transferAdapter.notifyDataSetChanged();
				// The chat tip is shown once per session and only on a live screen. Its content is
				// measured first so the posted task can place it using the button's screen
				// position and the tip height.
				if (!chatTipShown && !this.disconnected && !this.isFinishing() && !this.destroyed) {
					if (this.chatTipPopup == null) {
						this.chatTipPopup = new TipPopupWindow(this.appContext, 0.4F);
						this.chatTipPopup.setText(this.appContext.getString(R.string.room_popup_for_click_chat));
						this.chatTipPopup.callback = this;
					}

					int[] loc = new int[2];
					this.chatButtonLayout.getLocationOnScreen(loc);
					View contentView = this.chatTipPopup.getContentView();
					contentView.measure(0, 0);
					int tipHeight = contentView.getMeasuredHeight();
					this.chatButtonLayout.post(new TransferSessionActivity$43(this, loc, tipHeight));
				}

				// Outgoing non-chat items of a type other than 1 add to fileDoneCount, which feeds
				// the rate in reportStats.
				ChatMessage message1 = (ChatMessage) event.data;
				if (message1.outgoing && !message1.isChat()) {
					this.setProgressVisible();
					if (message1.type != 1) {
						++this.fileDoneCount;
					}
				}
				return;
			}
			case 6:
				this.updateTransferNotification();
				this.postStatus(false);
				this.setProgressVisible();
				this.transferAdapter.notifyDataSetChanged();
				this.markGuideShown();
				return;
			// A connection request was turned down. If it concerned the pending device, the reason
			// code picks the toast and the attempt is cancelled. Discovery then resumes, and in
			// mode 1 the current peer is dropped.
			case 7: {
				RequestHandler.Result data = (RequestHandler.Result) event.data;
				DeviceEvent device1 = data.device;
				if (device1 == null) {
					device1 = this.currentPeer;
				}
				this.showChatPopup();
				if (device1 != null) {
					device1.linkState = 2;
					device1.requesting = false;
					if (device1 == this.sessionState.pendingNetwork) {
						this.sessionState.pendingNetwork = null;
						this.radarView.clearConnecting();
						RejectInfo info = (RejectInfo) data.payload;
						switch (info.reason) {
							case 1:
								ViewUtils.showToast(appContext, this.getString(R.string.tshare_home_toast_connect_fail_for_rejection, new Object[]{device1.name}));
								break;
							case 2:
								ViewUtils.showToast(appContext, this.getString(R.string.tshare_home_toast_connect_fail_for_friend_is_inviting_friends, new Object[]{device1.name}));
								break;
							case 3:
								ViewUtils.showToast(appContext, this.getString(R.string.tshare_toast_send_others_latest_app, new Object[]{device1.name}));
								break;
							case 4:
								ViewUtils.showToast(appContext, this.getString(R.string.tshare_home_toast_connect_fail_for_busy, new Object[]{device1.name}));
								break;
							default:
								ViewUtils.showToast(appContext, this.getString(R.string.tshare_home_toast_connect_fail_for_friend_is_connected_with_others, new Object[]{device1.name}));
								break;
						}

						this.transferManager.cancelConnect();
					}
				}

				this.transferManager.setDiscovering(true);
				if (WifiStateHolder.getMode() == 1 && this.currentPeer != null) {
					this.currentPeer = null;
					this.radarView.clearConnecting();
				}
				return;
			}
			case 9:
				this.sendPending = false;
				TransferManager.getInstance().confirmPeer((DeviceEvent) event.data);
				return;
			case 10: {
				Packet request = (Packet) event.data;
				if (request instanceof ChatPacket) {
					ChatPacket packet = (ChatPacket) request;
					// A chat packet with empty text carries a message that is shown locally. Its
					// name comes from the sender or the current peer; with no name, the method
					// returns before the packet is sent.
					if (TextUtils.isEmpty(packet.text)) {
						final ChatMessage message2 = packet.message;
						if (message2 != null) {
							boolean fromPeer = packet.sender != null;
							message2.avatar = SettingsUtils.getAvatarForIndex(fromPeer ? packet.sender.avatar : this.transferAdapter.selectedIndex);
							String peerName;
							if (fromPeer) {
								peerName = packet.sender.name;
							} else if (this.currentPeer != null) {
								peerName = this.currentPeer.name;
							} else {
								peerName = "";
							}

							if (TextUtils.isEmpty(peerName)) {
								return;
							}

							message2.senderName = peerName;
							if (message2.outgoing) {
								this.mainLayout.setSearching(true);
							}

							if (this.isFinishing()) {
								return;
							}

							// The list is updated on the UI thread, and finishing is checked again
							// in case the activity began closing before the task ran.
							this.runOnUiThread(new Runnable() {
								@Override
								public final void run() {
									if (TransferSessionActivity.this.isFinishing()) {
										return;
									}
									TransferSessionActivity.this.transferAdapter.addMessage(message2);
								}
							});
						}
					}

					// A packet goes to its own target if it has one, and to the current peer
					// otherwise.
					if (packet.target != null) {
						this.transferManager.sendPacket(packet.target, packet);
						return;
					}
					this.transferManager.sendPacket(this.currentPeer, packet);
					return;
				}
				this.transferManager.sendPacket(request.target != null ? request.target : this.currentPeer, request);
				return;
			}
			case 11: {
				// A peer asks to join this host: the user lets it in or turns it away.
				final DeviceEvent joiner = ((PeerConnection.ConnectPayload) event.data).device;
				if (this.confirmDialog != null) {
					DialogManager2.dismiss(this.confirmDialog);
				}
				this.confirmDialog = (new SimpleDialog(this)).setContent(Html.fromHtml(this.getString(R.string.dialog_connect_confirm_content, joiner.name))).setLeftButton(this.getString(R.string.reject), new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						TransferSessionActivity.this.transferManager.refuse(joiner);
					}
				}).setRightButton(R.string.allow, new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						TransferSessionActivity.this.transferManager.admit(joiner);
					}
				});
				DialogManager2.show(this.confirmDialog);
				return;
			}
			case 12: {
				final DeviceEvent peer = ((RequestHandler.Result) event.data).device;
				// Events for a device in state 0 are ignored. A running connect animation is ended
				// early, and hasAnim tells the radar's confirm task to account for that before
				// running the runnable.
				if (peer.state != 0) {
					RadarView rv = this.radarView;
					Runnable runnable = new Runnable() {
						@Override
						public final void run() {
							TransferSessionActivity.this.sessionState.handler.removeMessages(1);
							// Only a device in state 2 that is marked connecting is added or asked
							// to connect. The join notice and confirmation message are added in
							// every case.
							if (peer.state == 2 && peer.linkState == 3) {
								if (peer.accepted) {
									TransferSessionActivity.this.transferManager.addPeer(peer);
								} else if (!peer.requesting) {
									TransferSessionActivity.this.transferManager.requestConnect(peer);
								}
							}

							TransferSessionActivity.this.setSendEnabled(true);
							TransferSessionActivity.this.transferAdapter.addMessage(new ChatMessage(TransferSessionActivity.this.getString(R.string.tshare_transferring_tip_text_when_someone_joined, new Object[]{peer.name}), 5));
							TransferSessionActivity.this.addSystemMessage(TransferSessionActivity.this.getString(R.string.connection_confirmed_for_sender), SettingsUtils.getAvatarForIndex(peer.avatar), peer.name);
						}
					};
					rv.confirming = true;
					boolean hasAnim = false;
					if (rv.connectAnimator != null && rv.connectAnimator.isRunning()) {
						rv.connectAnimator.end();
						hasAnim = true;
					}

					((Activity) rv.getContext()).runOnUiThread(rv.confirmTask(hasAnim, runnable));
				}
				return;
			}
			case 13: {
				// A connection attempt failed. The device returns to state 0 and the screen goes
				// back to the search state. The failure toast is muted if the user was inviting or
				// picking files.
				this.sessionState.connecting = false;
				DeviceEvent device = (DeviceEvent) event.data;
				if (device == null) {
					return;
				}

				device.state = 0;
				if (device == this.sessionState.pendingNetwork) {
					this.sessionState.pendingNetwork = null;
				}

				if (WifiStateHolder.getMode() == 1) {
					this.transferManager.setDiscovering(true);
					if (device == this.currentPeer) {
						this.radarView.clearConnecting();
					}
				}

				if (device == this.currentPeer) {
					this.currentPeer = null;
					if (!this.invited && !this.pickingFiles) {
						ViewUtils.toastResource(this.appContext, R.string.tshare_home_toast_connection_failed);
					}
				}

				this.reportStats(false, "connect failed");
				((ImageView) this.backButton).setImageDrawable(this.getResources().getDrawable(cn.tranpus.R.drawable.icon_back));
				this.titleText.setText(R.string.select_your_friend);
				this.mainLayout.onCancelConnect(null);
				this.showChatPopup();
				return;
			}
			case 14:
				this.setProgressVisible();
				this.transferAdapter.notifyDataSetChanged();
				// With at most one peer this falls through to the refresh at the end, after the
				// refresh already done above.
				if (this.transferManager.peers.size() <= 1) {
					break;
				}
				return;
			case 15:
				break;
			case 18: {
				DeviceEvent peer1 = (DeviceEvent) event.data;
				this.transferManager.disconnect(peer1);
				// In mode 3, while still linked, a broadcast with the peer's name tells other
				// components about the disconnect before onPeerLeft resets the room.
				if (WifiStateHolder.getMode() == 3 && !this.disconnected) {
					Intent out = new Intent("ACTION_DISCONNECT");
					out.putExtra("extra_name", peer1.name);
					this.sendBroadcast(out);
				}

				this.onPeerLeft(false);
				return;
			}
			case 19:
				this.postStatus(true);
				this.setProgressVisible();
				this.markGuideShown();
				return;
			case 20:
				return;
			case 22:
				this.connectToPeer((DeviceEvent) event.data, true);
				return;
			default:
				return;
		}

		this.transferAdapter.notifyDataSetChanged();
	}

	private void setProgressVisible() {
		this.mainLayout.setSearching(false);
	}

	/**
	 * The parameter selects the panel state: true gives SENDING and false gives RECONNECTING.
	 * Nothing changes once the session is disconnected.
	 */
	private void postStatus(boolean disconnected) {
		if (!this.disconnected) {
			this.switchPanel(disconnected ? PANEL_STATE_SENDING : PANEL_STATE_RECONNECTING);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		this.inviteInProgress = false;
		// onPause stops the receiver's hotspot, so a later resume while idle starts it again. The
		// first resume is skipped.
		if (this.resumedOnce && WifiStateHolder.isStateIdle() && this.role == 2) {
			HotspotController.getInstance().startAp(this.wifiManager, WifiApHelper.getSsidLabel(this));
		}

		this.resumedOnce = true;
		// After the user returns from enabling the hotspot, an active access point plays the
		// success animation and continues with background work. Otherwise a failure toast is
		// shown.
		if (this.hotspotPending) {
			this.hotspotPending = false;
			if (WifiApHelper.isApActive(this.wifiManager)) {
				this.mainLayout.showSuccessAnimation();
				Task.callInBackground(new TransferSessionActivity$17(this));
				return;
			}
			ViewUtils.toastResource(this, R.string.open_wifi_ap_failed_hit);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A receiver with no transfer running, still in mode 1 and not waiting on the hotspot
		// screen, stops its hotspot when leaving the foreground and records state 16.
		if (!this.hotspotPending && WifiStateHolder.getMode() == 1 && !TransferManager.getInstance().isTransferring() && this.role == 2) {
			HotspotController.getInstance().resetAp(this.wifiManager);
			WifiStateHolder.setState(16);
		}

	}

	private void onPeerLeft(boolean notify) {
		// Runs once per disconnect, because disconnected guards it. With notify true the status
		// message uses currentPeer's name, so callers rely on it being set. The current peer is
		// cleared last, after the rest of the reset.
		if (!this.disconnected) {
			if (this.deviceDialog != null) {
				DialogManager2.dismiss(this.deviceDialog);
			}

			this.mainLayout.setSendDataAndTimeEnabled(false);
			this.disconnected = true;
			this.exitPending = false;
			this.switchPanel(PANEL_STATE_JUST_DISCONNECTED);
			if (notify) {
				this.addStatusMessage(this.getString(R.string.tshare_home_remote_left_the_connect_text, new Object[]{this.currentPeer.name}));
			}

			this.transferManager.reset();
			RadarView radar = this.radarView;
			radar.stopped = true;
			radar.removeDevice(radar.hostDevice);
			this.titleText.setText(this.getString(R.string.chat));
			this.transferManager.setDiscovering(true);
			this.mainLayout.setSearching(false);
			this.othersApkContainer.removeAllViews();
			this.cleanupDialogs();
			// If the phone is still on an unrecognised network, for example the peer's hotspot, it
			// reconnects to the earlier Wi-Fi.
			if (WifiUtils.isConnectedToUnknownNetwork(this.wifiManager, this.connectivityManager)) {
				WifiRestorer.reconnect(appContext);
			}

			this.currentPeer = null;
		}

	}

	/**
	 * Status lines, which are type 5 items, are added only in mode 3.
	 */
	final void addStatusMessage(String msg) {
		if (WifiStateHolder.getMode() != 3) {
			return;
		}

		this.transferAdapter.addMessage(new ChatMessage(msg, 5));
	}

	private void sendChatMessage(String text) {
		this.chatInput.setText("");
		// Shown locally as type 1 with the user's own avatar and name. It is then sent with no
		// target.
		ChatMessage item = new ChatMessage(text, 1);
		item.avatar = SettingsUtils.getAvatar(appContext);
		item.senderName = SettingsUtils.getNickname(appContext);
		this.transferAdapter.addMessage(item);
		TransferManager manager = this.transferManager;
		manager.sendText(text, null, null);
	}

	/**
	 * Called by ConnectionStateCallback to mark whether this side is in the foreground.
	 */
	final void setCurrentPeerFlag(boolean yes) {
		if (this.currentPeer != null) {
			this.currentPeer.foreground = yes;
		}

	}

	private void toggleChatBar(Boolean show) {
		if (show) {
			this.toggleKeyboard(true);
			// Opening swaps immediately over 200 ms. Closing uses shorter, staggered timings.
			AnimationHelper.animateSwap(this.normalButtons, this.chatBar, 200, 0, 0);
		} else {
			this.toggleKeyboard(false);
			AnimationHelper.animateSwap(this.chatBar, this.normalButtons, 50, 150, 50);
		}

	}

	/**
	 * Does nothing if the state is unchanged. An open chat bar is closed first, so the swap
	 * animations below start from the normal buttons.
	 */
	private void switchPanel(int state) {
		if (this.panelState != state) {
			int pos = this.panelState;
			this.panelState = state;
			if (this.chatBar.getVisibility() == View.VISIBLE) {
				this.toggleChatBar(false);
			}

			switch (state) {
				case PANEL_STATE_DEFAULT:
					if (this.panelAnimator != null) {
						this.panelAnimator.cancel();
					}

					// Slides the panel down to bottomOffset over 400 ms, cancelling any slide in
					// progress.
					this.panelAnimator = ObjectAnimator.ofFloat(this.bottomButtons, "translationY", new float[]{this.bottomOffset});
					this.panelAnimator.setDuration(400L);
					this.panelAnimator.addListener(new TransferSessionActivity$27(this));
					this.panelAnimator.start();
					break;
				case PANEL_STATE_JUST_DISCONNECTED:
					// Grows the finish button from width 0 to chatButtonWidth over 300 ms. For
					// example, with a width of 200 the button is 50 wide at fraction 0.25.
					ValueAnimator oa1 = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
					oa1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public final void onAnimationUpdate(ValueAnimator animation) {
							float v = animation.getAnimatedFraction();
							ViewGroup.LayoutParams lp = TransferSessionActivity.this.finishButtonLayout.getLayoutParams();
							lp.width = (int) ((float) TransferSessionActivity.this.chatButtonWidth * v);
							TransferSessionActivity.this.finishButtonLayout.setLayoutParams(lp);
						}
					});
					oa1.addListener(new AnimatorListenerAdapter() {
						@Override
						public final void onAnimationStart(Animator animation) {
							TransferSessionActivity.this.finishButtonLayout.setVisibility(View.VISIBLE);
						}
					});
					oa1.start();
					break;
				case PANEL_STATE_RECONNECTING:
					// Coming from SENDING only the label differs, so this branch only runs for the
					// other starting states. From DEFAULT the panel slides up with the finish
					// button collapsed. From JUST_DISCONNECTED the finish button shrinks back: at
					// fraction 0.25 of a 200 width it is 150 wide.
					if (pos != PANEL_STATE_SENDING) {
						this.sendButton.setText(R.string.pick_files_title);
						this.chatButtonLayout.setVisibility(View.VISIBLE);
						if (pos == PANEL_STATE_DEFAULT) {
							if (this.panelAnimator != null) {
								this.panelAnimator.cancel();
							}

							ViewGroup.LayoutParams lp2 = this.finishButtonLayout.getLayoutParams();
							lp2.width = 0;
							this.finishButtonLayout.setLayoutParams(lp2);
							this.panelAnimator = ObjectAnimator.ofFloat(this.bottomButtons, "translationY", new float[]{0.0F});
							this.panelAnimator.setDuration(400L);
							this.panelAnimator.start();
						} else if (pos == PANEL_STATE_JUST_DISCONNECTED) {
							ValueAnimator oa2 = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
							oa2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public final void onAnimationUpdate(ValueAnimator animation) {
									float v = 1.0F - animation.getAnimatedFraction();
									ViewGroup.LayoutParams lp = TransferSessionActivity.this.finishButtonLayout.getLayoutParams();
									lp.width = (int) ((float) TransferSessionActivity.this.chatButtonWidth * v);
									TransferSessionActivity.this.finishButtonLayout.setLayoutParams(lp);
								}
							});
							oa2.start();
						}
					}
					break;
				case PANEL_STATE_SENDING:
					this.sendButton.setText(R.string.send_more);
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Removes the first row whose tag matches the device by reference or id. It also closes the
	 * app dialog if that dialog is showing the same id.
	 */
	final void removeOthersApkView(DeviceEvent device) {
		String id = device.id;
		int count = this.othersApkContainer.getChildCount();
		int i = 0;

		while (i < count) {
			View child = this.othersApkContainer.getChildAt(i);
			DeviceEvent tag = (DeviceEvent) child.getTag();
			if (tag != device && !TextUtils.equals(tag.id, id)) {
				++i;
			} else {
				this.othersApkContainer.removeView(child);
				break;
			}
		}

		if (this.friendAppDialog != null && this.friendAppDialog.isShowing() && TextUtils.equals(this.friendAppDialog.device.id, id)) {
			DialogManager2.dismiss(this.friendAppDialog);
		}

	}

	/**
	 * clients counts this device too, as PeerListEvent passes the list size plus one; zero or less
	 * is ignored. If no peers remain, the room is treated as left. For example, a list of 2 peers
	 * gives 3, and in mode 3 the title becomes the group title with 3.
	 */
	final void updateTitleCount(int clients) {
		if (clients > 0) {
			if (this.transferManager.peers.size() == 0) {
				this.onPeerLeft(false);
			} else if (clients > 2 && WifiStateHolder.getMode() == 3) {
				this.titleText.setText(this.getString(R.string.room_title_group, new Object[]{Integer.valueOf(clients)}));
			} else {
				this.titleText.setText(this.getString(R.string.chat));
			}

		}
	}

	/**
	 * Stores the request state on the matching row's device. State 1 from a peer without
	 * app-request support also changes the button text. Only the first match is updated.
	 */
	private void updatePeerTag(DeviceEvent device, int tag) {
		int count = this.othersApkContainer.getChildCount();

		for (int i = 0; i < count; ++i) {
			View child = this.othersApkContainer.getChildAt(i);
			DeviceEvent current = (DeviceEvent) child.getTag();
			boolean land;
			if (current != device && !TextUtils.equals(current.id, device.id)) {
				land = false;
			} else {
				land = true;
			}

			if (land) {
				current.apkRequestState = tag;
				if (tag == 1 && !PeerUtils.supportsAppRequest(device)) {
					TextView text = (TextView) child.findViewById(R.id.tvGetIt);
					text.setText(R.string.room_get_others_apk_btn_text_after_reply_ok);
				}
				break;
			}
		}

	}

	@Override
	public final void requestApps(DeviceEvent peer, ArrayList<AppCatalog.App> apps) {
		TransferManager transferManager = this.transferManager;
		// The app request is sent on the thread pool, away from the main thread.
		ThreadPool.getInstance().execute(new TransferManager.AskForApps(transferManager, peer, apps));
	}

	@Override
	public final void onSendProgress(long bytes) {
		MainLayout layout = this.mainLayout;
		layout.handler.removeMessages(4);
		if (layout.sendDataAndTimeEnabled) {
			// Converts bytes to megabytes, truncated to one decimal. For example, 1,600,000 bytes
			// is 1.5258 MB, times 10 is 15.258, truncated to 15, so "1.5". The pending message 4
			// is removed first, so only the latest value is shown.
			layout.handler.sendMessage(layout.handler.obtainMessage(4, String.valueOf((int) (bytes * 1.0F / 1.048576E06F * 10.0F) / 10.0F)));
			if (!layout.searching) {
				layout.setSearching(true);
			}
		}
	}

	@Override
	public final void dismissPopup(PopupWindow popup) {
		popup.dismiss();
	}

	@Override
	public boolean handleMessage(Message message) {
		// Messages that arrive while finishing are reported as not handled.
		if (this.isFinishing()) {
			return false;
		} else {
			boolean handled = true;
			switch (message.what) {
				case 2:
					if (WifiStateHolder.getMode() == 3) {
						// In mode 3 the radar scans with false, otherwise with true.
						this.radarView.startScan(false);
					} else {
						this.radarView.startScan(true);
					}
					break;
				case 3:
					this.mainLayout.stopSearch(false);
					break;
				case 6:
					if (!this.radarView.hasDevices()) {
						this.mainLayout.showRetryIfReady();
					}
					break;
				// Sends the queued files: directly with one peer, through the picker dialog with
				// several, and not at all with none.
				case 7:
					if (this.currentPeer != null && WifiStateHolder.getMode() == 3) {
						ArrayList<DeviceEvent> peer = this.transferManager.peers;
						int count = peer.size();
						if (count == 1) {
							this.transferManager.sendFilesTo(this.appContext, peer.get(0));
						} else if (count > 1) {
							this.showFilePicker();
						}
					}
					break;
				case 8:
					DeviceEvent device = (DeviceEvent) message.obj;
					// Only a device marked expired is removed. In mode 1 the retry prompt appears
					// if the radar becomes empty.
					if (device.expired) {
						this.radarView.removeDevice(device);
						if (WifiStateHolder.getMode() == 1 && !this.radarView.hasDevices()) {
							this.mainLayout.showRetryIfReady();
						}
					}
					break;
				case 9:
					this.radarView.setScanState(1);
					break;
				case 12:
					this.dismissChatTip();
					break;
				default:
					handled = false;
			}

			return handled;
		}
	}

	@Override
	public boolean isDestroyed() {
		// Reports the flag set in finish, so checks here see the activity as destroyed as soon as
		// it starts finishing.
		return this.destroyed;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressLint("WrongConstant")
	public void onEventMainThread(ConnectRetryEvent event) {
		// Code 1 switches the centre of the layout to a retry button with a timeout label and
		// shows the guide dialog once it has been built. Other codes are ignored.
		if (event.code == 1) {
			MainLayout layout = this.mainLayout;
			layout.retryPending = true;
			layout.stopLoadingAnimation();
			layout.centerPhoto.setVisibility(View.GONE);
			layout.retryButton.setVisibility(View.VISIBLE);
			layout.hostNameView.setVisibility(View.VISIBLE);
			layout.hostNameView.setText(cn.tranpus.R.string.app_plus__network_timeout);
			if (this.networkTimeoutDialog == null) {
				this.networkTimeoutDialog = new WifiApGuideDialog(this);
				this.networkTimeoutDialog.listener = new TransferSessionActivity$19(this);
			}

			if (!this.destroyed) {
				DialogManager2.show(this.networkTimeoutDialog);
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WifiEvent event) {
		// State 0 restarts a populated radar and enables retry. State 1 disables retry and
		// restarts scanning. State 2 refreshes the search display on the UI thread.
		if (event.state == 0) {
			if (this.radarView.hasDevices()) {
				this.refreshRadar();
			}

			this.mainLayout.setRetryButtonEnabled(true);
			this.radarView.setScanState(1);
		} else if (event.state == 2) {
			this.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					if (!TransferSessionActivity.this.isFinishing()) {
						TransferSessionActivity.this.mainLayout.updateSearchState(true);
					}
				}
			});
		} else if (event.state == 1) {
			this.mainLayout.setRetryButtonEnabled(false);
			this.radarView.setScanState(2);
			this.refreshRadar();
		} else if (event.state == 3) {
			// States 3 and 4 report that Wi-Fi or the hotspot failed to turn on. These dialogs
			// cannot be dismissed with Back, so the user must pick one of the two buttons.
			if (this.confirmDialog != null) {
				DialogManager2.dismiss(confirmDialog);
			}

			if (!this.destroyed) {
				this.confirmDialog = (new SimpleDialog(this)).setContent(R.string.dialog_open_wifi_fail_content).setRightButton(R.string.dialog_open_wifi_or_ap_fail_right_button, new TransferSessionActivity$22(this)).setLeftButton(R.string.dialog_open_wifi_or_ap_fail_left_button, new TransferSessionActivity$20(this));
				this.confirmDialog.setCancelable(false);
				this.confirmDialog.setOnDismissListener(new TransferSessionActivity$23(this));
				DialogManager2.show(confirmDialog);
			}

		} else if (event.state == 4) {
			if (this.confirmDialog != null) {
				DialogManager2.dismiss(confirmDialog);
			}

			if (!this.destroyed) {
				this.confirmDialog = (new SimpleDialog(this)).setContent(R.string.dialog_open_ap_fail_content).setRightButton(R.string.dialog_open_wifi_or_ap_fail_right_button, new TransferSessionActivity$25(this)).setLeftButton(R.string.dialog_open_wifi_or_ap_fail_left_button, new TransferSessionActivity$24(this));
				this.confirmDialog.setCancelable(false);
				this.confirmDialog.setOnDismissListener(new TransferSessionActivity$26(this));
				DialogManager2.show(confirmDialog);
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PeerLeftEvent event) {
		DeviceEvent leaver = event.device;
		// Closes the app dialog and any request dialog tied to the leaver. In mode 3 with peers
		// remaining, the title goes back to chat.
		if (this.friendAppDialog != null && this.friendAppDialog.isShowing()) {
			DeviceEvent related = this.friendAppDialog.device;
			if (leaver == related || TextUtils.equals(leaver.id, related.id)) {
				DialogManager2.dismiss(this.friendAppDialog);
			}
		}

		if (this.requestDialog != null) {
			this.requestDialog.dismiss();
		}

		int remain = this.transferManager.peers.size();
		if (WifiStateHolder.getMode() == 3 && remain > 0) {
			this.titleText.setText(this.getString(R.string.chat));
		}

		if (WifiStateHolder.getMode() == 1) {
			// In mode 1 a null leaver is ignored, as is an idle, unlinked device other than the
			// current peer.
			if (leaver == null || leaver != this.currentPeer && WifiStateHolder.isStateIdle() && leaver.linkState == 0) {
				return;
			}
		}

		// If the peer announced its leaving, the status line is added here and resetRound is told
		// not to add another.
		boolean notify = !leaver.notifyLeave;
		if (leaver.notifyLeave) {
			this.addStatusMessage(this.getString(R.string.tshare_home_remote_left_the_connect_text, new Object[]{leaver.name}));
		}

		this.removeOthersApkView(leaver);
		this.refreshPeer(leaver);
		if (leaver == this.sessionState.pendingNetwork) {
			this.transferManager.setDiscovering(true);
			this.sessionState.pendingNetwork = null;
		}

		if (WifiStateHolder.getMode() == 3 || leaver == this.currentPeer || leaver == this.sessionState.targetNetwork) {
			this.mainLayout.setSearching(false);
			// The round is reset only when no connected peers remain, or when hosting with an
			// empty peer list.
			if (this.transferManager.connectedPeers.size() == 0 || this.transferManager.hosting && this.transferManager.peers.size() == 0) {
				this.resetRound(notify);
			}

			if (leaver == this.currentPeer) {
				if (WifiStateHolder.getMode() != 3) {
					this.currentPeer = null;
				}
			}

			this.connectionEstablished = true;
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ServiceEvent event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PeerConnectedEvent event) {
		// The screen turns into the chat room first: the host UI is hidden, the mode becomes 3 and
		// the panel switches. The peer is accepted afterwards.
		ConnectTimer.stop();
		this.dismissChatPopup();
		MainLayout layout = this.mainLayout;
		layout.centerPhoto.setVisibility(View.GONE);
		layout.connectionInfoLayout.setVisibility(View.GONE);
		layout.hostNameView.setVisibility(View.GONE);
		this.mainLayout.stopSearch(false);
		this.mainLayout.startTransferAnimation();
		WifiStateHolder.setMode(3);
		this.switchPanel(PANEL_STATE_RECONNECTING);
		DeviceEvent connected = event.device;
		accept:
		{
			// Skipped while inviting, for a null device, or for a device already marked connected.
			// Leaving the labelled block early skips the marking and broadcasting but keeps the
			// common tail below.
			if (!this.inviteInProgress && connected != null && !connected.connected) {
				connected.accepted = true;
				if (WifiStateHolder.getMode() != 3) {
					if (connected == this.sessionState.pendingNetwork) {
						this.sessionState.pendingNetwork = null;
					}

					if (connected.sender) {
						connected.linkState = 3;
						this.sessionState.pendingSsid = null;
						this.radarView.setConnectingSender(connected);
						DeviceEvent peer = this.transferManager.addPeer(connected);
						if (peer != null) {
							connected = peer;
						}

						this.currentPeer = connected;
						this.sessionState.targetNetwork = connected;
						this.sessionState.pendingNetwork = connected;
						this.transferManager.attachPeer(connected);
						this.onPeerConnected();
					} else {
						this.connectToPeer(connected, true);
					}
				} else {
					// Idle and not hosting: the peer is accepted as a client and the block is
					// left. Otherwise it is added; the first connected peer becomes the current
					// one, and later peers make a group whose title counts the peers plus this
					// device.
					if (WifiStateHolder.isStateIdle() && !this.transferManager.hosting) {
						this.transferManager.acceptPeer(connected, false);
						break accept;
					}
					this.transferManager.addPeer(connected);
					int peerCount = this.transferManager.connectedPeers.size();
					if (peerCount == 1) {
						this.currentPeer = connected;
						this.onPeerConnected();
					} else if (peerCount > 1) {
						this.transferManager.attachPeer(connected);
						this.titleText.setText(this.getString(R.string.room_title_group, new Object[]{Integer.valueOf(this.transferManager.peers.size() + 1)}));
						if (!this.resumed) {
							ViewUtils.showToast(this.appContext, this.getString(R.string.tshare_home_toast_xx_connected, new Object[]{connected.name}));
						}
					}

					// Other members are told about the new peer with a JoinPacket, and
					// broadcasting is switched on.
					TransferManager manager = this.transferManager;
					manager.broadcast(new JoinPacket(connected, 1));
					manager.setBroadcasting(true);
					this.addStatusMessage(this.getString(R.string.tshare_transferring_tip_text_when_someone_joined, new Object[]{connected.name}));
				}

				connected.connected = true;
				// Broadcasting also starts in state 15 or when hosting.
				if (WifiStateHolder.getState() == 15 || this.transferManager.hosting) {
					this.transferManager.setBroadcasting(true);
				}
			}
		}

		// Runs for every connected event, accepted or not: it enables sending, adds the
		// confirmation line and puts the close icon on the back button.
		this.setSendEnabled(true);
		String name = event.device.name;
		this.addSystemMessage(this.getString(R.string.connection_confirmed_for_receiver), SettingsUtils.getAvatarForIndex(event.device.avatar), name);
		if (this.closeIconBitmap == null) {
			this.closeIconBitmap = ViewUtils.tintBitmap(this.appContext, R.drawable.icon_close_search, Color.parseColor("#ffffff"));
		}

		((ImageView) this.backButton).setImageBitmap(this.closeIconBitmap);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PeerLostEvent event) {
		DeviceEvent peer = event.device;
		// Losing a device only updates the radar while searching in mode 1.
		if (WifiStateHolder.getMode() == 1) {
			this.refreshPeer(peer);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PeerFoundEvent event) {
		// Only the sender reacts. In mode 1 the device goes on the radar, and while idle the first
		// device found becomes currentPeer if none is set.
		if (this.role == 1) {
			DeviceEvent peer = event.device;
			if (WifiStateHolder.getMode() == 1) {
				this.selectRadarPeer(peer);
			}

			if (WifiStateHolder.isStateIdle()) {
				if (this.currentPeer == null) {
					this.currentPeer = peer;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OthersApkEvent event) {
		// Peers with app-request support use a row that updates in place. Other peers get a fixed
		// row, but only when consent is not required.
		if (PeerUtils.supportsAppRequest(event.device)) {
			DeviceEvent peer = event.device;
			int state = event.appCount;
			if (!PeerUtils.supportsAppRequest(peer)) {
				return;
			}

			int count = this.othersApkContainer.getChildCount();
			View child = null;

			int current;
			// Finds this peer's row by reference or id. If the row already carries the same count,
			// the event is a repeat and is ignored.
			for (current = 0; current < count; ++current) {
				child = this.othersApkContainer.getChildAt(current);
				DeviceEvent tv = (DeviceEvent) child.getTag();
				TextView tmp = child.findViewById(R.id.tvGetIt);
				int gap = (Integer) tmp.getTag();
				boolean same = tv == peer || TextUtils.equals(tv.id, peer.id);
				if (same && gap == state) {
					return;
				}

				if (same) {
					break;
				}
			}

			if (current >= count) {
				child = null;
			}

			// A negative count creates a row with a "look" button and stores the count in the
			// button's tag. A count of zero or more updates the existing row: zero offers sharing,
			// and more shows the count and opens the sender's app dialog.
			if (state < 0) {
				View launcher = this.getLayoutInflater().inflate(R.layout.layout_room_msg_others_apk, this.othersApkContainer, false);
				launcher.setTag(peer);
				CircleImageView imageView = (CircleImageView) launcher.findViewById(R.id.ivAvatar);
				imageView.setImageDrawable(new PlaceholderDrawable(this, SettingsUtils.getAvatarForIndex(peer.avatar), peer.name));
				((TextView) launcher.findViewById(cn.tranpus.R.id.tvItemTitle)).setText(peer.name);
				((TextView) launcher.findViewById(cn.tranpus.R.id.tvItemContent)).setText(cn.tranpus.R.string.look_friend_app_desc);
				TextView getText = (TextView) launcher.findViewById(R.id.tvGetIt);
				getText.setText(cn.tranpus.R.string.look_friend_app);
				getText.setTag(Integer.valueOf(state));
				launcher.findViewById(R.id.tvGetIt).setOnClickListener(new TransferSessionActivity$4(this, peer));
				this.othersApkContainer.addView(launcher);
				this.transferList.setPadding(0, 0, 0, this.transferList.getPaddingBottom());
			} else if (peer != null && state >= 0 && child != null) {
				child.findViewById(R.id.tvGetIt).setTag(Integer.valueOf(state));
				ViewUtils.toastResource(this, cn.tranpus.R.string.request_friend_app_success);
				if (state == 0) {
					((TextView) child.findViewById(cn.tranpus.R.id.tvItemContent)).setText(R.string.room_get_others_apk_desc_help_friend_get_more_apps);
					TextView getText = (TextView) child.findViewById(R.id.tvGetIt);
					getText.setText(R.string.share);
					getText.setOnClickListener(new TransferSessionActivity$5(this));
					if (this.requestDialog != null) {
						this.requestDialog.dismiss();
					}
				} else {
					((TextView) child.findViewById(cn.tranpus.R.id.tvItemContent)).setText(this.getString(R.string.room_get_others_apk_desc_he_has_x_apps, new Object[]{Integer.valueOf(state)}));
					TextView getText = (TextView) child.findViewById(R.id.tvGetIt);
					getText.setText(R.string.room_get_others_apk_btn_text_after_reply_ok);
					getText.setOnClickListener(new TransferSessionActivity$6(this, peer));
					if (this.requestDialog != null) {
						this.requestDialog.dismiss();
					}

					this.showSenderInfo(peer);
				}

			}
		} else if (!AppUtils.needsConsent(this.appContext)) {
			DeviceEvent peer = event.device;
			int state = event.appCount;
			// Once disconnected, or if a row already exists for this peer, nothing is added. A
			// count of 0 offers sharing; otherwise the row shows the count.
			if (!this.disconnected) {
				int count = this.othersApkContainer.getChildCount();

				DeviceEvent tag;
				for (int i = 0; i < count; ++i) {
					tag = (DeviceEvent) this.othersApkContainer.getChildAt(i).getTag();
					if (tag == peer || TextUtils.equals(tag.id, peer.id)) {
						return;
					}
				}

				View launcher = this.getLayoutInflater().inflate(R.layout.layout_room_msg_others_apk, this.othersApkContainer, false);
				launcher.setTag(peer);
				CircleImageView imageView = (CircleImageView) launcher.findViewById(R.id.ivAvatar);
				imageView.setImageDrawable(new PlaceholderDrawable(this, SettingsUtils.getAvatarForIndex(peer.avatar), peer.name));
				((TextView) launcher.findViewById(cn.tranpus.R.id.tvItemTitle)).setText(peer.name);
				if (state == 0) {
					((TextView) launcher.findViewById(cn.tranpus.R.id.tvItemContent)).setText(R.string.room_get_others_apk_desc_help_friend_get_more_apps);
					TextView getText = (TextView) launcher.findViewById(R.id.tvGetIt);
					getText.setText(R.string.share);
					getText.setOnClickListener(new TransferSessionActivity$7(this));
				} else {
					((TextView) launcher.findViewById(cn.tranpus.R.id.tvItemContent)).setText(this.getString(R.string.room_get_others_apk_desc_he_has_x_apps, new Object[]{Integer.valueOf(state)}));
					launcher.findViewById(R.id.tvGetIt).setOnClickListener(new TransferSessionActivity$8(this, peer));
				}

				this.othersApkContainer.addView(launcher);
				this.transferList.setPadding(0, 0, 0, this.transferList.getPaddingBottom());
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AppShareEvent event) {
		DeviceEvent requester = event.requester;
		DeviceEvent httpPort = event.from;
		DeviceEvent device = event.to;
		int finalError = event.action;
		ArrayList<String> devices = event.packages;
		// Handled only while linked and with both endpoints known. A reply meant for another
		// device is passed on through the relay found for it, if that relay has a connection.
		if (!this.disconnected && httpPort != null && device != null) {
			boolean targetIsMe = TextUtils.equals(device.id, DeviceUtils.getDeviceId(this.appContext));
			if (!targetIsMe) {
				DeviceEvent forward = this.transferManager.findRelay(device);
				if (forward.connection != null) {
					forward.send(new AppShareReplyPacket(finalError, httpPort, device, devices));
				}

			} else {
				// 0 is a share request, shown in a dialog; a repeat request from the same device
				// is ignored while its dialog is open. 1 accepted and 2 rejected update the row
				// tag. 3 sends the listed packages on the thread pool.
				switch (finalError) {
					case 0:
						if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
							if (TextUtils.equals(httpPort.id, this.lastRequestDeviceId)) {
								return;
							}

							DialogManager2.dismiss(this.confirmDialog);
						}

						if (!this.destroyed) {
							this.confirmDialog = (new SimpleDialog(this)).setTitleText(R.string.room_request_share_app_dialog_title).setContent((CharSequence) this.getString(R.string.room_request_share_app_dialog_content, new Object[]{httpPort.name})).setLeftButton(this.getString(R.string.reject), new TransferSessionActivity$35(this, httpPort)).setRightButton(R.string.agree, new TransferSessionActivity$34(this, httpPort, requester));
							this.confirmDialog.setOnCancelListener(new TransferSessionActivity$36(this, httpPort));
							DialogManager2.show(confirmDialog);
							this.lastRequestDeviceId = httpPort.id;
						}
						break;
					case 1:
						this.updatePeerTag(httpPort, 1);
						if (!PeerUtils.supportsAppRequest(requester)) {
							this.showSenderInfo(httpPort);
						}
						break;
					case 2:
						this.updatePeerTag(httpPort, 2);
						this.addStatusMessage(this.getString(R.string.room_request_share_app_reject_toast, new Object[]{httpPort.name}));
						if (PeerUtils.supportsAppRequest(requester) && this.requestDialog != null) {
							this.requestDialog.dismiss();
						}
						break;
					case 3:
						if (devices != null && devices.size() > 0) {
							TransferManager manager = this.transferManager;
							Context cl = this.appContext;
							ThreadPool.getInstance().execute(new TransferManager.SendApks(manager, cl, devices, httpPort));
						}
						break;
					default:
						break;
				}

			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PeerListEvent event) {
		ArrayList<DeviceEvent> network = event.peers;
		// Adds one so the count includes this device.
		this.updateTitleCount(network.size() + 1);
		this.transferManager.updatePeers(network);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PeerRemovedEvent event) {
		DeviceEvent host = event.device;
		this.refreshPeer(host);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PeerUpdateEvent event) {
		// Kind 1 adds a device to the radar until a connection has been made. Kind 2 removes one.
		if (event.kind == 1) {
			if (!this.connectionEstablished) {
				DeviceEvent radarPeer = event.device;
				this.selectRadarPeer(radarPeer);
			}
		} else if (event.kind == 2) {
			this.refreshPeer(event.device);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HotspotEvent event) {
		// State 12 shows the progress ring while the hotspot starts, and state 15 (up) lets the ring's
		// next turn start the success animation.
		if (event.state == 12) {
			MainLayout layout = this.mainLayout;
			Glide.clear(layout.centerPhoto);
			layout.centerPhoto.setImageDrawable(new LoadingDrawable(layout.getContext()));
			layout.centerPhoto.setBackgroundResource(R.drawable.transfer_button_transparent_background);
			layout.hostNameView.setText(R.string.hotpot_enabling);
			layout.hostNameView.setVisibility(View.VISIBLE);
			if (layout.centerPhoto.getDrawable() != null && layout.centerPhoto.getDrawable() instanceof LoadingDrawable) {
				LoadingDrawable drawable = (LoadingDrawable) layout.centerPhoto.getDrawable();
				// The spinner gets a listener and its first tick after 100 ms.
				drawable.listener = new HostPhotoLoadingListener(layout);
				drawable.handler.sendEmptyMessageDelayed(1, 100L);
			}
			layout.retryButton.setVisibility(View.GONE);
		} else if (event.state == 15) {
			this.mainLayout.awaitingHostPhoto = true;
		}
	}

	/**
	 * Ignores empty text. The first type 6 item, if any, is removed. A type 2 line is then
	 * appended unless an item with equal text already exists. For example, calling twice with the
	 * same text adds one line.
	 */
	private void addSystemMessage(CharSequence text, int avatar, String name) {
		if (this.transferAdapter != null && !TextUtils.isEmpty(text)) {
			ChatAdapter entry = this.transferAdapter;
			int removeIndex = -1;

			for (int i = 0; i < entry.items.size(); ++i) {
				if ((entry.items.get(i)).type == 6) {
					removeIndex = i;
					break;
				}
			}

			if (removeIndex >= 0) {
				entry.items.remove(removeIndex);
				entry.notifyDataSetChanged();
			}

			if (this.transferAdapter.items != null) {
				Iterator iterator = this.transferAdapter.items.iterator();

				ChatMessage msg;
				do {
					if (!iterator.hasNext()) {
						msg = new ChatMessage(text, 2);
						msg.avatar = avatar;
						msg.senderName = name;
						this.transferAdapter.addMessage(msg);
						return;
					}

					msg = (ChatMessage) iterator.next();
				} while (!msg.text.equals(text));
			}

		}
	}

	/**
	 * Opens the session only after the feature consent is granted. A context that is not an
	 * Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
	 */
	public static void startFromContext(final Context context) {
		ConsentManager.requestFeature(context, null, "feature_extreme_speed_transmission", new BaseTask() {
			@Override
			protected final void onGranted() {
				Intent intent = new Intent(context, TransferSessionActivity.class);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				context.startActivity(intent);
			}

			@Override
			protected final void onDenied() {
				//
			}
		});
	}

	/**
	 * Same as startFromContext, but flags the launch so handleIncomingIntent can offer to switch
	 * off mobile data.
	 */
	public static void startWithFileExplorer(final Context context) {
		ConsentManager.requestFeature(context, null, "feature_extreme_speed_transmission", new BaseTask() {
			@Override
			protected final void onGranted() {
				Intent intent = new Intent(context, TransferSessionActivity.class);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				intent.putExtra("isFromFileExplorer", true);
				context.startActivity(intent);
			}

			@Override
			protected final void onDenied() {
				//
			}
		});
	}

	/**
	 * Returns false instead of throwing when no activity handles the action.
	 */
	public final boolean startActivitySafely(String action, int requestCode) {
		Intent intent = new Intent(action);

		try {
			this.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	private void markGuideShown() {
		if (!PrefsUtil.getBoolean(this, "pref_not_show_guide", false)) {
			PrefsUtil.putBoolean(this, "pref_not_show_guide", true);
		}

	}

	/**
	 * Reports the session outcome with the role, file count and result, using the error text on
	 * failure. The rate is done divided by picked: 3 of 4 gives 0.75. It is left out when no files
	 * were picked.
	 */
	private void reportStats(boolean connectedToNetwork, String error) {
		Bundle bundle = new Bundle();
		bundle.putString("character_s", this.role == 2 ? "receiver" : "sender");
		bundle.putInt("file_count_l", this.fileCount);
		bundle.putString("connect_result_s", connectedToNetwork ? "success" : error);
		bundle.putString("network_s", this.role == 2 ? "hotspot" : "wifi");
		bundle.putString("type_s", "socket");
		if (this.fileCount > 0) {
			bundle.putDouble("file_transfer_rate_d", (double) this.fileDoneCount / this.fileCount);
		}

		UsageReporter.report(67274869, bundle);
	}

	static void showSendTextIcon(TransferSessionActivity activity) {
		AnimationHelper.swapImageWithScale(activity.sendFileButton, R.drawable.icon_send_text);
	}

	static void showSendFileIcon(TransferSessionActivity activity) {
		AnimationHelper.swapImageWithScale(activity.sendFileButton, R.drawable.icon_send_file);
	}

	static void toastApGuideLater(TransferSessionActivity activity) {
		Task.delay(300L).onSuccess(new TransferSessionActivity$18(activity), Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Uses the sender's name and avatar, or currentPeer's when there is no sender; that case
	 * requires currentPeer to be set. The message is forwarded to the other peers and then shown.
	 */
	static void showReceivedChat(TransferSessionActivity activity, ChatReceived received) {
		ChatMessage message = new ChatMessage(received.text, 2);
		boolean fromSender = received.sender != null;
		message.senderName = fromSender ? received.sender.name : activity.currentPeer.name;
		message.avatar = SettingsUtils.getAvatarForIndex(fromSender ? received.sender.avatar : activity.currentPeer.avatar);
		activity.transferManager.forwardChat(message, received.sender);
		activity.transferAdapter.addMessage(message);
	}

	/**
	 * Finishes setting up a connection to currentPeer and does nothing if it is null. It stops the
	 * hotspot controller, records the peer, attaches it, installs a fresh lifecycle callback and
	 * marks the link live (state 3, disconnected false).
	 */
	private void onPeerConnected() {
		if (this.currentPeer != null) {
			this.dismissChatPopup();
			HotspotController.getInstance().stop(this.appContext);
			this.handler.removeMessages(9);
			this.currentPeer.connected = true;
			ConnectRecorder.record(this.currentPeer);
			this.sessionState.disableScanReceiver();
			this.transferManager.attachPeer(this.currentPeer);
			this.transferManager.setDiscovering(true);
			if (this.connectionCallback != null) {
				this.connectionCallback.detach();
				this.connectionCallback = null;
			}

			this.connectionCallback = new TransferSessionActivity.ConnectionStateCallback(this);
			TransferManager.watchPeer(this.currentPeer, this.connectionCallback);
			this.handler.removeMessages(8);
			if (!this.resumed) {
				ViewUtils.showToast(this.appContext, this.getString(R.string.tshare_home_toast_xx_connected, new Object[]{this.currentPeer.name}));
			}

			this.sendPending = true;
			this.disconnected = false;
			this.sessionState.pendingNetwork = null;
			this.mainLayout.stopSearch(false);
			this.currentPeer.state = 3;
			Context context = this.appContext;
			String uid = this.currentPeer.id;
			if (!TextUtils.isEmpty(uid)) {
				// The returned set is copied before the id is added, because the platform forbids
				// changing the set returned by getStringSet.
				SharedPreferences sp = context.getSharedPreferences("TShare", MODE_PRIVATE);
				Set<String> uidSet = sp.getStringSet("u", null);
				if (uidSet == null) {
					uidSet = new HashSet<>();
				} else {
					uidSet = new HashSet<>(uidSet);
				}

				uidSet.add(uid);
				sp.edit().putStringSet("u", uidSet).apply();
			}

			if (WifiStateHolder.getMode() != 3) {
				this.sessionState.disableScanReceiver();
				this.mainLayout.startTransferAnimation();
			}

			this.switchPanel(PANEL_STATE_RECONNECTING);
			this.titleText.setText(this.getString(R.string.chat));
			this.transferAdapter.avatarPath = SettingsUtils.getAvatarPath(this);
			ChatAdapter adapter = this.transferAdapter;
			PlaceholderDrawable drawable = new PlaceholderDrawable(this, SettingsUtils.getAvatar(this.appContext), SettingsUtils.getNickname(this));
			int index = SettingsUtils.getAvatarForIndex(this.currentPeer.avatar);
			adapter.defaultAvatar = drawable;
			adapter.selectedIndex = index;
			WifiStateHolder.setMode(3);
			// A reconnection turns the data and time display back on. The first connection sends
			// queued files through message 7 when this device is the sender or an exit was
			// pending.
			if (this.everConnected) {
				this.mainLayout.setSendDataAndTimeEnabled(true);
			}

			if (!this.everConnected && (this.exitPending || this.role == 1)) {
				this.exitPending = false;
				this.handler.sendEmptyMessage(7);
			}

			this.everConnected = true;
			finishPickTransferActivities();

		}
	}

	/**
	 * Relays this side's lifecycle to setCurrentPeerFlag. It holds the activity strongly until
	 * detach() clears it, after which the callbacks do nothing.
	 */
	static final class ConnectionStateCallback extends LifecycleAdapter {
		private TransferSessionActivity activity;

		public ConnectionStateCallback(TransferSessionActivity activity) {
			this.activity = activity;
		}

		public final void detach() {
			if (this.activity != null) {
				this.activity = null;
			}

		}

		@Override
		public final void onStart2() {
			if (this.activity != null) {
				this.activity.setCurrentPeerFlag(true);
			}

		}

		@Override
		public final void onStop() {
			if (this.activity != null) {
				this.activity.setCurrentPeerFlag(false);
			}

		}
	}

	/**
	 * Holds the activity weakly, so an open picker does not keep a finished activity alive.
	 * Selections after it is collected are dropped.
	 */
	static final class DeviceSelectListener implements DeviceSelectDialog.OnSelectListener {
		private WeakReference<TransferSessionActivity> activityRef;

		public DeviceSelectListener(TransferSessionActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public final void onDevicesSelected(ArrayList<DeviceEvent> devices) {
			TransferSessionActivity activity = this.activityRef.get();
			if (activity != null) {
				activity.sendFilesTo(devices);
			}
		}

	}

	/**
	 * Manager callbacks reach the activity through a weak reference and are dropped once it has
	 * been collected.
	 */
	static final class PeerEventListener implements TransferManager.PeerListener {
		private WeakReference<TransferSessionActivity> activityRef;

		public PeerEventListener(TransferSessionActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public final void onPeerJoined(DeviceEvent peer) {
			TransferSessionActivity activity = this.activityRef.get();
			if (activity != null) {
				activity.addStatusMessage(activity.getString(R.string.tshare_transferring_tip_text_when_someone_joined, new Object[]{peer.name}));
				activity.updateTitleCount(activity.transferManager.peerCount);
			}
		}

		@Override
		public final void onPeerLeft(DeviceEvent peer) {
			TransferSessionActivity activity = this.activityRef.get();
			if (activity != null) {
				activity.radarView.removeDevice(peer);
				activity.addStatusMessage(activity.getString(R.string.tshare_home_remote_left_the_connect_text, new Object[]{peer.name}));
				activity.updateTitleCount(activity.transferManager.peerCount);
				activity.removeOthersApkView(peer);
				activity.handler.postDelayed(new TransferSessionActivity$31(activity), 3000L);
			}
		}

		@Override
		public final void onChatReceived(ChatReceived response) {
			TransferSessionActivity activity = this.activityRef.get();
			if (activity == null) {
				return;
			}

			// Chat messages arrive on a manager thread and are handed to the UI thread unless the
			// activity is finishing.
			if (!activity.isFinishing()) {
				activity.runOnUiThread(new TransferSessionActivity$33(activity, response));
			}

		}

	}
}
