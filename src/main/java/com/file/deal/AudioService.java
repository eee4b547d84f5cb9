/*
 * Owns the MediaPlayer behind the audio window and the ongoing notification that controls it.
 * Binding creates the player with listeners that start playback once it is prepared, and that stop
 * the service and broadcast a_p_c on error or completion. AudioPlayActivity loads tracks by
 * writing currentTrack and player directly through LocalBinder. The notification's play/pause and
 * close buttons come back through onStartCommand as service intents, which toggle or stop playback
 * and notify the window by local broadcast. When AppUtils reports a block reason, onCreate marks
 * the service disabled and binding, commands and teardown do nothing.
 */
package com.file.deal;

import unnamed.ViewUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import unnamed.AppUtils;
import unnamed.AudioInfo;
import unnamed.BitmapUtils;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.NotificationHelper;

public class AudioService extends Service {
    /**
     * Package-visible so AudioPlayActivity can reset and prepare it; null before the first bind
     * and after onDestroy.
     */
    MediaPlayer player;
    /**
     * Written by the activity before loading; its uri is compared to skip reloading the same
     * track.
     */
    AudioInfo currentTrack;
    private NotificationManager mNm;
    /**
     * Set in onCreate from the block check and read by onBind, onStartCommand and onDestroy.
     */
    private boolean disabled;

