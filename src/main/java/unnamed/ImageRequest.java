/*
 * A caller sets the source with load and the package fields placeholderRes and transformation,
 * then calls into. into builds one Glide bitmap request bound to the fragment's lifecycle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** One thumbnail load for a fragment's list row: source, placeholder and optional transform. */
final class ImageRequest {
    private final Fragment fragment;
    private Object source;
    int placeholderRes;
    BitmapTransformation transformation;

    ImageRequest(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns this so the call can chain straight into into.
     */
    ImageRequest load(Object source) {
        this.source = source;
        return this;
    }

    void into(ImageView view) {
        BitmapRequestBuilder<Object, Bitmap> request = Glide.with(fragment).load(source).asBitmap().placeholder(placeholderRes);
        // The transformation is optional; when it is null, the request goes out without a
        // transform.
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(view);
    }
}
