/*
 * Static schema helpers for the upgrade in FileDataOpenHelper: reading a table's column names and
 * dropping the tables of DAO classes.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {
    static MigrationHelper instance;
    private final String tag = "";
    private final boolean enabled = false;

    static List<String> getColumnNames(Database db, String tableName) {
        Cursor cursor = null;
        ArrayList columns = new ArrayList();

        try {
            // Column names come from the cursor itself, so they are known even when the table
            // holds no rows; limit 1 keeps the read small.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                ArrayList names = new ArrayList(Arrays.asList(cursor.getColumnNames()));
                columns = names;
            }
        } catch (Exception e) {
            // A failed query, such as one on a missing table, is logged and leaves the list empty,
            // so callers see no columns.
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return (List)columns;
    }

    static void dropTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Every table in daoClasses is dropped. Errors such as an already
        // missing table are ignored.
        for (int i = 0; i < daoClasses.length; i++) {
            Class cls = daoClasses[i];

            try {
                db.execSQL("DROP TABLE  " + new DaoConfig(db, cls).tableName);
            } catch (Exception e) {
            }
        }
    }
}
