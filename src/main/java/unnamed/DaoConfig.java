/*
 * Reads, by reflection on a DAO class, the table name and the Property columns, kept in ordinal
 * order; copy gives a shallow clone whose session type can be set on its own.
 */
package unnamed;

import java.lang.reflect.Field;

/** A DAO's table: its name (the DAO's TABLENAME) and columns (its nested Properties class). */
public final class DaoConfig implements Cloneable {
    public final Database db;
    public final String tableName;
    public final AbstractDao.Property[] properties;
    SessionType sessionType = SessionType.Session;

    public DaoConfig(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            tableName = (String) daoClass.getField("TABLENAME").get(null);
            Field[] fields = Class.forName(daoClass.getName() + "$Properties").getFields();
            properties = new AbstractDao.Property[fields.length];
            for (Field f : fields) {
                AbstractDao.Property p = (AbstractDao.Property) f.get(null);
                // Placing by ordinal fixes column order, since getFields returns fields in no set
                // order; ordinals must run 0 to n-1 without gaps.
                properties[p.ordinal] = p;
            }
        } catch (Exception e) {
            // Reflection or cast failures, such as a missing TABLENAME or an out-of-range ordinal,
            // all surface as this exception.
            throw new IllegalArgumentException("Not a DAO: " + daoClass, e);
        }
    }

    public DaoConfig copy() {
        try {
            return (DaoConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setSessionType(SessionType type) {
        sessionType = type;
    }
}
