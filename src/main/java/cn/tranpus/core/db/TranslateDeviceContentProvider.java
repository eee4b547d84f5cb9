/*
 * Reuses the history provider's database and CRUD code, only pointing table() at the device table.
 */
package cn.tranpus.core.db;

import android.net.Uri;

/** The devices this phone has connected to, with the id of each one's last history row. */
public class TranslateDeviceContentProvider extends TransferHistoryContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.wonderdev.loxo.transfer.device/device");

    @Override
    String table() {
        return "device";
    }
}
