/*
 * Holds what every raw query over a DAO needs: the DAO, the SQL, its bound string parameters, a
 * loader that turns a cursor into entities, and the thread that built it. checkThread lets
 * subclasses refuse calls from any thread other than that creator's.
 */
package data.query;

import android.database.Cursor;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.InternalQueryDaoAccess;

/**
 * A raw SQL query over one DAO, bound to the thread that created it.
 */
abstract class BaseQuery<T> {
    final AbstractDao<T, ?> dao;
    final String sql;
    final String[] parameters;
    final Loader<T> loader;
    /**
     * Captured at construction; checkThread compares the calling thread against it.
     */
    final Thread ownerThread;

    BaseQuery(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        this.loader = new Loader<>(dao);
        this.ownerThread = Thread.currentThread();
    }

    /**
     * Turns bind values into SQLite's string arguments, with a null element kept as null rather
     * than "null": {5, null, "a"} gives {"5", null, "a"}.
     */
    static String[] toStringArray(Object[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = values[i] != null ? values[i].toString() : null;
        }
        return strings;
    }

    void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new IllegalStateException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }

    /** Turns the rows of a cursor into entities through the DAO, and closes the cursor. */
    static final class Loader<T> {
        private final InternalQueryDaoAccess<T> daoAccess;

        Loader(AbstractDao<T, ?> dao) {
            daoAccess = new InternalQueryDaoAccess<>(dao);
        }

        List<T> loadAll(Cursor cursor) {
            // Closes the cursor once every row is read, so callers must not use it afterwards.
            return daoAccess.loadAllAndCloseCursor(cursor);
        }
    }
}
