/*
 * Plays the video at the launching intent's data URI with the standard media controls and closes
 * the screen when playback completes. The playback position is kept across pause and resume:
 * onPause stores it and pauses, and onResume seeks back to it and starts again.
 */
package com.file.deal;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plain player screen: plays the intent's video in a VideoView with the standard controls. */
public class VideoPlayActivity extends Activity {
    private VideoView videoView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before pausing so that the seek in onResume returns to the same spot; on the first
        // resume after onCreate it is still 0.
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(position);
        videoView.start();
    }
}
