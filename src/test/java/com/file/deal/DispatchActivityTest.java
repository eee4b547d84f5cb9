/*
 * Checks that opening a media file from the explorer reaches the right player through
 * DispatchActivity. dispatch chains hops through the shadow application's started-activity queue:
 * the explorer's open request, DispatchActivity built from it, then the player intent it starts,
 * which is returned. The audio test registers a real AudioService binder for bindService, so the
 * screen and the test share one service instance. Screen clicks, seek events and notification
 * commands sent through startCommand are then checked against that service's state.
 */
package com.file.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.Tap;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import unnamed.CategoryPagesTest;
import unnamed.FileOpener;

/** A file opened through FileOpener goes through DispatchActivity to the audio or the video player. */
@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
    }

    /** Opens the file as the explorer does and returns the player intent DispatchActivity starts. */
    private Intent dispatch(File file) throws Exception {
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        FileOpener.openFile(explorer, file.getPath());
        // Each getNextStartedActivity call consumes one queued start, so this must come right
        // after openFile to take the intent addressed to DispatchActivity.
        Robolectric.buildActivity(DispatchActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Tap.allow();
        // Returns the next queued start, which both tests expect to name a player class.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void audioPlaysPausesSeeksAndObeysItsNotification() throws Exception {
        File song = CategoryPagesTest.put("Music/one.mp3", CategoryPagesTest.mp3("Song One", "Alpha"));
        Intent play = dispatch(song);
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        // The system binds the player screen to its service.
        ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class, play).create();
        AudioService service = controller.get();
        // Registers this service's binder for the AudioService component, so the player screen's
        // bind reaches this same instance and the test can query isPlaying and getPosition
        // directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(play));
        ActivityController<AudioPlayActivity> player = Robolectric.buildActivity(AudioPlayActivity.class, play).setup();
        AudioPlayActivity screen = player.get();
        // Lets the bind callback and the work posted to the main looper run before the labels are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Song One", ((TextView) screen.findViewById(R.id.support_audio_tv_song_name)).getText().toString());
        assertEquals("Alpha", ((TextView) screen.findViewById(R.id.support_audio_tv_singer)).getText().toString());
        assertTrue(service.isPlaying());
        // The total length label shows minutes and seconds; the fixture track is expected to show
        // 01:00.
        assertEquals("01:00", ((TextView) screen.findViewById(R.id.support_audio_tv_total_progress)).getText().toString());
        // The foreground notification must use the audio item layout, checked through its
        // RemoteViews layout id.
        assertEquals(R.layout.support_view_item_audio, shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());

        screen.findViewById(R.id.support_audio_img_play_stop).performClick();
        assertFalse(service.isPlaying());
        SeekBar bar = (SeekBar) screen.findViewById(R.id.support_audio_skbar_progress);
        // Calls the seek listener directly, as a user drag would (fromUser true). Progress is in
        // milliseconds, so 30000 must come back as position 30000 once the looper has run.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        ShadowLooper.idleMainLooper();
        assertEquals(30000, service.getPosition());

        // The notification's play/pause button.
        controller.withIntent(new Intent(app, AudioService.class).setAction("intent_play_stop_action")).startCommand(0, 1);
        // The play/pause action sent to the service resumes the playback that the screen button
        // paused earlier.
        assertTrue(service.isPlaying());

        // A second song opened while the player runs is loaded in place of the first.
        Intent next = new Intent(play).setData(Uri.fromFile(CategoryPagesTest.put("Music/two.mp3", CategoryPagesTest.mp3("Song Two", "Beta"))));
        // Delivers the new song through onNewIntent on the running screen instead of building a
        // second player.
        player.newIntent(next);
        ShadowLooper.idleMainLooper();
        assertEquals("Song Two", ((TextView) screen.findViewById(R.id.support_audio_tv_song_name)).getText().toString());
        // The service's current track must now hold the second file's Uri, so the screen passed
        // the new data on to the service.
        assertEquals(next.getData(), service.currentTrack.uri);
        assertTrue(service.isPlaying());

        // The notification's close button.
        controller.withIntent(new Intent(app, AudioService.class).setAction("intent_exit_action")).startCommand(0, 2);
        // The exit command uses start id 2, distinct from the earlier command's 1. Idling lets the
        // service stop itself and the screen react before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoPlays() throws Exception {
        // The clip is 64 zero bytes; the assertions only look at the path handed to the VideoView
        // and at its state.
        File clip = CategoryPagesTest.put("Movies/clip.mp4", new byte[64]);
        Intent play = dispatch(clip);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        assertEquals(clip.toURI().getPath(), android.net.Uri.parse(video.getVideoURIString()).getPath());
        // START means start() was called on the VideoView after its URI was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
