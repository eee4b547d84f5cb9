/*
 * Holds one process-wide LruCache of bitmaps keyed by string, created eagerly when the class
 * loads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache {
    private static BitmapCache instance = new BitmapCache();
    private LruCache<String, Bitmap> bitmapCache;
    public int maxHeight;
    public int maxWidth;

    private BitmapCache() {
        // The budget is 2% of the maximum heap in bytes, measured in the same units as sizeOf. A
        // 256 MB heap gives 5,368,709 bytes, about 5.1 MB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() * 0.02F);
        this.bitmapCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected final int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static BitmapCache getInstance() {
        return instance;
    }
}
