/*
 * Sends one file with an ACTION_SEND intent aimed first at the Bluetooth package. On
 * ActivityNotFoundException it repeats the same intent through a chooser with no package set.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Hands a file to the system's Bluetooth share, or to a share chooser where there is none. */
public final class BluetoothSender {
    public static void send(Activity activity, Uri file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is always the APK archive type, whatever the file is.
        intent.setType("application/vnd.android.package-archive");
        intent.putExtra(Intent.EXTRA_STREAM, file);
        intent.setPackage("com.android.bluetooth");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
