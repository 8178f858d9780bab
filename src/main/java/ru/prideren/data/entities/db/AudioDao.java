/*
 * Maps AudioEntity to the three AUDIO columns for greenDAO. bindValues passes the id, variant and
 * bytes to EntityDao.bindAll in column order, and readEntity reads them back from the same
 * offsets. The key is the string id itself, so an insert never changes it.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;

import dao.DaoSession;

import entities.AudioEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUDIO": a clip by its path, its region variant (VAR) and its bytes once fetched.
 */
public class AudioDao extends EntityDao<AudioEntity, String> {

    public static final String TABLENAME = "AUDIO";

    /**
     * The first argument of each Property is its column index. It must match the order in which
     * bindValues binds and readEntity reads: Id at 0, Variant at 1, Bytes at 2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Variant = new Property(1, Long.class, "variant", false, "VAR");
        public final static Property Bytes = new Property(2, byte[].class, "bytes", false, "BYTES");
    }

    public AudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AudioEntity entity) {
        bindAll(stmt, entity.getId(), entity.getVariant(), entity.getBytes());
    }

    @Override
    public AudioEntity readEntity(Cursor cursor, int offset) {
        // VAR is read through getLong, so a NULL stays null instead of 0. A NULL BYTES column
        // gives a null array, meaning the clip has not been fetched.
        return new AudioEntity(cursor.getString(offset), getLong(cursor, offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    /**
     * The key is the entity's string id, so SQLite's row id is ignored.
     */
    @Override
    protected String updateKeyAfterInsert(AudioEntity entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(AudioEntity entity) {
        return entity.getId();
    }
}
