/*
 * Maps LogEntry history rows to LOG, using a Long id that comes from SQLite's row id. An entry
 * with a null id gets a NULL first column when bound. After the insert, updateKeyAfterInsert
 * writes the new row id back into the entity, and from then on hasKey in EntityDao sees a key. The
 * id and wordId go through getLong, so a NULL stays null, while timestamp, repetition and status
 * are primitives read directly.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;

import dao.DaoSession;

import dd.LogEntry;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOG", the learning history.
 */
public class LogDao extends EntityDao<LogEntry, Long> {

    public static final String TABLENAME = "LOG";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property LocalDate = new Property(2, String.class, "localDate", false, "LOCAL_DATE");
        public final static Property WordId = new Property(3, Long.class, "wordId", false, "WORD_ID");
        /**
         * Repetition and status are primitive ints, so readEntity reads them with getInt and a
         * NULL arrives as 0.
         */
        public final static Property Repetition = new Property(4, int.class, "repetition", false, "REPETITION");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        /**
         * Stored as 1 or 0, and readEntity treats any nonzero value as true.
         */
        public final static Property Deleted = new Property(6, boolean.class, "deleted", false, "DELETED");
    }

    public LogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LogEntry entity) {
        // The argument order must match the Property indexes: bindAll binds the id as parameter 1
        // and the deleted flag as parameter 7.
        bindAll(stmt, entity.getId(), entity.getTimestamp(), entity.getLocalDate(), entity.getWordId(),
                entity.getRepetition(), entity.getStatus(), entity.isDeleted());
    }

    @Override
    public LogEntry readEntity(Cursor cursor, int offset) {
        // getLong keeps a missing WORD_ID as null, which tells it apart from a real word id of 0.
        return new LogEntry(getLong(cursor, offset), cursor.getLong(offset + 1), cursor.getString(offset + 2),
                getLong(cursor, offset + 3), cursor.getInt(offset + 4), cursor.getInt(offset + 5),
                cursor.getInt(offset + 6) != 0);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(LogEntry entity, long rowId) {
        // Writes the key back into the entity. Worked example: an insert that gets row id 42
        // leaves getId() at 42, so later updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LogEntry entity) {
        return entity.getId();
    }
}
