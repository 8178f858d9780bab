/*
 * Reads and changes categories through the category DAO from DatabaseProvider, and links them to
 * words through CategoryHelper. Private methods do the synchronous work, and a public Single or
 * Completable wrapper exposes each one. Most queries take their name column from the StatsFilter
 * returned by settings.getStatsFilter(). Word counts also take a translation column from it, and
 * where the current user has a region id they keep only words whose REG is null or equal to it.
 * Most lists pass through sortCategories, which puts categories with an id first, then custom
 * before others, then predefined ids in their listed order, then by locale-lowercased,
 * NFD-normalized name.
 */
package ru.prideren.data.repository;

import android.database.Cursor;
import android.text.TextUtils;

import ed.LanguageConfig;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import dd.Category;

import kd.UserRepository;

import md.HashUtils;
import md.SqlUtils;

import nd.BuildFlags;

import ru.prideren.data.Exceptions.CategoryExistsException;
import ru.prideren.data.entities.db.Word;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.categories.DatabaseProvider;
import app.categories.StatsFilter;
import app.categories.WordStatus;


public class CategoryRepository {
    private final DatabaseProvider database;
    private final UserRepository settings;
    private final CategoryHelper categoryHelper;

    public CategoryRepository(DatabaseProvider database, UserRepository settings, CategoryHelper categoryHelper) {
        this.database = database;
        this.settings = settings;
        this.categoryHelper = categoryHelper;
    }

