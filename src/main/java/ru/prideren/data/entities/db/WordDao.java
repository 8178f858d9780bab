/*
 * Maps Word objects to and from rows of the WORD table for greenDAO. Properties gives each field
 * an ordinal and a column name. The two bindValues overloads write fields into a prepared
 * statement at position ordinal + 1, and readEntity reads them back from a cursor at offset +
 * ordinal, so all three must keep the same column order. After an insert, updateKeyAfterInsert
 * stores the new row id in the entity, and getKey and hasKey expose that id as the key AbstractDao
 * works with. Nullable fields that are null are left unbound so they stay NULL, while word,
 * transcription, status and countRepeated are bound on every call.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORD".
 */
public class WordDao extends AbstractDao<Word, Long> {

    /**
     * Name of the SQLite table whose rows this DAO reads and writes.
     */
    public static final String TABLENAME = "WORD";

    /**
     * Properties of entity Word.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only one flagged as primary key, stored in column ID. The ordinal fixes
         * both the bind position (ordinal + 1) and the cursor column (offset + ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        /**
         * Field name and column name differ here: region is stored in column REG, and classifier
         * in CL. Queries built from these Properties use the column name.
         */
        public final static Property Region = new Property(2, String.class, "region", false, "REG");
        public final static Property Transcription = new Property(3, String.class, "transcription", false, "TRANSCRIPTION");
        public final static Property PictureId = new Property(4, Long.class, "pictureId", false, "PICTURE_ID");
        public final static Property Classifier = new Property(5, String.class, "classifier", false, "CL");
        public final static Property Eng = new Property(6, String.class, "eng", false, "ENG");
        public final static Property Rus = new Property(7, String.class, "rus", false, "RUS");
        public final static Property Deu = new Property(8, String.class, "deu", false, "DEU");
        public final static Property Spa = new Property(9, String.class, "spa", false, "SPA");
        public final static Property Por = new Property(10, String.class, "por", false, "POR");
        public final static Property Ita = new Property(11, String.class, "ita", false, "ITA");
        public final static Property Fra = new Property(12, String.class, "fra", false, "FRA");
        public final static Property Ukr = new Property(13, String.class, "ukr", false, "UKR");
        public final static Property ExamplesRawEng = new Property(14, String.class, "examplesRawEng", false, "EXAMPLES_ENG");
        public final static Property ExamplesRawRus = new Property(15, String.class, "examplesRawRus", false, "EXAMPLES_RUS");
        public final static Property ExamplesRawDeu = new Property(16, String.class, "examplesRawDeu", false, "EXAMPLES_DEU");
        public final static Property ExamplesRawSpa = new Property(17, String.class, "examplesRawSpa", false, "EXAMPLES_SPA");
        public final static Property ExamplesRawPor = new Property(18, String.class, "examplesRawPor", false, "EXAMPLES_POR");
        public final static Property ExamplesRawIta = new Property(19, String.class, "examplesRawIta", false, "EXAMPLES_ITA");
        public final static Property ExamplesRawFra = new Property(20, String.class, "examplesRawFra", false, "EXAMPLES_FRA");
        public final static Property ExamplesRawUkr = new Property(21, String.class, "examplesRawUkr", false, "EXAMPLES_UKR");
        public final static Property PartsOfSpeech = new Property(22, Integer.class, "partsOfSpeech", false, "POS");
        /**
         * status and countRepeated are declared with primitive int, so the bind and read code
         * treats them as never null. partsOfSpeech just above is an Integer and may be NULL.
         */
        public final static Property Status = new Property(23, int.class, "status", false, "STATUS");
        public final static Property TsLastDisplayed = new Property(24, Long.class, "tsLastDisplayed", false, "TS_LAST_DISPLAYED");
        public final static Property OffsetToNextDisplay = new Property(25, Long.class, "offsetToNextDisplay", false, "OFFSET_TO_NEXT_DISPLAY");
        public final static Property CountRepeated = new Property(26, int.class, "countRepeated", false, "COUNT_REPEATED");
        public final static Property ExtSource = new Property(27, String.class, "extSource", false, "EXT_SOURCE");
        public final static Property ExtSourceId = new Property(28, String.class, "extSourceId", false, "EXT_SOURCE_ID");
    }


    /**
     * Hands the table configuration and owning session to AbstractDao, which uses them to run the
     * statements that the methods below fill and read.
     */
    public WordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Word entity) {
        // The statement is reused across entities, and SQLite keeps bindings until they are
        // cleared. Without this call, a field skipped as null below would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one above each Property ordinal: Id (ordinal 0) goes to
        // parameter 1. When id is null nothing is bound, so the parameter is NULL and AbstractDao
        // later passes the new row id to updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // word and transcription are bound without a null check, so both must be non-null before
        // an insert or update. Android's bindString does not accept null.
        stmt.bindString(2, entity.getWord());
 
        // Nullable pattern used for each remaining optional field: read once, bind only if
        // non-null. For example, a Word with pictureId null leaves parameter 5 unbound, so
        // PICTURE_ID is written as NULL.
        Long region = entity.getRegion();
        if (region != null) {
            stmt.bindLong(3, region);
        }
        stmt.bindString(4, entity.getTranscription());
 
        Long pictureId = entity.getPictureId();
        if (pictureId != null) {
            stmt.bindLong(5, pictureId);
        }
 
        String classifier = entity.getClassifier();
        if (classifier != null) {
            stmt.bindString(6, classifier);
        }
 
        String eng = entity.getEng();
        if (eng != null) {
            stmt.bindString(7, eng);
        }
 
        String rus = entity.getRus();
        if (rus != null) {
            stmt.bindString(8, rus);
        }
 
        String deu = entity.getDeu();
        if (deu != null) {
            stmt.bindString(9, deu);
        }
 
        String spa = entity.getSpa();
        if (spa != null) {
            stmt.bindString(10, spa);
        }
 
        String por = entity.getPor();
        if (por != null) {
            stmt.bindString(11, por);
        }
 
        String ita = entity.getIta();
        if (ita != null) {
            stmt.bindString(12, ita);
        }
 
        String fra = entity.getFra();
        if (fra != null) {
            stmt.bindString(13, fra);
        }
 
        String ukr = entity.getUkr();
        if (ukr != null) {
            stmt.bindString(14, ukr);
        }
 
        String examplesRawEng = entity.getExamplesRawEng();
        if (examplesRawEng != null) {
            stmt.bindString(15, examplesRawEng);
        }
 
        String examplesRawRus = entity.getExamplesRawRus();
        if (examplesRawRus != null) {
            stmt.bindString(16, examplesRawRus);
        }
 
        String examplesRawDeu = entity.getExamplesRawDeu();
        if (examplesRawDeu != null) {
            stmt.bindString(17, examplesRawDeu);
        }
 
        String examplesRawSpa = entity.getExamplesRawSpa();
        if (examplesRawSpa != null) {
            stmt.bindString(18, examplesRawSpa);
        }
 
        String examplesRawPor = entity.getExamplesRawPor();
        if (examplesRawPor != null) {
            stmt.bindString(19, examplesRawPor);
        }
 
        String examplesRawIta = entity.getExamplesRawIta();
        if (examplesRawIta != null) {
            stmt.bindString(20, examplesRawIta);
        }
 
        String examplesRawFra = entity.getExamplesRawFra();
        if (examplesRawFra != null) {
            stmt.bindString(21, examplesRawFra);
        }
 
        String examplesRawUkr = entity.getExamplesRawUkr();
        if (examplesRawUkr != null) {
            stmt.bindString(22, examplesRawUkr);
        }
 
        // The Integer unboxes and widens to long for bindLong. SQLite stores it as an integer, and
        // readEntity reads it back with getInt.
        Integer partsOfSpeech = entity.getPartsOfSpeech();
        if (partsOfSpeech != null) {
            stmt.bindLong(23, partsOfSpeech);
        }
        // Always bound because status is a primitive int. A freshly built Word therefore stores
        // whatever default its int field holds rather than NULL.
        stmt.bindLong(24, entity.getStatus());
 
        Long tsLastDisplayed = entity.getTsLastDisplayed();
        if (tsLastDisplayed != null) {
            stmt.bindLong(25, tsLastDisplayed);
        }
 
        Long offsetToNextDisplay = entity.getOffsetToNextDisplay();
        if (offsetToNextDisplay != null) {
            stmt.bindLong(26, offsetToNextDisplay);
        }
        stmt.bindLong(27, entity.getCountRepeated());
 
        String extSource = entity.getExtSource();
        if (extSource != null) {
            stmt.bindString(28, extSource);
        }
 
        String extSourceId = entity.getExtSourceId();
        if (extSourceId != null) {
            stmt.bindString(29, extSourceId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for Android's SQLiteStatement. Both
     * must use identical positions and null rules, or rows written through one path would read
     * back differently from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Word entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWord());
 
        Long region = entity.getRegion();
        if (region != null) {
            stmt.bindLong(3, region);
        }
        stmt.bindString(4, entity.getTranscription());
 
        Long pictureId = entity.getPictureId();
        if (pictureId != null) {
            stmt.bindLong(5, pictureId);
        }
 
        String classifier = entity.getClassifier();
        if (classifier != null) {
            stmt.bindString(6, classifier);
        }
 
        String eng = entity.getEng();
        if (eng != null) {
            stmt.bindString(7, eng);
        }
 
        String rus = entity.getRus();
        if (rus != null) {
            stmt.bindString(8, rus);
        }
 
        String deu = entity.getDeu();
        if (deu != null) {
            stmt.bindString(9, deu);
        }
 
        String spa = entity.getSpa();
        if (spa != null) {
            stmt.bindString(10, spa);
        }
 
        String por = entity.getPor();
        if (por != null) {
            stmt.bindString(11, por);
        }
 
        String ita = entity.getIta();
        if (ita != null) {
            stmt.bindString(12, ita);
        }
 
        String fra = entity.getFra();
        if (fra != null) {
            stmt.bindString(13, fra);
        }
 
        String ukr = entity.getUkr();
        if (ukr != null) {
            stmt.bindString(14, ukr);
        }
 
        String examplesRawEng = entity.getExamplesRawEng();
        if (examplesRawEng != null) {
            stmt.bindString(15, examplesRawEng);
        }
 
        String examplesRawRus = entity.getExamplesRawRus();
        if (examplesRawRus != null) {
            stmt.bindString(16, examplesRawRus);
        }
 
        String examplesRawDeu = entity.getExamplesRawDeu();
        if (examplesRawDeu != null) {
            stmt.bindString(17, examplesRawDeu);
        }
 
        String examplesRawSpa = entity.getExamplesRawSpa();
        if (examplesRawSpa != null) {
            stmt.bindString(18, examplesRawSpa);
        }
 
        String examplesRawPor = entity.getExamplesRawPor();
        if (examplesRawPor != null) {
            stmt.bindString(19, examplesRawPor);
        }
 
        String examplesRawIta = entity.getExamplesRawIta();
        if (examplesRawIta != null) {
            stmt.bindString(20, examplesRawIta);
        }
 
        String examplesRawFra = entity.getExamplesRawFra();
        if (examplesRawFra != null) {
            stmt.bindString(21, examplesRawFra);
        }
 
        String examplesRawUkr = entity.getExamplesRawUkr();
        if (examplesRawUkr != null) {
            stmt.bindString(22, examplesRawUkr);
        }
 
        Integer partsOfSpeech = entity.getPartsOfSpeech();
        if (partsOfSpeech != null) {
            stmt.bindLong(23, partsOfSpeech);
        }
        stmt.bindLong(24, entity.getStatus());
 
        Long tsLastDisplayed = entity.getTsLastDisplayed();
        if (tsLastDisplayed != null) {
            stmt.bindLong(25, tsLastDisplayed);
        }
 
        Long offsetToNextDisplay = entity.getOffsetToNextDisplay();
        if (offsetToNextDisplay != null) {
            stmt.bindLong(26, offsetToNextDisplay);
        }
        stmt.bindLong(27, entity.getCountRepeated());
 
        String extSource = entity.getExtSource();
        if (extSource != null) {
            stmt.bindString(28, extSource);
        }
 
        String extSourceId = entity.getExtSourceId();
        if (extSourceId != null) {
            stmt.bindString(29, extSourceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first selected column. offset lets the same code read a Word whose
        // columns start partway through a wider row, for example offset 29 reads ID from column
        // 29.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Word readEntity(Cursor cursor, int offset) {
        // Arguments are passed in Property ordinal order, each read from cursor column offset +
        // ordinal. Nullable columns are checked with isNull first so NULL becomes a Java null
        // rather than a default number. word, transcription, status and countRepeated are read
        // directly, matching the fields bindValues always binds.
        Word entity = new Word( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // region
            cursor.getString(offset + 3), // transcription
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // pictureId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classifier
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // eng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deu
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // spa
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // por
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ita
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fra
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ukr
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // examplesRawEng
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // examplesRawRus
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // examplesRawDeu
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // examplesRawSpa
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // examplesRawPor
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // examplesRawIta
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // examplesRawFra
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // examplesRawUkr
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // partsOfSpeech
            cursor.getInt(offset + 23), // status
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // tsLastDisplayed
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // offsetToNextDisplay
            cursor.getInt(offset + 26), // countRepeated
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extSource
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // extSourceId
        );
        return entity;
    }
    
    /** Refreshes the entity in place from the row at offset. */
    @Override
    protected void readEntity(Cursor cursor, Word entity, int offset) {
        // Builds a fresh Word from the row, then passes it and the caller's existing instance to
        // EntityDao.copyFields. This keeps the existing object in place instead of swapping it for
        // a new one.
        EntityDao.copyFields(readEntity(cursor, offset), entity);
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Word entity, long rowId) {
        // Called by AbstractDao after an insert with SQLite's row id. Writing it into the entity
        // lets later updates, deletes and hasKey identify the row; returning it gives AbstractDao
        // the key for the inserted object.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Word entity) {
        // A null entity yields a null key instead of an exception. Otherwise the key is just the
        // entity's id, which stays null until set or assigned on insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Word entity) {
        // Reports whether the entity already has an id. Unlike getKey, it calls entity.getId()
        // directly with no null check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations and readEntity refreshes on Word
        // objects.
        return true;
    }
    
}
