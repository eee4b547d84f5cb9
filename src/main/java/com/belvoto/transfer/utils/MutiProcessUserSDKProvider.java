/*
 * Exposes the app's SharedPreferences to other processes through ContentProvider calls, with the
 * URI path choosing the operation. update writes one typed value, query reads one typed value back
 * as a single-row cursor, and delete clears a whole file or removes one key. For update and query
 * the path is action/type/optional file name, where the type name is looked up in typeCodes and
 * the file defaults to "shared_prefs_user"; delete uses action/file name instead. No state is kept
 * between calls beyond the static lookup tables.
 */
package com.belvoto.transfer.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.AppUtils;

public class MutiProcessUserSDKProvider extends ContentProvider {

    static final Uri putUri = Uri.parse("content://com.wonderdev.loxo.user.sdk.sharepref/put");
    static final Uri getUri = Uri.parse("content://com.wonderdev.loxo.user.sdk.sharepref/get");

    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps the type segment of the path to the integer code that the switch statements in query
     * and update branch on; any other type name makes those methods return early.
     */
    static final HashMap<String, Integer> typeCodes = new HashMap<>();

    static {
        uriMatcher.addURI("com.wonderdev.loxo.user.sdk.sharepref", "put", 100);
        uriMatcher.addURI("com.wonderdev.loxo.user.sdk.sharepref", "get", 101);
        typeCodes.put("string", 202);
        typeCodes.put("integer", 201);
        typeCodes.put("long", 200);
        typeCodes.put("boolean", 203);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> pathgets = uri.getPathSegments();
        // For delete the first segment is the action and the second is the preferences file name,
        // for example /clear/settings.
        if (pathgets.size() < 2) return -1;        // 没有采用正确的格式
        String prefName = pathgets.get(1);

        String action = pathgets.get(0);

        if ("clear".equals(action)) {
            Context context = getContext();
            final SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            // Otherwise the selection string names the one key to remove.
            if (selection == null) { // 全部清除
                editor.clear();
            } else {
                editor.remove(selection);
            }
            // commit writes synchronously, so the change is stored before delete returns.
            editor.commit();
        }


        // 0 is returned whether or not the action was "clear" and whether or not commit succeeded.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        if (AppUtils.getBlockReason(getContext()) != 0) {
            return false;
        }

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> pathgets = uri.getPathSegments();
        if (pathgets.size() < 2) return null;        // 没有采用正确的格式

        String action = pathgets.get(0);
        // An unknown type name returns null before any preferences file is opened, and so does a
        // null selection.
        if (typeCodes.get(pathgets.get(1)) == null) return null;
        String key = selection;
        if (key == null) return null;
        // the sort order argument carries the default value
        String defValue = sortOrder;

        String prefName = null;
        // A third segment names the preferences file; when it is absent or empty
        // "shared_prefs_user" is used, so /get/string/x and /get/string read different files.
        if (pathgets.size() >= 3) {
            prefName = pathgets.get(2);
        }
        if (TextUtils.isEmpty(prefName)) {
            prefName = "shared_prefs_user";
        }

        Context context = getContext();
        final SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return null;
        }
        // The cursor always has the single column "value". It gets a row only for action "get", so
        // any other action returns an empty cursor rather than null.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"value"});

        int type = typeCodes.get(pathgets.get(1));

        if ("get".equals(action)) {
            switch (type) {
                case 202:
                    String v = sharedPreferences.getString(key, defValue);
                    matrixCursor.addRow(new Object[]{v});
                    break;
                case 201:
                    // The default is parsed from the sortOrder text, so a null or non-numeric
                    // sortOrder throws NumberFormatException even when the key exists; for example
                    // sortOrder "5" with nothing stored gives a row holding 5.
                    int iValue = sharedPreferences.getInt(key, Integer.valueOf(defValue));
                    matrixCursor.addRow(new Object[]{iValue});
                    break;
                case 200:
                    // The same parsing rule applies here: sortOrder must hold a valid long.
                    long lValue = sharedPreferences.getLong(key, Long.valueOf(defValue));
                    matrixCursor.addRow(new Object[]{lValue});
                    break;
                case 203:
                    boolean bValue = sharedPreferences.getBoolean(key, Boolean.valueOf(defValue));
                    // Boolean.valueOf treats anything except case-insensitive "true", null
                    // included, as false; the row holds the text "true" or "false", not a boolean
                    // object.
                    matrixCursor.addRow(new Object[]{String.valueOf(bValue)});
                    break;
            }
        }
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> pathgets = uri.getPathSegments();
        // The negative results tell callers which check failed: -1 path too short, -2 unknown
        // type, -3 no key, -4 no preferences object.
        if (pathgets.size() < 2) return -1;        // 参数个数不对
        String action = pathgets.get(0);
        if (typeCodes.get(pathgets.get(1)) == null) return -2; // 数据类型不对

        Set<String> keys = values.keySet();
        String key = null;
        // Only one value is written per call: after the loop, key holds whichever entry the key
        // set yields last, so callers should pass exactly one entry. For example, {"count": 5}
        // sent to /put/integer writes putInt("count", 5) into "shared_prefs_user".
        for (String k : keys) {
            key = k;
        }
        if (key == null) return -3;

        String prefName = null;
        if (pathgets.size() >= 3) {
            prefName = pathgets.get(2);
        }
        if (TextUtils.isEmpty(prefName)) {
            prefName = "shared_prefs_user";
        }

        Context context = getContext();
        final SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            Editor editor = sharedPreferences.edit();
            int type = typeCodes.get(pathgets.get(1));

            if ("put".equals(action)) {
                switch (type) {
                    case 202:
                        editor.putString(key, values.getAsString(key));
                        editor.commit();
                        break;
                    case 201:
                        // getAsInteger converts the stored value, so a string "5" becomes 5; a
                        // value that cannot be converted gives null, which throws when unboxed for
                        // putInt.
                        editor.putInt(key, values.getAsInteger(key));
                        editor.commit();
                        break;
                    case 200:
                        editor.putLong(key, values.getAsLong(key));
                        editor.commit();
                        break;
                    case 203:
                        editor.putBoolean(key, values.getAsBoolean(key));
                        editor.commit();
                        break;
                }
            }
            // 0 is returned even when the action is not "put" and nothing was written.
            return 0;
        }

        return -4;
    }

}
