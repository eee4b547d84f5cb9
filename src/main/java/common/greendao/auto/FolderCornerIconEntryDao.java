/*
 * Maps rows of file_table to FolderCornerIconEntry objects; queries come from AbstractDao's
 * queryBuilder with conditions built from Properties. Property ordinals match the column order in
 * createTable, and readEntity reads by those ordinals.
 */
package common.greendao.auto;

import android.database.Cursor;

import unnamed.AbstractDao;
import unnamed.DaoConfig;
import unnamed.DaoSession;
import unnamed.Database;
import unnamed.FolderCornerIconEntry;

/** DAO of file_data.db's folder table: column1 is the folder's path MD5, column2 the app as stored. */
public class FolderCornerIconEntryDao extends AbstractDao<FolderCornerIconEntry, Long> {
    public static final String TABLENAME = "file_table";

    public static class Properties {
        /**
         * _id is the primary key at ordinal 0; PathMd5 and App map to column1 and column2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PathMd5 = new Property(1, String.class, "pathMd5", false, "column1");
        public static final Property App = new Property(2, String.class, "encodedPackageName", false, "column2");
    }

    public FolderCornerIconEntryDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on a database that already has the table.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"file_table\" (\"_id\" INTEGER PRIMARY KEY,\"column1\" TEXT,\"column2\" TEXT);");
    }

    @Override
    protected FolderCornerIconEntry readEntity(Cursor c) {
        FolderCornerIconEntry e = new FolderCornerIconEntry();
        // A NULL _id becomes a null id rather than 0.
        e.id = c.isNull(0) ? null : c.getLong(0);
        e.pathMd5 = c.getString(1);
        e.encodedPackageName = c.getString(2);
        return e;
    }
}
