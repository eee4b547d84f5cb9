/*
 * Per-session DAO container that builds FolderCornerIconEntryDao from the master's config and
 * registers it for FolderCornerIconEntry.
 */
package unnamed;

import common.greendao.auto.FolderCornerIconEntryDao;

import java.util.Map;

public final class FileDataDaoSession extends DaoSession {

    private final DaoConfig daoConfig;

    public final FolderCornerIconEntryDao folderCornerIconEntryDao;

    public FileDataDaoSession(Database db, SessionType sessionType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        Class cls = FolderCornerIconEntryDao.class;
        // The DAO class must be registered in the master's map, or get returns null and this line
        // throws; copy() is applied before the session type is set on the result.
        this.daoConfig = ((DaoConfig)daoConfigMap.get(cls)).copy();
        this.daoConfig.setSessionType(sessionType);
        this.folderCornerIconEntryDao = new FolderCornerIconEntryDao(this.daoConfig, this);
        registerDao(FolderCornerIconEntry.class, this.folderCornerIconEntryDao);
    }
}
