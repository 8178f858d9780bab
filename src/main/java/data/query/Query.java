/*
 * Runs a raw SQL query through a greenDAO DAO and loads entity lists. One Query instance is reused
 * per thread through QueryBuilder, a ThreadQueryCache subclass. create builds that cache and
 * immediately returns the calling thread's instance.
 */
package data.query;

import android.database.Cursor;

import java.util.List;

public class Query<T> extends LimitedQuery<T> {

    private final QueryBuilder<T> builder;

    /**
     * Converts the arguments to strings once. The builder keeps them as the initial values that
     * are restored each time the query is reused.
     */
    static <T2> Query<T2> create(org.greenrobot.greendao.AbstractDao<T2, ?> dao, String sql, Object[] selectedArgs,
                                 int limit, int offset) {
        QueryBuilder<T2> queryBuilder = new QueryBuilder<>(dao, sql, toStringArray(selectedArgs), limit, offset);
        return queryBuilder.forCurrentThread();
    }

    public static <T2> Query<T2> query(org.greenrobot.greendao.AbstractDao<T2, ?> dao, String sql, Object[] selectedArgs) {
        // Passes -1 for both limit and offset.
        return create(dao, sql, selectedArgs, -1, -1);
    }

    /**
     * Executes the query and returns the result as a list.
     */
    public List<T> execute() {
        // checkThread runs before the database is touched, and the resulting cursor goes straight
        // to loader.loadAll.
        checkThread();
        Cursor cursor = dao.getDatabase()
                .rawQuery(sql, parameters);
        return loader.loadAll(cursor);
    }

    private Query(QueryBuilder<T> queryBuilder, org.greenrobot.greendao.AbstractDao<T, ?> dao, String sql, String[] initialArgs,
                  int limit, int offset) {
        super(dao, sql, initialArgs, limit, offset);
        this.builder = queryBuilder;
    }

    private static final class QueryBuilder<T2> extends ThreadQueryCache<T2, Query<T2>> {

        private final int limit;
        private final int offset;

        QueryBuilder(org.greenrobot.greendao.AbstractDao<T2, ?> dao, String sql, String[] args, int limit, int offset) {
            super(dao, sql, args);
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        protected Query<T2> create() {
            // Clones the initial arguments so that each per-thread Query owns its parameter array.
            // Writes to that array never reach the builder's copy.
            return new Query<>(this, this.dao, this.sql, (this.args.clone()), this.limit, this.offset);
        }
    }
}