    // Doubles quote characters so the value stays inside a double-quoted SQL literal
    private static String escapeSqlString(String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * If a stored category already has this id, the stored object is passed in
     * CategoryExistsException so the caller sees which one clashed. Otherwise the given object is
     * inserted as is.
     */
    private Category addCategory(Category category) throws Exception {
        Category existingCategory = database.getCategoryDao().load(category.getId());
        if (existingCategory != null) {
            throw new CategoryExistsException(existingCategory);
        }

        database.getCategoryDao().insert(category);
        return category;
    }

    private Category createCustomCategory(String name, String description) throws Exception {
        StatsFilter statsFilter = settings.getStatsFilter();
        // The duplicate check covers only custom categories and only the current filter's name
        // column. A custom name equal to a predefined category's name is therefore accepted, and
        // so is one already used under another filter.
        List<Category> existingCategories = database.getCategoryDao().queryRaw(" WHERE IS_CUSTOM = 1 AND " +
                statsFilter.getCategoryColumn() + " = \"" + escapeSqlString(name) + "\" LIMIT 1");
        if (!existingCategories.isEmpty()) {
            throw new CategoryExistsException(existingCategories.get(0));
        }

        Category category = new Category();
        // Only the current filter's name field is set; the other name fields stay empty.
        statsFilter.setCategoryName(category, name);
        category.setCustom(true);
        category.setProgress(0.0F);
        category.setDescription(description);
        long time = System.currentTimeMillis() / 1000;
        // The id is HashUtils.hash of the name followed by the epoch seconds. For example, "Food"
        // created at second 1234 hashes the string "Food1234", so the same name created in a
        // different second gives a different input.
        category.setId(HashUtils.hash(name + time));

        database.getCategoryDao().insert(category);
        return category;
    }

    private Category deleteCategory(String categoryId) throws Exception {
        Long reg = settings.currentUser().getRegionId();
        StatsFilter statsFilter = settings.getStatsFilter();

        Category category = database.getCategoryDao().load(categoryId);
        List<Word> categoryWords = categoryHelper.findWordsInCategory(categoryId, false, false, null);
        // The word links are removed through CategoryHelper before the category row is deleted,
        // with the current region and filter passed on to it.
        categoryHelper.removeWordsFromCategories(categoryWords, Collections.singletonList(category), reg, statsFilter);
        database.getCategoryDao().delete(category);

        return category;
    }

    private void renameCategory(String categoryId, String name, String description) throws Exception {
        StatsFilter statsFilter = settings.getStatsFilter();
        // This is the same duplicate check as in createCustomCategory, but it leaves out the
        // category being renamed, so saving it under its current name does not throw.
        List<Category> existingCategories = database.getCategoryDao().queryRaw(" WHERE IS_CUSTOM = 1 AND " +
                "ID != \"" + categoryId + "\" AND " +
                statsFilter.getCategoryColumn() + " = \"" + escapeSqlString(name) + "\" " +
                "LIMIT 1");
        if (!existingCategories.isEmpty()) {
            throw new CategoryExistsException(existingCategories.get(0));
        }

        Category category = database.getCategoryDao().load(categoryId);
        // Only the current filter's name column changes; names stored under other filters are
        // kept.
        statsFilter.setCategoryName(category, name);
        category.setDescription(description);
        database.getCategoryDao().update(category);
    }

    private List getCategoriesByField(StatsFilter statField) throws Exception {
        String columnName = statField.getCategoryColumn();
        // Uses the filter passed in, not the one in settings, and includes predefined as well as
        // custom categories.
        String selection = " WHERE " + columnName + " IS NOT NULL";
        List<Category> categories = database.getCategoryDao().queryRaw(selection);
        sortCategories(statField, categories);
        return categories;
    }

    private List getCategoriesWithWordCounts() throws Exception {
        Long reg = settings.currentUser().getRegionId();
        StatsFilter statsFilter = settings.getStatsFilter();
        // Builds one SELECT of every category column under alias C, plus a correlated subquery
        // that counts the words linked through WORD_CATEGORY that have a translation in the
        // current filter.
        StringBuilder queryBuilder = (new StringBuilder())
                .append("SELECT DISTINCT ");
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(queryBuilder, "C", database.getCategoryDao().getAllColumns());
        queryBuilder.append(", ")
                .append("(SELECT COUNT(WC.WORD_ID) FROM WORD_CATEGORY WC ")
                .append("INNER JOIN WORD W ON W.ID = WC.WORD_ID ")
                .append("WHERE WC.CATEGORY_ID = C.ID");
        queryBuilder.append(" AND ").append("W.").append(statsFilter.getTranslationColumn())
                .append(" IS NOT NULL");
        // With a null region id, no REG condition is added and words of every region are counted.
        if (reg != null) {
            queryBuilder.append(" AND (")
                    .append("W.REG IS NULL OR W.REG")
                    .append(" = ")
                    .append(reg)
                    .append(")");
        }
        queryBuilder.append(") AS COUNT FROM CATEGORY C");
        // Only categories named in the current filter are returned. A category with no matching
        // words still appears, with COUNT 0, because the count comes from a subquery rather than a
        // join.
        StringBuilder selection = queryBuilder.append(" WHERE C.").append(statsFilter.getCategoryColumn())
                .append(" IS NOT NULL ");
        Cursor cursor = database.getCategoryDao().getDatabase().rawQuery(selection.toString(), null);
        List<Category> categories = new ArrayList<>();
        while (cursor.moveToNext()) {
            // appendColumns put the category columns first, so readEntity at offset 0 reads them.
            // The extra COUNT column after them is looked up by name.
            Category category = database.getCategoryDao().readEntity(cursor, 0);
            // When HIDE_WORD_COUNTS is set, the COUNT column is ignored and wordCount keeps the
            // value readEntity gave it.
            if (!BuildFlags.HIDE_WORD_COUNTS) {
                category.setWordCount(cursor.getInt(cursor.getColumnIndex("COUNT")));
            }
            categories.add(category);
        }

        // The cursor is closed only after every row has been copied into entities.
        cursor.close();
        sortCategories(statsFilter, categories);
        return categories;
    }

    private List getCategoriesWithWordCountsByStatus(Iterable statuses) throws Exception {
        Long reg = this.settings.currentUser().getRegionId();
        StatsFilter statField = this.settings.getStatsFilter();
        StringBuilder queryBuilder = (new StringBuilder())
                .append("SELECT DISTINCT ");
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(queryBuilder, "C", database.getCategoryDao().getAllColumns());
        // Unlike getCategoriesWithWordCounts, this joins from WORD_CATEGORY and groups by
        // category. The string form of each status is joined with commas into the IN list.
        queryBuilder.append(", ")
                .append("COUNT(WC.WORD_ID) AS COUNT FROM WORD_CATEGORY WC")
                .append(" INNER JOIN WORD W ON W.ID = WC.WORD_ID")
                .append(" INNER JOIN CATEGORY C ON C.ID = WC.CATEGORY_ID")
                .append(" WHERE W.STATUS IN (")
                .append(TextUtils.join(",", statuses))
                .append(")")
                .append(" AND ")
                .append("C.")
                .append(statField.getCategoryColumn())
                .append(" IS NOT NULL ");
        if (reg != null) {
            queryBuilder.append(" AND ")
                    .append("(W.REG IS NULL OR W.REG = ")
                    .append(reg)
                    .append(")");
        }
        StringBuilder selection = queryBuilder
                .append(" AND ")
                .append("W.")
                .append(statField.getTranslationColumn())
                .append(" IS NOT NULL")
                .append(" GROUP BY WC.CATEGORY_ID")
                .append(" HAVING COUNT > 0");
        Cursor cursor = database.getCategoryDao().getDatabase().rawQuery(selection.toString(), null);
        List<Category> categories = new ArrayList<>();
        while (cursor.moveToNext()) {
            Category category = database.getCategoryDao().readEntity(cursor, 0);
            category.setWordCount(cursor.getInt(cursor.getColumnIndex("COUNT")));
            categories.add(category);
        }

        cursor.close();
        sortCategories(statField, categories);
        return categories;
    }

    private Category getCategory(String categoryId, boolean resurrectWords) throws Exception {
        Category category = findCategory(categoryId);
        // Counts words across every WordStatus for the current region and filter only when
        // resurrectWords is true and counts are not hidden. Otherwise the category is returned as
        // loaded.
        if (resurrectWords && !BuildFlags.HIDE_WORD_COUNTS) {
            category.setWordCount(categoryHelper.countWordsByStatus(categoryId, Arrays.asList(WordStatus.values()),
                    settings.currentUser().getRegionId(), settings.getStatsFilter()));
        }
        return category;
    }

    private List getCustomCategoriesExcluding(String exceptCategoryId) throws Exception {
        StatsFilter statField = settings.getStatsFilter();
        String selection = " WHERE IS_CUSTOM = 1 AND " + statField.getCategoryColumn() + " IS NOT NULL";
        // A null exceptCategoryId adds no exclusion and returns every custom category named in the
        // current filter.
        if (exceptCategoryId != null) {
            selection += " AND ID != \"" + exceptCategoryId + "\"";
        }
        List<Category> customCategories = database.getCategoryDao().queryRaw(selection);
        sortCategories(statField, customCategories);
        return customCategories;
    }

    private List getCustomCategoriesNotIn(List exceptCategories) throws Exception {
        StatsFilter statField = settings.getStatsFilter();
        String selection = " WHERE IS_CUSTOM = 1 AND " + statField.getCategoryColumn() + " IS NOT NULL" +
                " AND ID NOT IN (" + SqlUtils.joinCategoryIds(exceptCategories) + ")";
        List<Category> customCategories = database.getCategoryDao().queryRaw(selection);
        sortCategories(statField, customCategories);
        return customCategories;
    }

    private List getUsedFields() throws Exception {
        List<StatsFilter> fields = new ArrayList<>();
        // Loads every category and tests each StatsFilter against each one. Filters are kept in
        // order of first discovery (categories in load order, enum order within each), and
        // contains() keeps each filter only once.
        for (Category category : database.getCategoryDao().loadAll()) {
            for (StatsFilter field : StatsFilter.values()) {
                if (!TextUtils.isEmpty(field.getCategoryName(category)) && !fields.contains(field)) {
                    fields.add(field);
                }
            }
        }

        return fields;
    }

    private List getSelectedCategories() throws Exception {
        StatsFilter statsFilter = settings.getStatsFilter();
        String selection = " WHERE IS_SELECTED = 1 AND " +
                statsFilter.getCategoryColumn() + " IS NOT NULL";

        List<Category> categories = database.getCategoryDao().queryRaw(selection);
        sortCategories(statsFilter, categories);
        return categories;
    }

    private Category setCategorySelected(String categoryId, boolean selected) throws Exception {
        Category category = database.getCategoryDao().load(categoryId);
        // The row is loaded, changed and written back, so other fields keep their stored values.
        category.setSelected(selected);
        database.getCategoryDao().update(category);
        return category;
    }

    private void updateSelectedCategories(List selectedCategories) throws Exception {
        // The list starts with an empty-string literal, so it is never empty. For ids a and b it
        // is '','a','b'; with no ids it is just '', and the update clears every IS_SELECTED flag.
        String distinctIds = "'','" + TextUtils.join("','", selectedCategories) + "'";
        String query = "UPDATE CATEGORY SET IS_SELECTED = CASE " +
                "WHEN ID IN (" + distinctIds + ") THEN 1 ELSE 0 END";

        database.getCategoryDao().getDatabase().execSQL(query);
        // The raw UPDATE bypasses the DAO, so cached entities would keep their old IS_SELECTED.
        // detachAll drops them so later loads read the new rows.
        database.getCategoryDao().detachAll();
    }

    private int compareCategories(StatsFilter statField, Locale locale, Category cat1, Category cat2) {
        return compareCategoryNames(cat1, cat2, statField, locale);
    }

    private void recalculateCategoryProgress() throws Exception {
        Long reg = settings.currentUser().getRegionId();
        StatsFilter statsField = settings.getStatsFilter();
        // Progress is recomputed for each stored category, one at a time, through CategoryHelper
        // with the current region and filter.
        for (Category category : database.getCategoryDao().loadAll()) {
            categoryHelper.updateCategoryProgress(category.getId(), reg, statsField);
        }
    }


    private void sortCategories(StatsFilter statField, List<Category> categories) {
        // The lowercasing locale comes from the filter's language, so the same list can sort
        // differently under another filter.
        Locale locale = LanguageConfig.of(statField.getLanguage()).getLocale();

        Collections.sort(categories, (first, second) -> compareCategories(statField, locale, first, second));
    }

    private int compareCategoryNames(Category cat1, Category cat2, StatsFilter field, Locale locale) {
        // Ranking runs in steps. Categories with an id come before those without, and two without
        // an id are equal. Then custom comes before non-custom. Then come predefined positions,
        // and names last.
        if (cat1.getId() != null && cat2.getId() == null) {
            return -1;
        } else if (cat1.getId() == null && cat2.getId() != null) {
            return 1;
        } else if (cat1.getId() == null && cat2.getId() == null) {
            return 0;
        }

        if (cat1.isCustom() && !cat2.isCustom()) {
            return -1;
        } else if (!cat1.isCustom() && cat2.isCustom()) {
            return 1;
        }

        int categoryIndex1 = Category.getPredefinedIds().indexOf(cat1.getId());
        int categoryIndex2 = Category.getPredefinedIds().indexOf(cat2.getId());
        // Predefined categories come before the rest and keep the order of getPredefinedIds. For
        // example, indexes 2 and 5 put the first ahead. If neither is predefined, both get -1 and
        // the names decide.
        if (categoryIndex1 != -1 && (categoryIndex2 == -1 || categoryIndex1 < categoryIndex2)) {
            return -1;
        } else if (categoryIndex2 != -1 && (categoryIndex1 == -1 || categoryIndex2 < categoryIndex1)) {
            return 1;
        }

        String name1 = field.getCategoryName(cat1).toLowerCase(locale);
        String name2 = field.getCategoryName(cat2).toLowerCase(locale);

        Pattern ignoredPartPattern = LanguageConfig.of(field.getLanguage()).getIgnoredPartPattern();
        if (ignoredPartPattern != null) {
            // Only the first match of the language's ignored-part pattern is removed from each
            // name.
            name1 = ignoredPartPattern.matcher(name1).replaceFirst("");
            name2 = ignoredPartPattern.matcher(name2).replaceFirst("");
        }

        // NFD splits accented letters into a base letter and a combining mark, so "é" compares as
        // "e" plus a mark and sorts before "f" instead of after "z".
        String normName1 = Normalizer.normalize(name1, Normalizer.Form.NFD);
        String normName2 = Normalizer.normalize(name2, Normalizer.Form.NFD);
        return normName1.compareTo(normName2);
    }

    // Reactive API

    public Single<List<Category>> observeCustomCategoriesExcluding(final String exceptCategoryId) {
        // Each wrapper defers its private method until subscription. Exceptions it throws, such as
        // CategoryExistsException, reach the subscriber through onError.
        return Single.fromCallable(
                () -> getCustomCategoriesExcluding(exceptCategoryId)
        );
    }

    public Single<List<Category>> observeCategoriesNotIn(final List<Category> exceptCategories) {
        return Single.fromCallable(
                () -> getCustomCategoriesNotIn(exceptCategories)
        );
    }

    public Single<List<StatsFilter>> observeUsedFields() {
        return Single.fromCallable(this::getUsedFields);
    }

    public Single<List<Category>> observeSelectedCategories() {
        return Single.fromCallable(this::getSelectedCategories);
    }

    public Single<Category> setCategorySelectedAsync(final String categoryId, final boolean selected) {
        return Single.fromCallable(
                () -> setCategorySelected(categoryId, selected)
        );
    }

    public Completable updateSelectedCategoriesAsync(final List<String> selectedCategories) {
        return Completable.fromAction(
                () -> updateSelectedCategories(selectedCategories)
        );
    }

    public Completable recalculateCategoryProgressAsync() {
        return Completable.fromAction(this::recalculateCategoryProgress);
    }

    public Single<Category> addCategoryAsync(final Category category) {
        return Single.fromCallable(
                () -> addCategory(category)
        );
    }

    public Single<Category> createCustomCategoryAsync(final String name, final String description) {
        return Single.fromCallable(
                () -> createCustomCategory(name, description)
        );
    }

    public Single<Category> deleteCategoryAsync(final String categoryId) {
        return Single.fromCallable(
                () -> deleteCategory(categoryId)
        );
    }

    public Completable renameCategoryAsync(final String categoryId, final String name, final String description) {
        return Completable.fromAction(
                () -> renameCategory(categoryId, name, description)
        );
    }

    public Single<List<Category>> getCategoriesByFieldAsync(final StatsFilter statField) {
        return Single.fromCallable(
                () -> getCategoriesByField(statField)
        );
    }

    public Single<List<Category>> getCategoriesWithWordCountsAsync() {
        return Single.fromCallable(
                this::getCategoriesWithWordCounts
        );
    }

    public Single<List<Category>> getCategoriesWithWordCountsByStatusAsync(final Iterable<WordStatus> statuses) {
        return Single.fromCallable(
                () -> getCategoriesWithWordCountsByStatus(statuses)
        );
    }

    public Single<Category> getCategoryAsync(final String categoryId, final boolean resurrectWords) {
        return Single.fromCallable(
                () -> getCategory(categoryId, resurrectWords)
        );
    }

    public Category findCategory(String id) {
        // Runs synchronously on the caller's thread, with no reactive wrapper.
        return database.getCategoryDao().load(id);
    }
}
