/*
 * Glide ties the load to the view's context and puts the picture fetched from url into the view
 * when it arrives.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a remote image into a view through Glide. */
public final class ImageLoaderUtils {
    public static void loadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
