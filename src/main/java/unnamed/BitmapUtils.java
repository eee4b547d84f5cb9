/*
 * Static helpers turn files and URIs into bitmaps or drawables for file items. getApkIcon reads an
 * archive's package info without installing it. decodeSampledBitmap reads only the image bounds
 * first to pick a sample size, and cropToSquare and toDrawable post-process a result. A null
 * bitmap passes through these helpers as null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

/** Pictures for file items: APK icons, scaled-down images, square crops. */
public final class BitmapUtils {
    /** The icon inside an APK file; null when it is not a readable APK. */
    public static Bitmap getApkIcon(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        // Pointing both source dirs at the archive lets loadIcon read resources from the
        // uninstalled file.
        app.sourceDir = path;
        app.publicSourceDir = path;
        Drawable icon = app.loadIcon(pm);
        // A drawable with no intrinsic size reports -1, so each side is clamped to at least 1
        // pixel so that createBitmap gets a valid size.
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, w, h);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Decodes an image file at the smallest power-of-two scale still at least width x height. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 image asked for at 1000x700 goes to 2 (2000x1500), then to 4
        // (1000x750), and stops because 4000/8=500 is under 1000, so it is decoded at 1000x750.
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The square uses the shorter side and is centred: a 300x200 bitmap gives a 200x200 crop
        // starting at x=50, y=0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        // The application resources give the drawable the app's display density.
        return bitmap == null ? null : new BitmapDrawable(Globals.appContext.getResources(), bitmap);
    }

    /** A picture behind a content URI; null when it cannot be read. */
    public static Drawable loadDrawable(Context context, Uri uri) {
        // try-with-resources closes the stream, and any exception while opening or decoding
        // becomes null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return Drawable.createFromStream(in, null);
        } catch (Exception e) {
            return null;
        }
    }
}
