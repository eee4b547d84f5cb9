/*
 * Shows a picture in a view, either from the memory cache at once or after a background decode.
 * The view's tag under R.id.image_loader_path holds the last path asked for. A decode that
 * finishes for an older path is cached but not shown. decode reads the stream twice: first for the
 * bounds, then at a power-of-two sample size chosen from the target size. All callers share the
 * one cache through the single instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;
import android.widget.ImageView;

import bolts.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures off the main thread with BitmapFactory, scaled down to about the view's size,
 * and keeps them in a memory cache. A path is a file, a content URI or an album key
 * ("music_album_key://" and the album id) for that album's art.
 */
public final class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();
    /**
     * Capacity is 8 << 20 bytes (8 MiB), and sizeOf counts each bitmap's byte count, so eviction
     * goes by memory, not by entry count.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 << 20) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void display(Context context, final ImageView view, final String path) {
        // The tag is set before the cache check so that any pending decode for an earlier path
        // sees the mismatch and does not replace this image.
        view.setTag(R.id.image_loader_path, path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final Context appContext = context.getApplicationContext();
        // Target is the larger view side, but at least half of the screen size's x; a view not yet
        // laid out reports 0, so the screen term decides.
        final int size = Math.max(Math.max(view.getWidth(), view.getHeight()), ScreenUtils.getScreenSize(appContext).x / 2);
        Task.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A null result (unreadable path or failed decode) leaves the view unchanged and
                // caches nothing.
                final Bitmap bitmap = decode(appContext, path, size);
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                Task.UI_THREAD_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only sets the bitmap if the view still asks for this path, so a recycled
                        // list row never shows a stale picture.
                        if (path.equals(view.getTag(R.id.image_loader_path))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Forgets the cached pictures, e.g. when the screen that showed them closes. */
    public void release(Context context) {
        cache.evictAll();
    }

    private static InputStream open(Context context, String path) throws IOException {
        if (path.startsWith("music_album_key://")) {
            // An album key becomes the media store album-art content URI with the same id, then
            // goes through the content branch below.
            path = "content://media/external/audio/albumart/" + path.substring("music_album_key://".length());
        }
        if (path.startsWith("content://")) {
            return context.getContentResolver().openInputStream(Uri.parse(path));
        }
        return new FileInputStream(path);
    }

    private static Bitmap decode(Context context, String path, int size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass only fills outWidth and outHeight and consumes the stream, so the
            // same path is opened again for the real decode.
            InputStream in = open(context, path);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles inSampleSize while the halved result would still reach size; e.g. a 4000 px
            // side with size 540: 2000 and 1000 pass, 500 fails, so the sample size is 4 and the
            // bitmap is about 1000 px.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = open(context, path);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any exception while opening, decoding or closing makes the load give null.
            return null;
        }
    }
}
