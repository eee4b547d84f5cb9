/*
 * Shows a modal scan-progress dialog with a looping magnifier animation, a progress bar fed by the
 * shared ScanProgressController, and a list that ticks off rubbish categories on timed handler
 * messages. The constructor subscribes the dialog to controller progress, and show registers a
 * local receiver for "action_scan_completed". That broadcast marks every category loaded and fills
 * the bar. Unless the exit confirmation is open, it then dismisses after 300 ms and calls the
 * FinishListener. The cancel button and back both open that confirmation. Its OK pauses the scan,
 * resets the controller and dismisses. Its Cancel dismisses only if the scan finished meanwhile.
 */
package unnamed;

import android.support.v4.content.LocalBroadcastManager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import com.belvoto.transfer.widget.LevelProgressBar;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AnalysingDialog extends BaseDialog implements View.OnClickListener, ScanProgressController.ProgressListener {
    /**
     * Cast to Activity by the completion receiver, so the dialog must be built with an Activity
     * context.
     */
    public Context context;
    public ScanProgressController cleanManager;
    public ScanCompleteReceiver scanReceiver;
    public final ImageView magnifier;
    public AnalysingDialog.FinishListener onFinishListener;
    /**
     * Set once the completion broadcast has been handled, which stops a second broadcast from
     * being processed; onProgress clears it again for any value below 1.
     */
    private boolean finished;
    /**
     * Cleared in show and set again when completion is handled.
     */
    private boolean idle = true;
    /**
     * Built lazily on the first cancel and reused for later ones.
     */
    private SimpleDialog exitDialog;
    private final LevelProgressBar progressBar;
    private RecyclerView list;

    public AnalysingDialog(Context context) {
        super(context);

        this.context = context;

        Resources resources = context.getResources();

        setContentView(R.layout.disk_clean_analysing_dialog);

        View cancelButton = findViewById(R.id.rl_cancel_but);

        list = (RecyclerView) findViewById(R.id.rl_list_view);
        progressBar = (LevelProgressBar) findViewById(cn.tranpus.R.id.progress_bar);
        progressBar.setColors(resources.getColor(R.color.color_00ffffff), resources.getColor(R.color.color_7fcafff0));

        MagnifierDrawable magnifierDrawable = new MagnifierDrawable(context);
        magnifier = (ImageView) this.findViewById(R.id.magnifier);
        magnifier.setImageDrawable(magnifierDrawable);
        // start the looping magnifier animation unless it is already running
        if (magnifierDrawable.animator == null || !magnifierDrawable.animator.isRunning()) {
            int iconHeight = magnifierDrawable.icon.getIntrinsicHeight();
            float topPercent = magnifierDrawable.topOffset * 100.0F;
            float height = iconHeight;
            // Animates an integer percentage of the icon height from topOffset*100/height to
            // (height-bottomOffset)*100/height. With a 100 px icon, topOffset 10 and bottomOffset
            // 20, it runs from 10 to 80.
            magnifierDrawable.animator = ValueAnimator.ofInt((int) (topPercent / height),
                    (int) ((height - magnifierDrawable.bottomOffset) * 100.0F / height));
            magnifierDrawable.animator.setDuration(1200L);
            // A repeat count of -1 is ValueAnimator.INFINITE, so each 1.2 s pass repeats until the
            // animator is cancelled.
            magnifierDrawable.animator.setRepeatCount(-1);
            magnifierDrawable.animator.setInterpolator(new AccelerateDecelerateInterpolator());
            magnifierDrawable.animator.addUpdateListener(new MagnifierDrawable.UpdateListener(magnifierDrawable));
            magnifierDrawable.animator.addListener(new MagnifierDrawable.LoopListener(magnifierDrawable));
            magnifierDrawable.animator.start();
        }

        list.setItemAnimator(new ScanItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        this.cleanManager = ScanProgressController.getInstance(getContext().getApplicationContext());
        // Progress values then arrive through onProgress; the listener set is a HashSet, so adding
        // the same dialog twice has no effect.
        this.cleanManager.listeners.add(this);

        cancelButton.setOnClickListener(this);

        // Outside taps do nothing, so the only ways to leave are the confirmation and a finished
        // scan.
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        super.show();
        if (idle) {
            idle = false;
        }
        if (list != null) {
            // A fresh adapter on each show restarts the staged reveal, because the adapter's
            // constructor schedules its first step.
            list.setAdapter(new AnalysingDialog.ScanTypeAdapter(getContext()));
        }
        if (progressBar != null) {
            progressBar.setProgress(0.0F);
        }
        // The null check registers the receiver once per dialog instance, so repeated show calls
        // do not add duplicates.
        if (scanReceiver == null) {
            scanReceiver = new AnalysingDialog.ScanCompleteReceiver();
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(scanReceiver, new IntentFilter("action_scan_completed"));
        }

        UsageReporter.logShow("analyse_result_ui", "scan_window", null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_cancel_but) {
            showExitConfirm();
        }
    }

    private void showExitConfirm() {
        UsageReporter.logClick("stop_analyse_btn", "scan_window", null, null);
        if (exitDialog == null) {
            exitDialog = new SimpleDialog(getContext());
            exitDialog
                    .setTitleText(R.string.tips)
                    .setContent(R.string.exit_scan_disk_hit)
                    .setLeftButton(cn.tranpus.R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If completion arrived while this confirmation was open, the receiver
                            // skipped dismissing, so this button finishes the job.
                            if (finished) {
                                dismissDelayed();
                            }
                            UsageReporter.logClick("cancel_stop_analyse_btn", "tip_window", null, null);
                        }
                    })
                    .setRightButton(cn.tranpus.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UsageReporter.logClick("confirm_stop_analyse_btn", "tip_window", null, null);
                            // Pausing first keeps CleanScanManager from publishing this scan's
                            // result. The controller reset then cancels its animators and handler
                            // messages. dismiss here bypasses onFinishListener.
                            CleanScanManager.getInstance(context).pauseScan();
                            cleanManager.reset();
                            dismiss();
                        }
                    });
        }

        DialogManager2.show(exitDialog);
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    private void dismissDelayed() {
        // Keeps the full bar and ticked list visible for 300 ms; the continuation runs on the UI
        // thread. The isShowing check stops a second dismiss and a second onFinish if the dialog
        // has already closed.
        Task.delay(300L).onSuccess(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                if (isShowing()) {
                    dismiss();
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onProgress(float progress) {
        // Exactly 1 leaves finished unchanged, while any lower value re-arms the completion
        // receiver.
        if (progress < 1.0F) {
            finished = false;
        }

        progressBar.setProgress(progress);
    }

    public interface FinishListener {
        void onFinish();
    }

    /**
     * Handles the completion broadcast, which ScanProgressController sends when its animation ends
     * and CleanScanManager sends when it has no listener.
     */
    public final class ScanCompleteReceiver extends BroadcastReceiver {
        ScanCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!finished) {
                idle = true;
                finished = true;
                progressBar.setProgress(1.0F);
                // If the host Activity is finishing, or destroyed on API 17+, only the bar is
                // filled; the list and dismissal are left untouched.
                if (AnalysingDialog.this.context == null || ((Activity) AnalysingDialog.this.context).isFinishing())
                    return;
                if (Build.VERSION.SDK_INT >= 17) {
                    if (((Activity) AnalysingDialog.this.context).isDestroyed())
                        return;
                }
                if (list != null) {
                    AnalysingDialog.ScanTypeAdapter adapter = (AnalysingDialog.ScanTypeAdapter) list.getAdapter();
                    if (adapter != null) {
                        // Stops pending reveal and remove steps so the timer cannot change the
                        // list after every row is marked loaded; the null token clears both
                        // message codes.
                        adapter.handler.removeMessages(0);
                        adapter.handler.removeMessages(1);
                        adapter.handler.removeCallbacksAndMessages(null);
                        Iterator<ScanTypeAdapter.ScanType> iterator = adapter.types.iterator();

                        while (iterator.hasNext()) {
                            ScanTypeAdapter.ScanType type = iterator.next();
                            type.loaded = true;
                        }

                        adapter.notifyDataSetChanged();
                    }
                }

                // While the confirmation is showing, dismissal is left to that dialog's Cancel
                // button.
                if (exitDialog == null || !exitDialog.isShowing()) {
                    dismissDelayed();
                }
            }
        }
    }

    /**
     * Holds one row per entry of RubbishTypes.labelResIds, each starting with a spinning icon.
     * Messages with what 0 tick a row as loaded, and messages with what 1 remove a row.
     */
    static final class ScanTypeAdapter extends RecyclerView.Adapter implements Handler.Callback {
        List<ScanType> types;
        private final int advanceWhat = 0;
        private final int removeWhat = 1;
        ActivityHandler handler = ActivityHandler.create(this);
        private LayoutInflater inflater;

        ScanTypeAdapter(Context context) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int[] ids = RubbishTypes.labelResIds;
            this.types = new ArrayList(ids.length);
            int count = ids.length;

            for (int i = 0; i < count; ++i) {
                int id = ids[i];
                this.types.add(new ScanType(id));
            }

            // The first row is ticked one second after the adapter is created.
            this.scheduleMessage(0, 1000);
        }

        private void scheduleMessage(int index, int delayInMillis) {
            Message m = this.handler.obtainMessage();
            // Always posts an advance step, with the row index carried in arg1.
            m.what = 0;
            m.arg1 = index;
            this.handler.sendMessageDelayed(m, (long) delayInMillis);
        }

        @Override
        public int getItemCount() {
            return this.types.size();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // A step whose index has fallen past the end of the list, for example after removals,
            // is ignored.
            if (msg.arg1 >= this.types.size()) {
                return false;
            } else {
                if (msg.what == 0) {
                    this.types.get(msg.arg1).loaded = true;
                    this.notifyDataSetChanged();
                    // The size is checked at the moment of each step. With 5 rows, row 0 is ticked
                    // and removed three times, leaving 3 rows. The index then advances: row 0 is
                    // ticked, then row 1, and the chain stops at index 2, so the final row waits
                    // for the completion broadcast. Each removal at 500 ms runs before the next
                    // advance at 1 to 2 s, so the index stays valid.
                    if (this.types != null && this.types.size() > 3) {
                        int index = msg.arg1;
                        Message removeMsg = this.handler.obtainMessage();
                        removeMsg.what = 1;
                        removeMsg.arg1 = index;
                        this.handler.sendMessageDelayed(removeMsg, 500L);
                    } else {
                        ++msg.arg1;
                    }

                    if (msg.arg1 != this.types.size() - 1) {
                        // Random delay between 1000 and 1999 ms.
                        int delay = 1000 + (int) (Math.random() * 1000.0D);
                        this.scheduleMessage(msg.arg1, delay);
                    }
                } else if (msg.what == 1) {
                    this.types.remove(msg.arg1);
                    // A single-item removal notification, so the item animator can animate it.
                    this.notifyItemRangeRemoved(msg.arg1, 1);
                }

                return false;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScanTypeHolder(this.inflater.inflate(R.layout.item_scan_type_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            AnalysingDialog.ScanTypeAdapter.ScanTypeHolder holder = (AnalysingDialog.ScanTypeAdapter.ScanTypeHolder) vh;
            ScanType rubbish = this.types.get(position);
            holder.title.setText(rubbish.labelRes);
            if (rubbish.loaded) {
                // Rows already ticked drop the spinner and show the ok icon. Unticked rows
                // reattach the spinner if a recycled holder has lost it.
                if (holder.stateIcon.getAnimation() != null) {
                    holder.stateIcon.clearAnimation();
                }

                holder.stateIcon.setImageResource(R.drawable.scan_disk_ok);
            } else {
                holder.stateIcon.setImageResource(R.drawable.scan_disk_loading);
                if (holder.stateIcon.getAnimation() == null) {
                    holder.stateIcon.setAnimation(holder.loadingAnim);
                }
            }

        }

        final class ScanTypeHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView stateIcon;
            Animation loadingAnim;

            public ScanTypeHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.iv_title);
                stateIcon = (ImageView) itemView.findViewById(R.id.rl_state);
                // Each holder loads its own Animation instance, so rows spin independently.
                loadingAnim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotate_loading_anim);
                stateIcon.setAnimation(loadingAnim);
            }
        }

        final class ScanType {
            int labelRes;
            boolean loaded;

            ScanType(int nameRes) {
                this.labelRes = nameRes;
            }
        }
    }
}
