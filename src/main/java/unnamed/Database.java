/*
 * Three calls: execSQL with or without bind arguments, and rawQuery returning a Cursor.
 */
package unnamed;

import android.database.Cursor;

/** The SQL calls the DAO layer makes on a database. */
public interface Database {
    void execSQL(String sql);

    void execSQL(String sql, Object[] args);

    Cursor rawQuery(String sql, String[] args);
}
