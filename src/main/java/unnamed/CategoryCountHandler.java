/*
 * Shows per-category item counts for apps, videos, music and photos as badges on four views found
 * under a root view. Each nested Runnable computes one count, wraps it in an
 * AudioQuery.CountResult and sends it through messageHandler as a message with what 1 and a
 * category code in arg1. handleMessage reads such messages, stores the count in the matching
 * public field and updates that badge. The runnables only compute and post; they never touch a
 * view themselves.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvoto.transfer.utils.DiskScanner;
import com.wonderdev.loxo.R;

import common.widget.CircleKindPopView;

import java.util.HashSet;

public final class CategoryCountHandler implements Handler.Callback {

    private View rootView;
    private CircleKindPopView appCountView;

    private CircleKindPopView  videoCountView;
    private CircleKindPopView  musicCountView;
    private CircleKindPopView  photoCountView;

    /**
     * -1 marks a count that has not arrived yet; handleMessage replaces it with the real value.
     */
    public  int photoCount = -1;
    public  int appCount = -1;
    public  int videoCount = -1;
    public  int musicCount = -1;

    /**
     * Created with this object as its callback; the counter runnables post their results through
     * it.
     */
    public ActivityHandler messageHandler;

    public CategoryCountHandler(View root) {
        this.messageHandler = ActivityHandler.create(this);
        this.rootView = root;

        appCountView = (CircleKindPopView) rootView.findViewById(R.id.appCount);
        videoCountView = (CircleKindPopView) rootView.findViewById(R.id.videoCount);
        musicCountView = (CircleKindPopView) rootView.findViewById(R.id.musicCount);
        photoCountView  = (CircleKindPopView) rootView.findViewById(R.id.photoCount);

        // Every count is still -1 at this point, so each badge starts at 0 until a result arrives.
        appCountView.setPopCount((appCount < 0)?0:appCount);
        videoCountView.setPopCount((videoCount < 0)?0:videoCount);
        musicCountView.setPopCount((musicCount < 0)?0:musicCount);
        photoCountView.setPopCount((photoCount < 0)?0:photoCount);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1){
            AudioQuery.CountResult result = (AudioQuery.CountResult) msg.obj;
            int type = msg.arg1;
            int count = result.count;
            if(rootView != null) {
                // arg1: 100 videos, 200 music, 300 apps, 400 photos
                switch (type) {
                    case 200:
                        musicCount = count;
                        musicCountView.setPopCount(count);
                        break;
                    case 100:
                        videoCount = count;
                        videoCountView.setPopCount(count);
                        break;
                    case 400:
                        photoCount = count;
                        photoCountView.setPopCount(count);
                        break;
                    case 300:
                        appCount = count;
                        appCountView.setPopCount(count);
                        break;
                }
            }
            // Returns true for every what-1 message, even one with an unknown arg1 or a null root,
            // so such a message counts as handled. Any other what returns false and is left to the
            // Handler's own handling.
            return true;
        }
        return false;
    }

    /**
     * Counts music with AudioQuery.countMusic and posts the result with arg1 200; the badge itself
     * is updated in handleMessage.
     */
    public static final class MusicCounter implements Runnable {

        final Context context;

        public MusicCounter(CategoryCountHandler countHandler, Context context) {
            handler = countHandler;
            this.context = context;
        }

        @Override
        public void run() {
            handler.messageHandler.sendMessage(handler.messageHandler.obtainMessage(1,
                    200, 0, AudioQuery.countMusic(context)));
        }

        final CategoryCountHandler handler;
    }

    /**
     * Same pattern as MusicCounter, posting the AudioQuery.countVideos result with arg1 100.
     */
    public static final class VideoCounter implements Runnable {

        final CategoryCountHandler handler;

        final Context context;

        public VideoCounter(CategoryCountHandler categorycounthandler1, Context context1) {
            handler = categorycounthandler1;
            context = context1;
        }

        @Override
        public void run() {
            handler.messageHandler.sendMessage(handler.messageHandler.obtainMessage(1,
                    100, 0, AudioQuery.countVideos(context)));
        }
    }

    /**
     * Posts the AudioQuery.countPhotos result with arg1 400, passing 0L as its second argument.
     */
    public static final class PhotoCounter implements Runnable {
        final CategoryCountHandler handler;
        final Context context;

        public PhotoCounter(CategoryCountHandler categorycounthandler, Context context1) {
            handler = categorycounthandler;
            context = context1;
        }

        @Override
        public void run() {
            handler.messageHandler.sendMessage(handler.messageHandler.obtainMessage(1,
                    400, 0, AudioQuery.countPhotos(context, 0L)));
        }
    }

    public static final class ApkCounter implements Runnable {

        public ApkCounter(CategoryCountHandler categoryHandler) {
            handler = categoryHandler;
        }

        @Override
        public void run() {
            // APKs are counted as the size of the set DiskScanner.queryApks returns. The size is
            // wrapped in a CountResult with 0L as its second value, so it takes the same path as
            // the media counts, with arg1 300.
            DiskScanner scanner = new DiskScanner();
            HashSet set = scanner.queryApks();
            AudioQuery.CountResult result =  new AudioQuery.CountResult(set.size(), 0L);
            handler.messageHandler.sendMessage(handler.messageHandler.obtainMessage(1,
                    300, 0, result));
        }

        final CategoryCountHandler handler;
     }
}
