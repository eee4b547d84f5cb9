/*
 * Starts the activities of the transfer flow. startActivityWithFrom attaches a "from" extra to
 * every launch made here. startTransferSession first asks ConsentManager for the feature and opens
 * TransferSessionActivity only when it is granted. Image reader intents put the images in
 * SelectedImages rather than in the intent extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvoto.transfer.ui.activity.ImageReaderActivity;
import com.belvoto.transfer.ui.activity.TransferSessionActivity;
import com.belvoto.transfer.ui.activity.WebShareTypeChooserActivity;

import java.util.ArrayList;

public final class TransferLauncher {
    public static void startTransferSession(final Context context, final int from) {
        ConsentManager.requestFeature(context, null, "feature_extreme_speed_transmission", new BaseTask() {
            @Override
            protected final void onGranted() {
                // onDenied does nothing, so a refused request launches nothing.
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, TransferSessionActivity.class);
                TransferLauncher.startActivityWithFrom(context, intent, from);
            }

            @Override
            protected final void onDenied() {
            }
        });
    }

    static void startActivityWithFrom(Context context, Intent target, int from) {
        // A context that is not an Activity has no task to join. Without NEW_TASK, startActivity
        // would throw.
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.putExtra("from", from);
        context.startActivity(target);
    }

    public static void openWebShareChooser(Context context) {
        // The web share chooser is always opened with from set to 3.
        startActivityWithFrom(context, new Intent(context, WebShareTypeChooserActivity.class), 3);
    }

    public static Intent createImageReaderIntent(Activity activity, ArrayList<ImageItem> images, int selectedIndex, int maxCount, int bottomType) {
        // Convenience form that disables wallpaper setting and passes from as 0.
        return createImageReaderIntent(activity, images, selectedIndex, maxCount, bottomType, false, 0);
    }

    public static Intent createImageReaderIntent(Context context, ArrayList<ImageItem> images, int number, int count, int bottomType, boolean supportSetWallpaper, int from) {
        Intent intent = new Intent(context, ImageReaderActivity.class);
        // The images travel through the static SelectedImages list, not the intent. A null list
        // clears whatever an earlier call left there. Sending and choosing are always enabled.
        SelectedImages.setSelectedImages(images);
        intent.putExtra("default_index", number);
        intent.putExtra("support_send", true);
        intent.putExtra("count", count);
        intent.putExtra("support_choose", true);
        intent.putExtra("extra_bottomType", bottomType);
        intent.putExtra("support_set_wallpaper", supportSetWallpaper);
        intent.putExtra("from", from);
        return intent;
    }
}
