/*
 * Maps WordCategory entities to rows of three columns: ID, the word's id and the category's id,
 * which is a string. bindValues and readEntity both follow the column order that the Properties
 * ordinals set. The row id from an insert is written back as the entity's key.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;

import dao.DaoSession;

import entities.WordCategory;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORD_CATEGORY", the links of words to categories in the order they were made.
 */
public class WordCategoryDao extends EntityDao<WordCategory, Long> {

    public static final String TABLENAME = "WORD_CATEGORY";

    /**
     * Ordinals 0 to 2 are the column positions, and readEntity reads CATEGORY_ID at offset + 2
     * with getString, matching Property 2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property WordId = new Property(1, Long.class, "wordId", false, "WORD_ID");
        public final static Property CategoryId = new Property(2, String.class, "categoryId", false, "CATEGORY_ID");
    }

    public WordCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, WordCategory entity) {
        bindAll(stmt, entity.getId(), entity.getWordId(), entity.getCategoryId());
    }

    @Override
    public WordCategory readEntity(Cursor cursor, int offset) {
        return new WordCategory(getLong(cursor, offset), getLong(cursor, offset + 1), cursor.getString(offset + 2));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is column 0, so the key is read at the offset itself.
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(WordCategory entity, long rowId) {
        // The id is set on the entity itself, so the caller's object and getKey see the generated
        // key without a reload.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WordCategory entity) {
        return entity.getId();
    }
}
