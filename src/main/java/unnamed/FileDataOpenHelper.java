/*
 * Opens the file-data database with a US locale. When upgrading from version 1 it rebuilds the
 * FolderCornerIconEntry table, keeping the data of columns known to both the old table and the
 * current DAO properties. MigrationHelper supplies the column lookup and the table drop; onUpgrade
 * does nothing for any other old version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import common.greendao.auto.FolderCornerIconEntryDao;

import java.util.ArrayList;
import java.util.Locale;

public final class FileDataOpenHelper extends FileDataDaoMaster.DevOpenHelper {
   public FileDataOpenHelper(Context context, String name) {
      super(context, name);
   }

   // copies the existing columns into a temp table, recreates the table and copies the data back
   @Override
   public final void onUpgrade(Database db, int oldVersion, int newVersion) {
      if (oldVersion == 1) {
         // Created lazily; the static helpers used below do not read it.
         if (MigrationHelper.instance == null) {
            MigrationHelper.instance = new MigrationHelper();
         }

         // Both loops run for i = 0 only, matching the single class in this array. Adding a class
         // means widening these bounds.
         Class dbsCls[] = {FolderCornerIconEntryDao.class,};

         for(int i = 0; i <= 0; ++i) {
            DaoConfig daoConfig = new DaoConfig(db, dbsCls[i]);
            String tableName = daoConfig.tableName;
            String tempTableName = daoConfig.tableName + "_TEMP";
            ArrayList columnsList = new ArrayList();
            // Builds the temp table's CREATE statement; for an old table T with columns _id and
            // PATH it becomes CREATE TABLE T_TEMP (_id INTEGER PRIMARY KEY,PATH TEXT);
            StringBuilder dropTableStringBuilder = new StringBuilder();
            dropTableStringBuilder.append("CREATE TABLE ");
            dropTableStringBuilder.append(tempTableName);
            dropTableStringBuilder.append(" (");
            // Empty before the first column and a comma afterwards, so the columns are joined
            // without a leading separator.
            String createTableStringBuilderDiv = "";

            for(int j = 0; j < daoConfig.properties.length; ++j) {
               String columnName = daoConfig.properties[j].columnName;
               // Only properties that already exist in the old table are kept; a column newly
               // added to the entity is skipped here and gets no copied value later.
               if (MigrationHelper.getColumnNames(db, tableName).contains(columnName)) {
                  columnsList.add(columnName);
                  String type = null;

                  try {
                     Class propertyType = daoConfig.properties[j].type;
                     // Maps Java types to SQLite types: String to TEXT; Long, Integer and long to
                     // INTEGER; Boolean to BOOLEAN. Any other type throws inside the try and is
                     // caught just below.
                     if (propertyType.equals(String.class)) {
                        type = "TEXT";
                     } else if (!propertyType.equals(Long.class) && !propertyType.equals(Integer.class) && !propertyType.equals(Long.TYPE)) {
                        if (propertyType.equals(Boolean.class)) {
                           type = "BOOLEAN";
                        } else {
                           String message = "MIGRATION HELPER - CLASS DOESN\'T MATCH WITH THE CURRENT PARAMETERS";
                           Exception exception = new Exception(message + " - Class: " + propertyType.toString());
                           throw exception;
                        }
                     } else {
                        type = "INTEGER";
                     }
                  } catch (Exception ignored) {
                  }

                  dropTableStringBuilder.append(createTableStringBuilderDiv).append(columnName).append(" ").append(type);
                  if (daoConfig.properties[j].primaryKey) {
                     dropTableStringBuilder.append(" PRIMARY KEY");
                  }

                  createTableStringBuilderDiv = ",";
               }
            }

            String createSql = dropTableStringBuilder.append(");").toString();
            // Copies the kept columns by name, so column order in the two tables does not matter.
            String insertSql = "INSERT INTO " + tempTableName + " (" + TextUtils.join(",", columnsList) + ") SELECT " + TextUtils.join(",", columnsList) + " FROM " + tableName + ";";
            db.execSQL(createSql);
            db.execSQL(insertSql);
         }

         // The old table is dropped and then recreated from the current DAO with ifNotExists true.
         MigrationHelper.dropTables(db, dbsCls);
         FolderCornerIconEntryDao.createTable(db, true);

         for(int i = 0; i <= 0; ++i) {
            DaoConfig daoConfig = new DaoConfig(db, dbsCls[i]);
            String tableName = daoConfig.tableName;
            String tempTableName = daoConfig.tableName + "_TEMP";
            ArrayList columnsList = new ArrayList();

            for(int j = 0; j < daoConfig.properties.length; ++j) {
               String columnName = daoConfig.properties[j].columnName;
               // Columns are read back from the temp table, so the copy includes only what the
               // first loop saved.
               if (MigrationHelper.getColumnNames(db, tempTableName).contains(columnName)) {
                  columnsList.add(columnName);
               }
            }

            String columns = TextUtils.join(",", columnsList);
            String insertSql = "INSERT INTO " + tableName + " (" + columns + ") SELECT " + TextUtils.join(",", columnsList) + " FROM " + tempTableName + ";";
            StringBuilder dropBuilder = new StringBuilder().append("DROP TABLE ").append(tempTableName);
            db.execSQL(insertSql);
            // The temp table is dropped only after its rows have been copied back.
            db.execSQL(dropBuilder.toString());
         }
      }

   }

   @Override
   public final void onConfigure(SQLiteDatabase db) {
      super.onConfigure(db);
      // Fixes the database locale to US so that locale-sensitive collation does not vary with the
      // device language.
      db.setLocale(Locale.US);
   }

   @Override
   public final void onCreate(Database db) {
      // Replaces the parent's onCreate with the same table creation, without its log line.
      FolderCornerIconEntryDao.createTable(db, false);
   }
}
