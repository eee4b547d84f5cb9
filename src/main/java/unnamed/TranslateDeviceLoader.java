/*
 * Builds a list of DeviceEvent objects from TranslateDeviceContentProvider. Only rows with a
 * non-zero last_connect_time are read, in ascending order of that time. Each device gets a label
 * showing the time of day if it connected today, or the date otherwise. With withLastMessage, the
 * device's last history record is looked up to set lastMessage, and devices with no readable
 * record are dropped. Any failure while reading stops the scan, and the devices collected so far
 * are returned.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import cn.tranpus.core.db.TransferHistoryContentProvider;
import cn.tranpus.core.db.TranslateDeviceContentProvider;

import com.wonderdev.loxo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class TranslateDeviceLoader {
    /**
     * Both formats use the default locale and time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static ArrayList<DeviceEvent> loadTranslateDevices(Context context, boolean withLastMessage) {
        ArrayList<DeviceEvent> list = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TranslateDeviceContentProvider.CONTENT_URI,
                    new String[]{"_id", "name", "photo", "uuid", "last_connect_time", "last_history_id",
                    "client_id", "new"}, "last_connect_time!=0", null, "last_connect_time");
            if (cursor != null && cursor.moveToFirst()) {
                Calendar now = new GregorianCalendar();
                do {
                    // The photo column is parsed as an int. Non-numeric text throws, which the
                    // outer catch turns into an early return of the list so far.
                    DeviceEvent device = new DeviceEvent(cursor.getString(1), Integer.valueOf(cursor.getString(2)).intValue());
                    device.id = cursor.getString(0);
                    device.uuid = cursor.getString(3);
                    device.lastConnectTime = cursor.getLong(4);
                    long connectTime = device.lastConnectTime;
                    Calendar connectDay = new GregorianCalendar();
                    connectDay.setTimeInMillis(connectTime);
                    // A connection at 23:10 yesterday fails the day check, so it is labelled with
                    // a yyyy/MM/dd date rather than a time.
                    boolean isToday = connectDay.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                            && connectDay.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                            && connectDay.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
                    // connections from today show only the time of day
                    device.timeLabel = isToday ? timeFormat.format(new Date(connectTime)) : dateFormat.format(new Date(connectTime));
                    // The history id is placed directly into the _id selection of the history
                    // query below.
                    int lastHistoryId = cursor.getInt(5);
                    device.clientId = cursor.getString(6);
                    device.isNew = cursor.getInt(7) == 1;
                    boolean keep = true;
                    if (withLastMessage) {
                        // When last messages are wanted, a device is listed only if its history
                        // row is found.
                        keep = false;
                        Cursor historyCursor;
                        try {
                            historyCursor = contentResolver.query(TransferHistoryContentProvider.CONTENT_URI,
                                    new String[]{"msg_type", "data", "type"}, "_id=" + lastHistoryId, null, null);
                        } catch (Exception e) {
                            // A failed query is treated the same as a missing record.
                            historyCursor = null;
                        }
                        boolean hasHistory = false;
                        if (historyCursor != null) {
                            try {
                                hasHistory = historyCursor.moveToFirst();
                            } catch (Exception e) {
                                hasHistory = false;
                            }
                        }
                        if (hasHistory) {
                            // the device is listed even when its last record cannot be read
                            keep = true;
                            try {
                                int msgType = historyCursor.getInt(0);
                                // For msg_type 1 or 2, the data column becomes the message. Other
                                // types map the type column to a bracketed placeholder; for
                                // example, 12 gives "[" plus picture_no_translate plus "]". An
                                // unmapped type leaves lastMessage unset.
                                if (msgType != 1 && msgType != 2) {
                                    int resId;
                                    switch (historyCursor.getInt(2)) {
                                        case 11:
                                            resId = R.string.video_no_translate;
                                            break;
                                        case 12:
                                            resId = R.string.picture_no_translate;
                                            break;
                                        case 13:
                                            resId = R.string.music_no_translate;
                                            break;
                                        case 14:
                                            resId = R.string.app_no_translate;
                                            break;
                                        case 15:
                                            resId = R.string.contact_no_translate;
                                            break;
                                        case 16:
                                        case 17:
                                            resId = R.string.file_no_translate;
                                            break;
                                        case 18:
                                            resId = cn.tranpus.R.string.doc_no_translate;
                                            break;
                                        default:
                                            resId = -1;
                                            break;
                                    }
                                    if (resId != -1) {
                                        device.lastMessage = "[" + context.getString(resId) + "]";
                                    }
                                } else {
                                    device.lastMessage = historyCursor.getString(1);
                                }
                            } catch (Exception e) {
                                // keep the device without a last message
                            }
                        }
                        // The history cursor is closed whether or not a row was found. The inner
                        // catch means a read error still reaches this close.
                        if (historyCursor != null) {
                            historyCursor.close();
                        }
                    }
                    if (keep) {
                        list.add(device);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // return what was read so far
        }
        // Runs after a normal finish and after a caught failure alike, so the device cursor is
        // always released.
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
