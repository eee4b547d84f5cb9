/*
 * Imports folder-to-app pairs from folder_app.prop into the file-data database. start creates the
 * prop store and runs ImportEntries on the shared ThreadPool. ImportEntries matches each key
 * against the PathMd5 property and each comma-separated item of its value against App.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import common.greendao.auto.FolderCornerIconEntryDao;

import java.util.Iterator;
import java.util.List;

public final class FolderAppProp extends PropFileStore {

    private FolderAppProp(Context appContext) {
        super(appContext, "folder_app.prop");
    }

    public static void start(Context context) {
        FolderAppProp prop = new FolderAppProp(context);
        ThreadPool threadPool = ThreadPool.getInstance();
        threadPool.execute(new ImportEntries(prop));
    }

    public static boolean isPropFileName(String fName) {
        // True only for exactly folder_app.prop; null and empty names return false.
        return !TextUtils.isEmpty(fName) && TextUtils.equals(fName, "folder_app.prop");
    }

    static final class ImportEntries implements Runnable {
        ImportEntries(FolderAppProp prop) {
            this.prop = prop;
        }

        // stores every folder/app pair from the prop file that is not in the database yet
        @Override
        public void run() {
            for(Iterator iterator = prop.properties.keySet().iterator(); iterator != null && iterator.hasNext(); ) {
                String k = iterator.next().toString();
                String v = prop.properties.get(k).toString();

                String[] apps = null;
                // An empty value yields no apps. For example, "a,b" gives two apps, while "a,,b"
                // also gives an empty app name between them, because split keeps inner empty
                // strings.
                if (!TextUtils.isEmpty(v)) {
                    apps = v.split(",");
                }

                if (apps != null) {
                    for (String app : apps) {
                        FileDataManager.InstanceHolder.getInstance();
                        List<FolderCornerIconEntry> entries = FileDataManager.getDao().queryBuilder().where(FolderCornerIconEntryDao.Properties.PathMd5.eq(k), FolderCornerIconEntryDao.Properties.App.eq(app)).build().list();
                        // The pair is inserted only when the DAO query finds no entry with this
                        // key and this app.
                        if (entries == null || entries.size() == 0) {
                            String insertSql = "insert into file_table (column1,column2) values(?,?)";
                            String[] paramValues = new String[]{k, app};
                            FileDataManager.InstanceHolder.getInstance().session.getDatabase().execSQL(insertSql, paramValues);
                        }
                    }
                }
            }

        }

        final FolderAppProp prop;
    }
}
