/*
 * Abstract registry of DAOs keyed by entity class; registerDao for a class already present
 * replaces its DAO, and getDatabase returns the db given at construction.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The DAOs opened on one database, by entity class. */
public abstract class DaoSession {
    protected final Database db;
    private final Map<Class<?>, AbstractDao<?, ?>> daos = new HashMap<>();

    protected DaoSession(Database db) {
        this.db = db;
    }

    protected void registerDao(Class<?> entityClass, AbstractDao<?, ?> dao) {
        daos.put(entityClass, dao);
    }

    public Database getDatabase() {
        return db;
    }
}
