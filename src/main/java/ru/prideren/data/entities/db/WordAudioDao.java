/*
 * Maps WordAudio entities to and from rows of four columns, whose positions are set by the
 * ordinals in Properties. bindValues writes the values in that order, and readEntity reads them
 * back at offset plus the same ordinal. After an insert, the new row id becomes the entity's key.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;

import dao.DaoSession;

import entities.WordAudio;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORD_AUDIO", the clips of a word in their order.
 */
public class WordAudioDao extends EntityDao<WordAudio, Long> {

    public static final String TABLENAME = "WORD_AUDIO";

    /**
     * Each Property's first argument is its column position, and readEntity's offsets and
     * bindAll's argument order follow it, so a new column must be added at the same position in
     * all three places.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property WordId = new Property(1, Long.class, "wordId", false, "WORD_ID");
        public final static Property AudioId = new Property(2, String.class, "audioId", false, "AUDIO_ID");
        public final static Property Ord = new Property(3, int.class, "ord", false, "ORD");
    }

    public WordAudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, WordAudio entity) {
        bindAll(stmt, entity.getId(), entity.getWordId(), entity.getAudioId(), entity.getOrd());
    }

    @Override
    public WordAudio readEntity(Cursor cursor, int offset) {
        // Column 0 is ID, 1 is WORD_ID, 2 is AUDIO_ID (a string) and 3 is ORD, which Properties
        // declares as a primitive int.
        return new WordAudio(getLong(cursor, offset), getLong(cursor, offset + 1), cursor.getString(offset + 2),
                cursor.getInt(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0, ID, read at the offset itself.
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(WordAudio entity, long rowId) {
        // Writing rowId back means the entity passed to an insert holds its generated key
        // afterwards, which getKey then returns.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WordAudio entity) {
        return entity.getId();
    }
}
