/*
 * Maps Category to CATEGORY. The first five columns are fixed: id, the two flags, progress and
 * description. After them comes one name column per StatsFilter constant, at FIRST_NAME_COLUMN
 * plus the filter's ordinal. bindValues and readEntity both walk StatsFilter.values() with this
 * same arithmetic, so the enum's order must match the order of the Name properties. The string id
 * is the key in both directions.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;

import app.categories.StatsFilter;

import dao.DaoSession;

import dd.Category;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY": after the flags, one name column per StatsFilter, in its order.
 */
public class CategoryDao extends EntityDao<Category, String> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * The Name properties take indexes 5 to 12. Their order has to follow StatsFilter's ordinals,
     * because the code picks these columns by ordinal and not by name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IsSelected = new Property(1, boolean.class, "selected", false, "IS_SELECTED");
        public final static Property IsCustom = new Property(2, boolean.class, "custom", false, "IS_CUSTOM");
        public final static Property Progress = new Property(3, float.class, "progress", false, "PROGRESS");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property NameEng = new Property(5, String.class, "nameEng", false, "NAME_ENG");
        public final static Property NameRus = new Property(6, String.class, "nameRus", false, "NAME_RUS");
        public final static Property NameDeu = new Property(7, String.class, "nameDeu", false, "NAME_DEU");
        public final static Property NameSpa = new Property(8, String.class, "nameSpa", false, "NAME_SPA");
        public final static Property NamePor = new Property(9, String.class, "namePor", false, "NAME_POR");
        public final static Property NameIta = new Property(10, String.class, "nameIta", false, "NAME_ITA");
        public final static Property NameFra = new Property(11, String.class, "nameFra", false, "NAME_FRA");
        public final static Property NameUkr = new Property(12, String.class, "nameUkr", false, "NAME_UKR");
    }

    /**
     * Equals the index of NameEng. Worked example: a filter with ordinal 2 lands at array index 7,
     * which bindAll binds as parameter 8 and which is NameDeu's column.
     */
    private static final int FIRST_NAME_COLUMN = 5;

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Category entity) {
        // One slot per fixed column plus one per filter. A new StatsFilter constant grows this
        // array, but it also needs a matching Property and table column, or the bind goes past the
        // statement's parameters.
        Object[] values = new Object[FIRST_NAME_COLUMN + StatsFilter.values().length];
        values[0] = entity.getId();
        // bindAll stores the Boolean flags as 1 or 0.
        values[1] = entity.isSelected();
        values[2] = entity.isCustom();
        // The Float progress goes through bindAll's bindDouble branch, not bindLong, so the
        // fraction is kept.
        values[3] = entity.getProgress();
        values[4] = entity.getDescription();
        for (StatsFilter filter : StatsFilter.values()) {
            // A null name leaves its column NULL, since bindAll skips null values after clearing
            // the bindings.
            values[FIRST_NAME_COLUMN + filter.ordinal()] = entity.getName(filter);
        }
        bindAll(stmt, values);
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category();
        entity.setId(cursor.getString(offset));
        // Any nonzero value reads as true, which matches the 1 and 0 that bindAll writes.
        entity.setSelected(cursor.getInt(offset + 1) != 0);
        entity.setCustom(cursor.getInt(offset + 2) != 0);
        entity.setProgress(cursor.getFloat(offset + 3));
        entity.setDescription(cursor.getString(offset + 4));
        for (StatsFilter filter : StatsFilter.values()) {
            // Reads from offset plus the same index bindValues used, so the two loops must stay in
            // step.
            entity.setName(filter, cursor.getString(offset + FIRST_NAME_COLUMN + filter.ordinal()));
        }
        return entity;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected String updateKeyAfterInsert(Category entity, long rowId) {
        // The key is the string id that the entity already holds, so the row id is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(Category entity) {
        return entity.getId();
    }
}
