/*
 * Abstract base for a schema: subclasses call registerDaoClass per DAO to build its DaoConfig
 * against the shared db, keyed by DAO class, so registering a class twice replaces the earlier
 * config; newSession variants are left to subclasses.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A database schema: its version and the table config of every registered DAO. */
public abstract class DaoMaster {
    protected final Database db;
    protected final int schemaVersion;
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();

    protected DaoMaster(Database db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
    }

    protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
    }

    public abstract DaoSession newSession();

    public abstract DaoSession newSession(SessionType type);
}
