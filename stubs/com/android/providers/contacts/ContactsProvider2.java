package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the device's contacts provider (authority "com.android.contacts"), which
 * Robolectric lacks: keeps raw_contacts and data rows (the columns ContactsContract names) in an
 * in-memory SQLite database, for insert and query.
 */
public class ContactsProvider2 extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " is_primary INTEGER DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        String t = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!t.equals("raw_contacts") && !t.equals("data")) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return t;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), "_id", values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only the first path segment is read, so an id such as raw_contacts/5 selects every row,
        // unlike the platform provider, which limits the query to that id.
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // Null here; the platform provider returns a MIME type.
        return null;
    }
}
