/*
 * Stores Setting key and value strings in SETTING. The key string is the primary key, so readKey,
 * getKey and updateKeyAfterInsert all return it, and the row id never becomes the key.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;

import dao.DaoSession;

import dd.Setting;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SETTING": text values by key.
 */
public class SettingDao extends EntityDao<Setting, String> {

    public static final String TABLENAME = "SETTING";

    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        /**
         * Values are text only. A null value is bound as NULL, and readEntity passes on whatever
         * getString returns for it.
         */
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }

    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Setting entity) {
        bindAll(stmt, entity.getKey(), entity.getValue());
    }

    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        return new Setting(cursor.getString(offset), cursor.getString(offset + 1));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected String updateKeyAfterInsert(Setting entity, long rowId) {
        // The key comes from the entity, so the rowId argument is ignored.
        return entity.getKey();
    }

    @Override
    public String getKey(Setting entity) {
        return entity.getKey();
    }
}
