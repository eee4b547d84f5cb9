/*
 * Lazily created singleton that opens file_data.db through FileDataOpenHelper and keeps one
 * FileDataDaoSession for the whole app.
 */
package unnamed;

import com.belvoto.transfer.TheApplication;

import common.greendao.auto.FolderCornerIconEntryDao;

public final class FileDataManager {

   public FileDataDaoSession session;
   private FileDataDaoMaster daoMaster;

   public static final class InstanceHolder {
      /**
       * Built when InstanceHolder is first initialized; the JVM runs that class initializer only
       * once.
       */
      private static final FileDataManager instance = new FileDataManager();

      public static FileDataManager getInstance() {
         return instance;
      }
   }

   private FileDataManager() {
      try {
         FileDataOpenHelper helper = new FileDataOpenHelper(TheApplication.appContext, "file_data.db");
         this.daoMaster = new FileDataDaoMaster(helper.getWritableDatabase());
         this.session = this.daoMaster.createSession();
      } catch (Exception e) {
         // database could not be opened; session stays null
      }
   }

    public static FolderCornerIconEntryDao getDao() {
        // If the constructor failed, session is null and this call throws NullPointerException.
        return InstanceHolder.getInstance().session.folderCornerIconEntryDao;
    }
}
