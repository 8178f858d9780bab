/*
 * Maps Picture to PICTURE: a Long id set from SQLite's row id after insert, the source name and
 * source id, the content bytes and a custom flag. bindValues and readEntity use the same column
 * order as the Property indexes.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;

import dao.DaoSession;

import db.Picture;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PICTURE": a word picture by its source, with its bytes once fetched.
 */
public class PictureDao extends EntityDao<Picture, Long> {

    public static final String TABLENAME = "PICTURE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Source = new Property(1, String.class, "source", false, "SOURCE");
        public final static Property SourceId = new Property(2, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property Content = new Property(3, byte[].class, "content", false, "CONTENT");
        /**
         * The Java name custom maps to the column IS_CUSTOM and is stored as 1 or 0.
         */
        public final static Property Custom = new Property(4, boolean.class, "custom", false, "IS_CUSTOM");
    }

    public PictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Picture entity) {
        bindAll(stmt, entity.getId(), entity.getSource(), entity.getSourceId(), entity.getContent(), entity.isCustom());
    }

    @Override
    public Picture readEntity(Cursor cursor, int offset) {
        // A NULL CONTENT is read as a null array rather than an empty one, so callers can tell an
        // unfetched picture apart. Any nonzero IS_CUSTOM reads as true.
        return new Picture(getLong(cursor, offset), cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), cursor.getInt(offset + 4) != 0);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(Picture entity, long rowId) {
        // Writes the new row id back, so an entity inserted with a null id holds its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Picture entity) {
        return entity.getId();
    }
}
