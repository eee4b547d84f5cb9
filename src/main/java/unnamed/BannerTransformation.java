/*
 * Glide bitmap transformation that center-crops each loaded banner to the requested output size.
 * It takes a target bitmap of that size from Glide's pool for the crop.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/** Crops a banner image to fill the notification's banner size. */
public final class BannerTransformation extends BitmapTransformation {
    public BannerTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform, outWidth, outHeight);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so every instance shares cached results; change it
        // if the crop itself changes.
        return "BannerTransformation";
    }
}
