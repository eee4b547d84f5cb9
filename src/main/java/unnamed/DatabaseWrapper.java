/*
 * Adapter that forwards each Database call unchanged to the wrapped SQLiteDatabase, so results and
 * exceptions are those of SQLiteDatabase itself.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Database over an Android SQLiteDatabase. */
public final class DatabaseWrapper implements Database {
    final SQLiteDatabase db;

    public DatabaseWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    @Override
    public Cursor rawQuery(String sql, String[] args) {
        // The caller owns the returned Cursor and must close it.
        return db.rawQuery(sql, args);
    }
}
