/*
 * Runs the transfer home screen, which sends users to send, receive, web-share or history screens,
 * each behind a consent request. onCreate may stop early after two guard checks or a non-zero
 * block reason; it then sets `blocked`, so onDestroy does only the base teardown. On a full start
 * it starts the hotspot controller and the update service and registers a local broadcast
 * receiver. When that receiver asks for the rate-us dialog while the screen is not resumed,
 * `rateUsPending` defers the dialog to the next onResume. `pollTask` starts the hotspot controller
 * again shortly after every resume.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.filemanager.common.view.widget.TitleBar;
import com.misaza.maxwell.ui.WebTransferActivity;
import com.belvoto.transfer.service.UpdateService;
import com.wonderdev.loxo.R;

import common.widget.NewGuideView;

import unnamed.AppUtils;
import unnamed.ActivityGuard;
import unnamed.ConsentManager;
import unnamed.BaseTask;
import unnamed.SimpleDialog;
import unnamed.PressTouchListener;
import unnamed.DialogManager2;
import unnamed.ScanCache;
import unnamed.FileOpener;
import unnamed.ShortcutHelper;
import unnamed.ViewUtils;
import unnamed.DialogCallback;
import unnamed.UsageReporter;
import unnamed.EventTracker;
import unnamed.TaskGate;
import unnamed.ClickThrottle;
import unnamed.TaskHolder;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.ImageLoader2;
import unnamed.MarketLauncher;
import unnamed.HistoryActivity;
import unnamed.DeviceUtils;
import unnamed.PrefsUtil;
import unnamed.HotspotController;

public class TransferMainActivity extends BaseActivity implements NewGuideView.Callback {
  private static final String ACTION_SHOW_RATE_US_DIALOG = "com.belvoto.intent.action.show_rate_us_dialog";
  private static final String ACTION_SHOW_SHARE_SPEED_DIALOG = "com.belvoto.intent.action.show_share_speed_dialog";

  /**
   * Set by each early return in onCreate. onDestroy then skips stopping the hotspot, unregistering
   * the receiver and the other releases, because onCreate never reached them.
   */
  private boolean blocked;
  private TaskHolder handler = new TaskHolder<>(this);
  private SimpleDialog dataDialog;
  /**
   * Written by ShareReceiver when a rate-us broadcast arrives while the activity is not resumed.
   * onResume reads it and clears it before posting the dialog.
   */
  private boolean rateUsPending;
  private Dialog rateUsDialog;
  private ShareReceiver receiver;

  /**
   * Posted by onResume with a 2000 ms delay. It calls start on the same HotspotController
   * singleton that onCreate starts.
   */
  private Runnable pollTask = new Runnable() {
    @Override
    public final void run() {
      HotspotController.getInstance().start(appContext);
    }
  };

  @Override
  public void onCreate(Bundle savedInstance) {
    boolean guardOk = ActivityGuard.isGuardEnabled(getApplicationContext());
    getIntent();

    // super.onCreate is still called on this path because Android requires every Activity.onCreate
    // to call through. Unlike the block-reason branch below, this branch returns without
    // finishing.
    if (!ActivityGuard.canStart(guardOk, getClass().getName())) {
      blocked = true;
      super.onCreate(savedInstance);
      return;
    }

    getIntent();
    if (!ActivityGuard.canCreate(guardOk, getClass().getName())) {
      blocked = true;
      super.onCreate(savedInstance);
      return;
    }

    // Any non-zero state means this screen must not be shown
    if (AppUtils.getBlockReason(this) != 0) {
      // The activity closes right away here, and `blocked` makes its onDestroy skip the teardown.
      blocked = true;
      super.onCreate(savedInstance);
      super.finish();
      return;
    }

    super.onCreate(savedInstance);
    setContentView(R.layout.act_new_main);

    findViewById(cn.tranpus.R.id.ivBack).setOnClickListener(this);

    View webShareCard = findViewById(R.id.rl_like_computer);
    // The three views share one listener instance for touch handling. Their clicks are routed
    // separately to onClick.
    PressTouchListener floatAnimListener = new PressTouchListener();

    View senderBtn = findViewById(R.id.ivSender);
    View receiverBtn = findViewById(R.id.ivReceiver);

    receiverBtn.setOnTouchListener(floatAnimListener);
    senderBtn.setOnTouchListener(floatAnimListener);
    webShareCard.setOnTouchListener(floatAnimListener);

    webShareCard.setOnClickListener(this);
    receiverBtn.setOnClickListener(this);
    senderBtn.setOnClickListener(this);

    // Create history button (top-right action bar)
    ImageView historyBtn = new ImageView(this);
    historyBtn.setId(R.id.transfer_history_id);
    historyBtn.setBackgroundResource(cn.tranpus.R.drawable.bg_clickable_view);
    historyBtn.setImageResource(R.drawable.icon_sidebar_history);
    historyBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    // The title bar height is used for both width and height, so the history button is a square as
    // tall as the bar.
    int padding = (int) getResources().getDimension(cn.tranpus.R.dimen.title_bar_height);
    historyBtn.setLayoutParams(new ViewGroup.LayoutParams(padding, padding));
    historyBtn.setOnClickListener(this);

    TitleBar titleBar = (TitleBar) findViewById(R.id.rl_titleBar);
    titleBar.findViewById(cn.tranpus.R.id.ivBack).setOnClickListener(this);
    titleBar.setRightActionView(historyBtn);

    HotspotController hotspotCtrl = HotspotController.getInstance();
    // Balanced by stop in onDestroy. pollTask calls start again after each resume.
    hotspotCtrl.start(appContext);

    registerPersonalInfoReceiver();

    receiver = new ShareReceiver(this);
    IntentFilter filter = new IntentFilter(ACTION_SHOW_RATE_US_DIALOG);
    filter.addAction(ACTION_SHOW_SHARE_SPEED_DIALOG);
    // Registered on the application context's LocalBroadcastManager. onDestroy unregisters it only
    // when `receiver` is non-null, which holds only once this point is reached.
    LocalBroadcastManager.getInstance(this.appContext).registerReceiver(receiver, filter);

    startService(new Intent(this, UpdateService.class));
    // A ColorDrawable of 0 is fully transparent.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));

    ShortcutHelper.createTransferShortcut(this, false);
    reportSource();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent lets reportSource read the new launch's action and extras
    // instead of the first ones.
    setIntent(intent);
    reportSource();
  }

  /**
   * A shortcut launch reports "shortcut". Any other launch reports the "from_source" extra, which
   * is null when the caller did not set it.
   */
  private void reportSource() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }

    if (TextUtils.equals("shortcutFileTransferAction", intent.getAction())) {
      UsageReporter.report("turbo_transfer_ui", "shortcut", null);
      return;
    }

    String source = intent.getStringExtra("from_source");
    UsageReporter.report("turbo_transfer_ui", source, null);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Removing before posting keeps a single pending pollTask, so repeated resumes only restart
    // the 2000 ms countdown.
    handler.removeCallbacks(pollTask);
    handler.postDelayed(pollTask, 2000);

    if (rateUsPending) {
      rateUsPending = false;
      // The dialog is shown 100 ms after the resume, not during onResume itself.
      handler.postDelayed(new Runnable() {
        @Override
        public final void run() {
          showRateUsDialog();
        }
      }, 100);
    }
  }

  @Override
  protected void onDestroy() {
    if (blocked) {
      super.onDestroy();
      return;
    }

    super.onDestroy();

    // From here on, teardown undoes onCreate: it dismisses any open dialogs, stops the hotspot,
    // resets the scan cache, unregisters the receiver and releases the image loader.
    handler.release();

    if (rateUsDialog != null) {
      DialogManager2.dismiss(rateUsDialog);
      rateUsDialog = null;
    }

    if (dataDialog != null) {
      DialogManager2.dismiss(dataDialog);
      dataDialog = null;
    }

    HotspotController hotspotCtrl = HotspotController.getInstance();
    hotspotCtrl.stop(appContext);

    ScanCache.reset();

    if (receiver != null) {
      LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(receiver);
    }

    ImageLoader2.getInstance().release(appContext);
  }

  @Override
  public void onClick(View view) {
    // A throttled click is dropped before super.onClick, so the base class never sees it either.
    if (!ClickThrottle.allowClick()) {
      return;
    }
    super.onClick(view);

    int viewId = view.getId();
    // This chain does not return. Control goes on to the checks below, so ivBack also matches the
    // last check and calls onBackPressed after finish().
    if (viewId == R.id.shareNow) {
      PickTransferFileActivity.launch(this.appContext);
    } else if (viewId == cn.tranpus.R.id.ivBack) {
      finish();
    }

    if (viewId == R.id.ivSender) {
      EventTracker.logClick("send_btn");
      // With mobile data on, the user chooses between opening system settings, which starts no
      // transfer, and continuing the send anyway.
      if (DeviceUtils.isMobileDataEnabled(this)) {
        SimpleDialog dialog = new SimpleDialog(this);
        DialogManager2.show(dialog.setTitleText(R.string.turn_off_mobile_data)
                .setContent(R.string.turn_off_mobile_data_reason)
                .setRightButton(R.string.turn_off, new View.OnClickListener() {
                  @Override
                  public final void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                  }
                })
                .setLeftButton(R.string.continue_transfer, new View.OnClickListener() {
                  @Override
                  public final void onClick(View v) {
                    startTransfer(false);
                  }
                }));
        return;
      }
      startTransfer(false);
      return;
    }

    if (viewId == R.id.ivReceiver) {
      EventTracker.logClick("receive_btn");
      startTransfer(true);
      return;
    }

    if (viewId == R.id.rl_like_computer) {
      EventTracker.logClick("webshare_card");
      // Web share is gated by its own feature key. The screen opens in a new task, and a denial
      // does nothing.
      ConsentManager.requestFeature(this, null, "feature_mobile_u_disk", new BaseTask() {
        @Override
        protected final void onGranted() {
          Intent webShareIntent = new Intent(TransferMainActivity.this, WebTransferActivity.class);
          webShareIntent.putExtra("from_source", "turbo_transfer");
          webShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(webShareIntent);
        }

        @Override
        protected final void onDenied() {
        }
      });
      return;
    }

    if (viewId == R.id.transfer_history_id) {
      String entryId = "FM_105";
      String location = "MD_59";
      // History uses the same feature key as send and receive. The click is logged only after
      // consent is granted.
      ConsentManager.requestFeature(this, null, "feature_extreme_speed_transmission", new BaseTask() {
        @Override
        protected final void onGranted() {
          EventTracker.logClick("history_btn");
          Intent historyIntent = new Intent(TransferMainActivity.this.appContext, HistoryActivity.class);
          historyIntent.putExtra("from_source", "turbo_transfer_ui");
          startActivity(historyIntent);
        }

        @Override
        protected final void onDenied() {
        }
      });
      return;
    }

    if (viewId == cn.tranpus.R.id.ivBack) {
      onBackPressed();
    }
  }

  /**
   * Returns false when the activity is finishing or FileOpener gives no dialog. PrefsUtil records
   * the dialog as shown only when a dialog exists.
   */
  private boolean showRateUsDialog() {
    if (isFinishing()) {
      return false;
    }
    rateUsDialog = FileOpener.createDialog(this, new DialogCallback() {
      @Override
      public final void onConfirm() {
        // Confirming saves the current time in milliseconds under this key, then opens the market
        // and shows a toast.
        PrefsUtil.putLong(TransferMainActivity.this.appContext, "l_g_r_f_rd", System.currentTimeMillis());
        MarketLauncher.open(TransferMainActivity.this.appContext);
        ViewUtils.toastResource(TransferMainActivity.this.appContext, R.string.dialog_rate_us_content);
      }
    });

    if (rateUsDialog == null) {
      return false;
    }

    PrefsUtil.onRateUsShown(getApplicationContext());

    // Dismissal from any source also goes through DialogManager2 to keep its bookkeeping
    // consistent.
    rateUsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public final void onDismiss(DialogInterface dialog) {
        DialogManager2.dismiss(rateUsDialog);
      }
    });

    return true;
  }

  /**
   * Maps the flag to the "action" extra: true gives "receive" and false gives "send". The receive
   * button passes true, and both sender paths pass false.
   */
  private void startTransfer(final boolean receiving) {
    ConsentManager.requestFeature(this, null, "feature_extreme_speed_transmission", new BaseTask() {
      @Override
      protected final void onGranted() {
        Intent intent = new Intent(TransferMainActivity.this, TransferSessionActivity.class);
        intent.putExtra("action", receiving ? "receive" : "send");
        startActivity(intent);
      }

      @Override
      protected final void onDenied() {
      }
    });
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because Android
   * refuses to start an activity from a non-activity context without it.
   */
  public static void launch(Context context) {
    Intent intent = new Intent(context, TransferMainActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra("extra_double_back_exit", true);
    context.startActivity(intent);
  }

  @Override
  public final void onGuideClick() {
    startActivity(new Intent(appContext, WebShareTypeChooserActivity.class));
  }

  /**
   * Static, but holds a strong reference to the activity. It stays registered from onCreate until
   * onDestroy unregisters it.
   */
  static final class ShareReceiver extends BroadcastReceiver {
    private TransferMainActivity activity;

    public ShareReceiver(TransferMainActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      // If either the preference check or TaskGate refuses, the request is dropped outright and is
      // not deferred.
      if (TextUtils.equals(ACTION_SHOW_RATE_US_DIALOG, action)) {
        // Show now when in the foreground, otherwise defer until onResume
        if (PrefsUtil.shouldShowRateUs(activity.getApplicationContext()) && TaskGate.isAllowed(activity.appContext)) {
          if (activity.isResumed()) {
            activity.showRateUsDialog();
          } else {
            activity.rateUsPending = true;
          }
        }
        return;
      }

      if (TextUtils.equals(ACTION_SHOW_SHARE_SPEED_DIALOG, action)) {
        intent.getLongExtra("ts_extra_data", 0L);
      }
    }
  }
}
