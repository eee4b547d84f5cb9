/*
 * Database master for schema version 1, with FolderCornerIconEntryDao as its only registered DAO
 * class. It hands out FileDataDaoSession objects that share its db and config map.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import common.greendao.auto.FolderCornerIconEntryDao;

public final class FileDataDaoMaster extends DaoMaster {
   @Override
   public final DaoSession newSession() {
      // The no-argument form always yields a session of type SessionType.Session.
      return this.createSession();
   }

   public FileDataDaoMaster(SQLiteDatabase db) {
      this(new DatabaseWrapper(db));
   }

   private FileDataDaoMaster(Database db) {
      super(db, 1);
      registerDaoClass(FolderCornerIconEntryDao.class);
   }

   public final FileDataDaoSession createSession() {
      return new FileDataDaoSession(this.db, SessionType.Session, this.daoConfigMap);
   }

   @Override
   public final DaoSession newSession(SessionType type) {
      return new FileDataDaoSession(this.db, type, this.daoConfigMap);
   }

   /**
    * Passes schema version 1 to the base helper; onCreate creates the table with ifNotExists
    * false, so there is no if-not-exists guard.
    */
   public abstract static class DevOpenHelper extends OpenHelperBase {
      public DevOpenHelper(Context context, String name) {
         super(context, name, 1);
      }

      @Override
      public void onCreate(Database db) {
         Log.i("greenDAO", "Creating tables for schema version 1");
         FolderCornerIconEntryDao.createTable(db, false);
      }
   }
}