    @Override
    public IBinder onBind(Intent intent) {
        // With a null binder the activity never receives a service, so its audioService stays
        // null.
        if(disabled){
            return null;
        }
        // The player and its listeners are made once and reused by later bindings; the activity
        // switches tracks by resetting this same player.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts as soon as preparation finishes; a_p_s_a then lets the
                    // window read the duration and start its progress loop.
                    mp.start();
                    LocalBroadcastManager.getInstance(AudioService.this).sendBroadcast(new Intent("a_p_s_a"));
                    showNotification();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(AudioService.this.getApplicationContext(),
                            R.string.format_not_support, Toast.LENGTH_SHORT).show();
                    AudioService.this.stopSelf();
                    LocalBroadcastManager.getInstance(AudioService.this).sendBroadcast(new Intent("a_p_c"));
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A finished track closes both the service and the window; nothing loops or
                    // advances to another track.
                    AudioService.this.stopSelf();
                    LocalBroadcastManager.getInstance(AudioService.this).sendBroadcast(new Intent("a_p_c"));
                }
            });
        }

        if (mNm == null) {
            mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        return new LocalBinder();
    }

    final class LocalBinder extends Binder {
        AudioService getService() {
            return AudioService.this;
        }
    }

    /**
     * Returns 0 without a player; otherwise the duration in milliseconds from MediaPlayer, which
     * can be -1 when unknown.
     */
    final int getDuration() {
        if (player == null) { return 0; }

        return player.getDuration();
    }

    final int getPosition() {
        if (player != null) {
            int position = player.getCurrentPosition();
            int duration = player.getDuration();
            // Clamped so the seek bar never passes its max: position 61000 with duration 60000
            // returns 60000.
            if (position > duration) {
                return duration;
            }
            return position;
        }
        return 0;
    }

    /**
     * Rebuilds the whole notification from currentTrack and the playing state, and does nothing
     * until a track with a uri is set.
     */
    public final void showNotification() {
        if(currentTrack == null){
            return;
        }
        if(currentTrack.uri == null){
            return;
        }

        NotificationHelper.Builder builder = new NotificationHelper.Builder(AudioService.this);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.support_view_item_audio);
        Intent viewIntent = new Intent(this, AudioPlayActivity.class);
        viewIntent.setDataAndType(currentTrack.uri, "*/*");
        // Tapping the notification reopens AudioPlayActivity with the current uri;
        // FLAG_UPDATE_CURRENT makes the existing PendingIntent carry the latest uri.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setTextViewText(R.id.support_audio_tv_song_name, currentTrack.name);
        if (TextUtils.isEmpty(currentTrack.singer)) {
            remoteViews.setInt(R.id.support_audio_tv_singer, "setVisibility", View.GONE);
        } else {
            remoteViews.setTextViewText(R.id.support_audio_tv_singer, currentTrack.singer);
        }
        if (currentTrack.cover != null) {
            remoteViews.setImageViewBitmap(R.id.support_audio_img_cover, currentTrack.cover);
        } else {
            remoteViews.setImageViewResource(R.id.support_audio_img_cover, R.drawable.deal_ic_music);
        }

        Intent playIntent = new Intent(this, AudioService.class);
        playIntent.setAction("intent_play_stop_action");
        // The play/pause and close intents differ by action, so they stay separate PendingIntents
        // even though both use request code 0.
        PendingIntent playPendingIntent =
                PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.support_audio_img_play_stop, playPendingIntent);

        Bitmap ic_play_stop;
        // Both button icons are tinted bitmaps, and the play/pause one is picked from the current
        // state, so this method must run again after every play or pause.
        int color = this.getResources().getColor(R.color.notify_btn_color_black);
        if (isPlaying()) {
            ic_play_stop = ViewUtils.tintBitmap(this, R.drawable.deal_ic_pause, color);
            remoteViews.setImageViewBitmap(R.id.support_audio_img_play_stop, ic_play_stop);
        } else {
            ic_play_stop = ViewUtils.tintBitmap(this, R.drawable.deal_ic_play, color);
            remoteViews.setImageViewBitmap(R.id.support_audio_img_play_stop, ic_play_stop);
        }

        //close
        Bitmap ic_close = ViewUtils.tintBitmap(this, R.drawable.deal_ic_close, color);
        remoteViews.setImageViewBitmap(R.id.support_audio_img_exit, ic_close);
        Intent exitIntent = new Intent(this, AudioService.class);
        exitIntent.setAction("intent_exit_action");
        PendingIntent exitPendingIntent =
                PendingIntent.getService(this, 0, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.support_audio_img_exit, exitPendingIntent);

        builder.setSmallIcon(R.drawable.ic_explorer);
        builder.setFlag(2, true);
        builder.contentIntent = pendingIntent;
        builder.setContent(remoteViews);
        builder.bigContentView = remoteViews;
        Notification notification = builder.build();
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the service runs.
        notification.flags = (notification.flags | Notification.FLAG_ONGOING_EVENT);
        try{
            // Reusing id 10001 makes each call replace the shown notification in place; any
            // exception is caught and ignored.
            startForeground(10001, notification);
        }catch(Exception e){

        }
    }

    final boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }

        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A disabled service ignores notification commands.
        if(disabled){
            return super.onStartCommand(intent, flags, startId);
        }
        if(intent != null){
            final String action = intent.getAction();
            if (action != null) {
                // Intents without one of these two actions, such as the plain start from the
                // activity, fall through and do nothing.
                switch (action) {
                    case "intent_play_stop_action":
                        if (isPlaying()) {
                            pause();
                        } else {
                            play();
                        }
                        showNotification();
                        LocalBroadcastManager.getInstance(AudioService.this).sendBroadcast(new Intent("a_p_s"));
                        break;
                    case "intent_exit_action":
                        // a_p_c makes the open window close itself, which also releases the
                        // binding that keeps the service alive.
                        stopSelf();
                        LocalBroadcastManager.getInstance(AudioService.this).sendBroadcast(new Intent("a_p_c"));
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void play() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * pause is only called while playing, since MediaPlayer rejects it in other states.
     */
    final void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        if(disabled){
            super.onDestroy();
            return;
        }
        super.onDestroy();
        // After release the field is cleared, so getDuration, getPosition and isPlaying report 0
        // or false; stopForeground(true) also removes the notification.
        if (player != null) {
            player.release();
            player = null;
            try{
                stopForeground(true);
            }catch(Exception e){

            }
        }
    }

    @Override
    public void onCreate() {
         // A nonzero block reason stops the service right after creation and sets disabled for the
         // other callbacks.
         if (AppUtils.getBlockReason(this) != 0) {
            disabled = true;
               super.onCreate(); super.stopSelf();
            return;
        }
        super.onCreate();
    }
}
