/*
 * Serves one table of a SQLite database through the ContentProvider interface. table() picks the
 * table, so a subclass can serve another table of the same database file. db() lazily builds this
 * instance's open helper, whose onCreate makes both the history and the device tables. Each CRUD
 * method runs against table() and then notifies observers of the given URI.
 */
package cn.tranpus.core.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** The transfer history: one row per chat line or file (msg_type 1/2 chat, 3 sent, 4 received). */
public class TransferHistoryContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.wonderdev.loxo.transfer.history/history");
    private SQLiteOpenHelper helper;

    /** The table this provider serves; both providers share one database. */
    String table() {
        return "history";
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. The helper gets the
     * application context, so it never keeps the calling context alive.
     */
    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            // Version 1 with an empty onUpgrade: the schema is only ever created, never migrated.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "transfer.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Both tables are created by whichever provider opens the file first, so the
                    // other provider finds its table ready.
                    db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_type INTEGER,"
                            + " data TEXT, type INTEGER, size INTEGER, time INTEGER, device_name TEXT, device_uuid TEXT)");
                    db.execSQL("CREATE TABLE device (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, photo TEXT,"
                            + " uuid TEXT, last_connect_time INTEGER, last_history_id INTEGER, client_id TEXT, new INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Group-by and having are always null. The cursor is tied to uri, so the notifyChange
        // calls below make it refresh.
        Cursor c = db(getContext()).query(table(), projection, selection, args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db(getContext()).insert(table(), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert returns -1 on failure, so a negative id yields null instead of a
        // row URI. Observers are notified even then.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Observers are notified even when no row matched.
        int n = db(getContext()).update(table(), values, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db(getContext()).delete(table(), selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
