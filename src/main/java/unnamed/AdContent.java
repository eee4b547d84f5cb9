/*
 * Mutable holder of a native ad's texts and images. iconImage and mainImage stay null until views
 * are bound.
 */
package unnamed;

import android.widget.ImageView;

/** What a native ad shows: texts, image addresses and, once bound, its image views. */
public final class AdContent {
    public String title;
    public String body;
    public String buttonText;
    public ImageHolder icon;
    public ImageView iconImage;
    public ImageView mainImage;
}
