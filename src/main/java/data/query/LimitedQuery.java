package data.query;

import org.greenrobot.greendao.AbstractDao;

/**
 * A query that may carry a limit and an offset; -1 means none.
 */
abstract class LimitedQuery<T> extends BaseQuery<T> {
    final int limit;
    final int offset;

    LimitedQuery(AbstractDao<T, ?> dao, String sql, String[] parameters, int limit, int offset) {
        super(dao, sql, parameters);
        this.limit = limit;
        this.offset = offset;
    }
}
