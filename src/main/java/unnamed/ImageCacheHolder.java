/*
 * Builds one shared ImageCache adapter on first use, over an LruCache keyed by URL. It is
 * synchronized so that concurrent first calls get the same cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** The in-memory bitmap cache shared by the Volley image loaders (a eighth of the heap). */
public final class ImageCacheHolder {
    private static ImageLoader.ImageCache cache;

    public static synchronized ImageLoader.ImageCache get() {
        if (cache == null) {
            // The limit is in bytes: with a 256 MB heap it is 32 MB, and the least recently used
            // bitmaps are evicted once the total passes it.
            final LruCache<String, Bitmap> lru = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Entries are weighed by their pixel bytes, to match the byte limit above.
                    return value.getByteCount();
                }
            };
            cache = new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return lru.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    lru.put(url, bitmap);
                }
            };
        }
        return cache;
    }
}
