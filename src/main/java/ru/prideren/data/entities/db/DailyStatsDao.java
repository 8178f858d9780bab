/*
 * Maps DailyStats to DAILY_STATS, keyed by the date string. REG and COUNT are nullable longs:
 * bindAll binds them as NULL when they are null, and getLong reads a NULL back as null rather than
 * 0.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;

import dao.DaoSession;

import dd.DailyStats;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAILY_STATS": one row per day (yyyyMMdd).
 */
public class DailyStatsDao extends EntityDao<DailyStats, String> {

    public static final String TABLENAME = "DAILY_STATS";

    public static class Properties {
        /**
         * The yyyyMMdd text itself is the primary key, so two stats objects for the same day share
         * one key.
         */
        public final static Property Date = new Property(0, String.class, "date", true, "DATE");
        public final static Property Reg = new Property(1, Long.class, "reg", false, "REG");
        public final static Property Count = new Property(2, Long.class, "count", false, "COUNT");
    }

    public DailyStatsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DailyStats entity) {
        bindAll(stmt, entity.getDate(), entity.getReg(), entity.getCount());
    }

    @Override
    public DailyStats readEntity(Cursor cursor, int offset) {
        // The column order here (date, reg, count) must match the argument order of the
        // constructor and of bindValues.
        return new DailyStats(cursor.getString(offset), getLong(cursor, offset + 1), getLong(cursor, offset + 2));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    /**
     * The date string is the key, so SQLite's row id is ignored.
     */
    @Override
    protected String updateKeyAfterInsert(DailyStats entity, long rowId) {
        return entity.getDate();
    }

    @Override
    public String getKey(DailyStats entity) {
        return entity.getDate();
    }
}
