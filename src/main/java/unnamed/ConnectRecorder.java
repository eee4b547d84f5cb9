/*
 * Writes to two content providers. record upserts a device row keyed by the device id. history
 * inserts one transfer row and then points that device's row at it through last_history_id.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import cn.tranpus.core.db.TransferHistoryContentProvider;
import cn.tranpus.core.db.TranslateDeviceContentProvider;

/** Writes connected devices and finished chat lines and files to the history providers. */
public final class ConnectRecorder {
    /** One device row per device id, with the time of the last connection. */
    public static void record(DeviceEvent device) {
        ContentValues v = new ContentValues();
        v.put("name", device.name);
        // The avatar and id are stored as strings, and the ssid goes into client_id.
        v.put("photo", String.valueOf(device.avatar));
        v.put("uuid", String.valueOf(device.id));
        v.put("last_connect_time", System.currentTimeMillis());
        v.put("client_id", device.ssid);
        // new is set to 1 on every connection, whether the row is updated or inserted.
        v.put("new", 1);
        ContentResolver r = Globals.appContext.getContentResolver();
        // The row is updated first and inserted only when no row matched, so repeated connections
        // keep one row per uuid.
        if (r.update(TranslateDeviceContentProvider.CONTENT_URI, v, "uuid=?", new String[]{String.valueOf(device.id)}) == 0) {
            r.insert(TranslateDeviceContentProvider.CONTENT_URI, v);
        }
    }

    /** msg_type is the row type (1/2 chat, 3 sent file, 4 received file); data is the text or path. */
    static void history(ChatMessage m, DeviceEvent device) {
        ContentValues v = new ContentValues();
        v.put("msg_type", m.type);
        // Chat rows store their text; file rows need a non-null file, or getAbsolutePath throws.
        v.put("data", m.isChat() ? String.valueOf(m.text) : m.file.getAbsolutePath());
        v.put("type", m.fileType);
        v.put("size", m.size);
        v.put("time", System.currentTimeMillis());
        v.put("device_name", device == null ? null : device.name);
        // With no device, device_name is null and device_uuid is empty.
        String uuid = device == null ? "" : String.valueOf(device.id);
        v.put("device_uuid", uuid);
        ContentResolver r = Globals.appContext.getContentResolver();
        Uri row = r.insert(TransferHistoryContentProvider.CONTENT_URI, v);
        if (row != null) {
            ContentValues d = new ContentValues();
            // parseId takes the new row's id from the last path segment of the returned URI, so a
            // URI ending in /42 gives 42.
            d.put("last_history_id", ContentUris.parseId(row));
            // When no device row matches, nothing changes here and the history row stays as
            // inserted.
            r.update(TranslateDeviceContentProvider.CONTENT_URI, d, "uuid=?", new String[]{uuid});
        }
    }
}
