package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import dao.DaoSession;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * What the hand-written DAOs share: values bound in column order for both kinds of statement, and
 * a refresh that copies a freshly read row into the entity given.
 */
abstract class EntityDao<T, K> extends AbstractDao<T, K> {

    EntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Binds values at 1, 2, ... in order; a null leaves its column NULL. */
    static void bindAll(DatabaseStatement stmt, Object... values) {
        stmt.clearBindings();
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Number && !(value instanceof Float)) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Float) {
                stmt.bindDouble(i + 1, (Float) value);
            } else if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else if (value instanceof byte[]) {
                stmt.bindBlob(i + 1, (byte[]) value);
            }
        }
    }

    static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /** Copies every field of one entity into another of the same class. */
    static void copyFields(Object from, Object to) {
        try {
            for (Field field : to.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void readEntity(Cursor cursor, T entity, int offset) {
        copyFields(readEntity(cursor, offset), entity);
    }

    @Override
    protected final boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
