/*
 * Caches one query object per thread. Entries are keyed by thread id and held weakly, so queries
 * no longer in use can be garbage-collected. Subclasses supply create to make new instances.
 */
package data.query;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class ThreadQueryCache<T, Q extends BaseQuery<T>> {
    final Map<Long, WeakReference<Q>> threadQueries;
    final org.greenrobot.greendao.AbstractDao<T, ?> dao;
    final String sql;
    final String[] args;

    ThreadQueryCache(org.greenrobot.greendao.AbstractDao<T, ?> dao, String sql, String[] args) {
        this.dao = dao;
        this.sql = sql;
        this.args = args;
        threadQueries = new HashMap<>();
    }

    /**
     * On a hit, the initial arguments are copied over the query's parameters, which resets any
     * values set during earlier use. On a miss, cleared entries are purged before a new query is
     * created and stored. Everything runs under the map's lock.
     */
    Q forCurrentThread() {
        long currentThreadId = Thread.currentThread().getId();
        synchronized (threadQueries) {
            WeakReference<Q> ref = threadQueries.get(currentThreadId);
            Q rawQuery = ref != null ? ref.get() : null;
            if (rawQuery == null) {
                removeClearedRefs();
                rawQuery = create();
                threadQueries.put(currentThreadId, new WeakReference<>(rawQuery));
            } else {
                System.arraycopy(this.args, 0, rawQuery.parameters, 0, this.args.length);
            }
            return rawQuery;
        }
    }

    /**
     * Drops map entries whose query has been garbage-collected. The lock is reentrant, so calling
     * this from inside forCurrentThread does not block.
     */
    void removeClearedRefs() {
        synchronized (threadQueries) {
            Iterator<Map.Entry<Long, WeakReference<Q>>> iterator = threadQueries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, WeakReference<Q>> entry = iterator.next();
                if (entry.getValue().get() == null) {
                    iterator.remove();
                }
            }
        }
    }

    protected abstract Q create();
}
