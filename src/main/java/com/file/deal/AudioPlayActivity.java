/*
 * Shows a full-width, content-height player window for one audio track and drives playback through
 * a bound AudioService. handleIntent reads the track info from the intent's data and fills the
 * title, singer and cover. On its first call it also registers a local broadcast receiver and
 * binds and starts the service. The connection callback either resumes the service's current track
 * or resets the player onto the new one. The service answers with local broadcasts that sync the
 * play icon, start the once-a-second progress loop in PlayHandler, or close the window, while the
 * buttons and seek bar call into the same service instance once it is bound.
 */
package com.file.deal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.AudioInfo;
import android.support.v4.content.ContextCompat;
import unnamed.EventDispatcher;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.MediaInfoUtils;
import unnamed.TimeFormatter;

/**
 * ui for audio.
 */
public class AudioPlayActivity extends Activity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // view
    private ImageView coverImage;
    private TextView songName;
    private TextView singerName;
    private ImageView playButton;
    private ImageView exitButton;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    /**
     * Created once in handleIntent; being non-null also means bindService was called, which is
     * what onDestroy checks before unbinding.
     */
    private ServiceConnection serviceConnection;
    /**
     * Registered with LocalBroadcastManager on the first handleIntent call and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * The track from the latest intent, loaded by the service connection.
     */
    private AudioInfo pendingSong;

    /**
     * Set only when the binding connects, so clicks, seeks, broadcasts and handler ticks that
     * arrive earlier find it null and do nothing.
     */
    private AudioService audioService;

    /**
     * Message code 10 refreshes the seek bar and time text and reposts itself after one second
     * while a service is bound.
     */
    private final PlayHandler handler = new PlayHandler(this);

    /**
     * Set when onCreate returns early, so onDestroy skips unbinding and unregistering for an
     * activity whose views and listeners were never set up.
     */
    private boolean aborted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // stop early when the activity may not be shown
        boolean promoted = ActivityGuard.isGuardEnabled(getApplicationContext());
        getIntent();
        // Each early return still calls super.onCreate, which Activity requires before leaving
        // onCreate; aborted then tells onDestroy to do nothing else.
        if (!ActivityGuard.canStart(promoted, getClass().getName())) {
            aborted = true; super.onCreate(savedInstanceState); return;
        }
        getIntent();
        if (!ActivityGuard.canCreate(promoted, getClass().getName())) {
            aborted = true; super.onCreate(savedInstanceState); return;
        }
        // A nonzero block reason also finishes the activity at once, unlike the two guard checks
        // above, which return without setting any content.
        if (AppUtils.getBlockReason(this) != 0) {
            aborted = true; super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);

        // The window spans the full width but takes only the height its layout needs, instead of
        // filling the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(lp.width, lp.height);

        coverImage = findViewById(R.id.support_audio_img_cover);
        songName = findViewById(R.id.support_audio_tv_song_name);
        singerName = findViewById(R.id.support_audio_tv_singer);
        playButton = findViewById(R.id.support_audio_img_play_stop);
        exitButton = findViewById(R.id.support_audio_img_exit);
        progressBar = findViewById(R.id.support_audio_skbar_progress);
        currentTimeText = findViewById(R.id.support_audio_tv_current_progress);
        totalTimeText = findViewById(R.id.support_audio_tv_total_progress);

        View flag = findViewById(R.id.support_audio_img_flag);
        flag.setVisibility(View.GONE);

        playButton.setBackgroundResource(R.drawable.support_selector_circle_bg_green);
        exitButton.setBackgroundResource(R.drawable.support_selector_circle_ring_bg_grey);

        // Sends an event bundle keyed name_s to EventDispatcher each time the player window is
        // created.
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "file_deal_audio");
        EventDispatcher.sendFileDeal(bundle);

        playButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);

        // The launching intent goes through the same path as intents later delivered to
        // onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the system delivers a new intent to this instance, the new track replaces the shown
        // one without recreating the activity.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A null intent leaves the current track, UI and binding unchanged.
        if (intent == null) { return; }

        // pendingSong is overwritten before any binding work, so the connection callback always
        // loads the most recently requested track.
        final AudioInfo songInfo = MediaInfoUtils.getSongInfo(this, intent.getData());
        pendingSong = songInfo;
        songName.setText(songInfo.name);
        // An empty or null singer hides that row instead of showing blank text.
        if (TextUtils.isEmpty(songInfo.singer)) {
            singerName.setVisibility(View.GONE);
        } else {
            singerName.setText(songInfo.singer);
        }
        // A null cover keeps whatever image the view already shows.
        if (songInfo.cover != null) {
            coverImage.setImageBitmap(songInfo.cover);
        }

        // The receiver and the service connection are made only on the first call. Later intents
        // refresh the title, singer and cover, and load the new track once the service is bound.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) { return; }

                    final String action = intent.getAction();
                    // The service sends a_p_s after a play/pause toggle from the notification, so
                    // only the icon is synced to the service state here.
                    if (TextUtils.equals("a_p_s", action)) {
                        if (audioService != null) {
                            if (audioService.isPlaying()) {
                                playButton.setImageResource(R.drawable.deal_ic_pause);
                            } else {
                                playButton.setImageResource(R.drawable.deal_ic_play);
                            }
                        }
                    } else if (TextUtils.equals("a_p_c", action)) {
                        // a_p_c comes from the service on exit, playback error, track completion
                        // or a failed load, and closes this window.
                        closePlayer();
                    } else if (TextUtils.equals("a_p_s_a", action)) {
                        // a_p_s_a follows a track start; the bar's max becomes the duration in
                        // milliseconds, and removing pending ticks before posting a new one keeps
                        // a single progress loop running.
                        if (audioService != null) {
                            progressBar.setMax(audioService.getDuration());
                            totalTimeText.setText(TimeFormatter.formatDuration(audioService.getDuration()));
                            handler.removeMessages(10);
                            handler.sendEmptyMessageDelayed(10, 0);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("a_p_s");
            filter.addAction("a_p_c");
            filter.addAction("a_p_s_a");
            // Local broadcasts stay inside this app, which is where AudioService sends them.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        }

        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // A null binder comes from the manual re-call at the end of handleIntent; the
                    // service already stored in the field is then reused.
                    if (service != null) {
                        audioService = ((AudioService.LocalBinder) service).getService();
                    }

                    if (audioService != null) {
                        AudioService audioService = AudioPlayActivity.this.audioService;
                        AudioInfo songInfo = pendingSong;
                        // A track without a uri is not loaded, and the service keeps whatever it
                        // was playing.
                        if (songInfo.uri == null) { return; }

                        //same data
                        if (audioService.currentTrack != null
                                && songInfo.uri.equals(audioService.currentTrack.uri)) {
                            // Same uri as the service's current track: resume instead of
                            // reloading, then broadcast a_p_s_a so this window rebuilds its seek
                            // bar and progress loop.
                            if (audioService.player != null) {
                                audioService.player.start();
                            }

                            LocalBroadcastManager.getInstance(audioService).sendBroadcast(new Intent("a_p_s_a"));
                            audioService.showNotification();
                            return;
                        }

                        //other data, reset player and set data source
                        try {
                            // currentTrack is set first so the notification built after
                            // preparation describes the new track; reset returns the player to the
                            // idle state that setDataSource requires after a previous track.
                            audioService.currentTrack = songInfo;
                            if (audioService.player != null) {
                                audioService.player.reset();
                                audioService.player.setDataSource(audioService, songInfo.uri);
                                audioService.player.prepare();
                            }
                        } catch (IOException e) {
                            // An unreadable source shows a toast, stops the service and broadcasts
                            // a_p_c, which closes this window through the receiver.
                            android.widget.Toast.makeText(audioService.getApplicationContext(),
                                    R.string.format_not_support, android.widget.Toast.LENGTH_SHORT).show();
                            audioService.stopSelf();
                            LocalBroadcastManager.getInstance(audioService).sendBroadcast(new Intent("a_p_c"));
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) { }
            };
            // bindService with BIND_AUTO_CREATE creates the service and its player; startService
            // also marks it started, so it keeps running after this activity unbinds until
            // stopSelf.
            Intent serviceIntent = new Intent(this, AudioService.class);
            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
            startService(serviceIntent);
        } else if (audioService != null) {
            // Already bound: rerun the connection logic with null arguments so the new pendingSong
            // is loaded into the existing service.
            serviceConnection.onServiceConnected(null, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.support_audio_img_exit) {
            closePlayer();
        } else if (id == R.id.support_audio_img_play_stop) {
            if (audioService == null) { return; }

            // The icon is chosen from the state before toggling: while playing, the play icon is
            // shown because playback is about to pause.
            if (audioService.isPlaying()) {
                ((ImageView) v).setImageResource(R.drawable.deal_ic_play);
                if (audioService != null) {
                    audioService.pause();
                }
            } else {
                ((ImageView) v).setImageResource(R.drawable.deal_ic_pause);
                if (audioService != null) {
                    audioService.play();
                }
            }

            // The notification is rebuilt so its play/pause button matches the new state.
            audioService.showNotification();
        }
    }

    @Override
    protected void onDestroy() {
        // An aborted create never bound, registered or posted anything, so there is nothing to
        // release.
        if (aborted) { super.onDestroy(); return; }

        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        // Clears pending progress ticks so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);

        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * Used by the exit button and the a_p_c broadcast; a service that is still bound is only
     * destroyed after onDestroy unbinds it.
     */
    private void closePlayer() {
        handler.removeCallbacksAndMessages(null);
        if (audioService != null) {
            audioService.stopSelf();
        }
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from PlayHandler arrive with fromUser false
        // and are ignored here.
        if (fromUser && audioService != null) {
            AudioService service = audioService;
            if (service.player != null) {
                service.player.seekTo(progress);
            }
            currentTimeText.setText(TimeFormatter.formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The thumb uses the pressed drawable while the bar is touched, and onStopTrackingTouch
        // restores the normal one.
        progressBar.setThumb(ContextCompat.getDrawable(this, R.drawable.deal_ic_press_oval));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressBar.setThumb(ContextCompat.getDrawable(this, R.drawable.deal_ic_normal_oval));
    }

    /**
     * Holds the activity weakly so queued messages don't keep a destroyed activity reachable.
     */
    static final class PlayHandler extends Handler {

        private final WeakReference<AudioPlayActivity> activityRef;

        private PlayHandler(AudioPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayActivity activity = activityRef.get();
            // Ticks stop for good once the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) { return; }

            if (msg.what == 10) {
                if (activity.audioService != null) {
                    // Example: at position 65000 ms the bar moves to 65000 of its duration max and
                    // the formatted time is shown, then the next tick is queued 1000 ms later;
                    // with no service the loop stops until a_p_s_a restarts it.
                    activity.progressBar.setProgress(activity.audioService.getPosition());
                    activity.currentTimeText.setText(TimeFormatter.formatDuration(activity.audioService.getPosition()));
                    activity.handler.sendEmptyMessageDelayed(10, 1000);
                }
            }
        }
    }

}
