/*
 * Adapts SQLiteOpenHelper so subclasses write their schema steps against Database: the framework's
 * create and upgrade callbacks are final here and forward a fresh DatabaseWrapper around the raw
 * SQLiteDatabase.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** SQLiteOpenHelper whose create and upgrade steps work on a Database. */
public abstract class OpenHelperBase extends SQLiteOpenHelper {
    public OpenHelperBase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public abstract void onCreate(Database db);

    /**
     * Upgrades do nothing unless a subclass overrides this.
     */
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onCreate(new DatabaseWrapper(db));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(new DatabaseWrapper(db), oldVersion, newVersion);
    }
}
