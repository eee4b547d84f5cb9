/*
 * Base class for the table DAOs: a subclass supplies readEntity, and queryBuilder collects
 * equality conditions into a WHERE clause with bound arguments. list() runs the query on config.db
 * against config.tableName and turns each row into an entity. QueryBuilder is an inner class, so
 * each builder uses the readEntity and config of the DAO that created it.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Reads the entities of one table; queryBuilder() selects rows by column values. */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final DaoSession session;

    protected AbstractDao(DaoConfig config, DaoSession session) {
        this.config = config;
        this.session = session;
    }

    /**
     * The cursor comes from SELECT *, so a subclass reads columns by their table order.
     */
    protected abstract T readEntity(Cursor cursor);

    public QueryBuilder queryBuilder() {
        return new QueryBuilder();
    }

    /** A column of a DAO's table. */
    public static final class Property {
        public final int ordinal;
        public final Class<?> type;
        public final String name, columnName;
        public final boolean primaryKey;

        public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
            this.ordinal = ordinal;
            this.type = type;
            this.name = name;
            this.primaryKey = primaryKey;
            this.columnName = columnName;
        }

        /**
         * The value is turned into a string for binding, so 5 and "5" give the same condition.
         */
        public Condition eq(Object value) {
            return new Condition(columnName, String.valueOf(value));
        }
    }

    public static final class Condition {
        final String column, value;

        Condition(String column, String value) {
            this.column = column;
            this.value = value;
        }
    }

    /** Rows whose columns equal all the given values; build() gives the query to run. */
    public final class QueryBuilder {
        private final StringBuilder where = new StringBuilder();
        private final List<String> args = new ArrayList<>();

        public QueryBuilder where(Condition... conditions) {
            // The first condition adds " WHERE" and later ones add " AND". Two conditions give
            // WHERE "column1"=? AND "column2"=?, with the args in the same order.
            for (Condition c : conditions) {
                where.append(where.length() == 0 ? " WHERE " : " AND ").append('"').append(c.column).append("\"=?");
                args.add(c.value);
            }
            return this;
        }

        /**
         * Returns the same builder; conditions added after build still apply to list().
         */
        public QueryBuilder build() {
            return this;
        }

        public List<T> list() {
            List<T> result = new ArrayList<>();
            // The values are passed as bound arguments, not placed into the SQL text; only the
            // column and table names are quoted into it.
            Cursor c = config.db.rawQuery("SELECT * FROM \"" + config.tableName + "\"" + where, args.toArray(new String[0]));
            try {
                while (c.moveToNext()) {
                    result.add(readEntity(c));
                }
            } finally {
                // The cursor is closed even if readEntity throws.
                c.close();
            }
            return result;
        }
    }
}
