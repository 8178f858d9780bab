/*
 * Assembles SQL text for word queries from a caller-given select part, category joins and AND-ed
 * conditions, with optional grouping, ordering, limit and offset. Each condition is qualified with
 * the table name given to the constructor, and values are concatenated into the text rather than
 * bound as parameters. The setters return this for chaining, and the condition methods only
 * append. build can be called at any point to render the current state.
 */
package ru.prideren.data.repository;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.categories.StatsFilter;
import app.categories.WordStatus;

public class WordQueryBuilder {

    private final String table;
    private String selectPart;
    private final List<String> joins = new ArrayList<>();
    private final List<String> conditions = new ArrayList<>();
    private String groupBy;
    private String orderBy;
    private Integer limit;
    private Integer offset;
    private final StatsFilter schema;

    /**
     * The translation-column condition is always added, so the condition list is never empty and
     * build always has something after WHERE. A non-null destRegId also admits rows whose REG is
     * null.
     */
    WordQueryBuilder(String table, Long destRegId, StatsFilter schema) {
        this.table = table;
        this.schema = schema;
        if (destRegId != null) {
            conditions.add(" (" + table + ".REG IS NULL OR " + table
                    + ".REG = " + destRegId + ")");
        }
        conditions.add(" " + table + "." + schema.getTranslationColumn() + " IS NOT NULL");
    }

    /**
     * build writes no FROM clause; the select part is placed directly before the joins. For
     * example, with table W, the select part SELECT * FROM WORD W, limit 10 and offset 0, the
     * result is that select, then WHERE with the translation condition, then LIMIT 10. The zero
     * offset is left out.
     */
    public String build() {
        String query = "";
        if (!TextUtils.isEmpty(selectPart)) {
            query += selectPart;
        }
        query += TextUtils.join("", joins);
        query += " WHERE";
        query += TextUtils.join(" AND ", conditions);
        if (!TextUtils.isEmpty(groupBy)) {
            query += " GROUP BY " + groupBy;
        }
        if (!TextUtils.isEmpty(orderBy)) {
            query += " ORDER BY " + orderBy;
        }
        if (limit != null) {
            query += " LIMIT " + limit;
        }
        if (offset != null && offset > 0) {
            query += " OFFSET " + offset;
        }
        return query;
    }

    WordQueryBuilder select(String selectPart) {
        this.selectPart = selectPart;
        return this;
    }

    WordQueryBuilder groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    WordQueryBuilder limit(Integer limit) {
        this.limit = limit;
        return this;
    }

    WordQueryBuilder offset(Integer offset) {
        this.offset = offset;
        return this;
    }

    WordQueryBuilder orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * A null categoryId joins every category of the word; otherwise single quotes in the id are
     * doubled before it is embedded. selectedOnly conditions refer to C, so they need these joins.
     */
    WordQueryBuilder joinCategory(String categoryId) {
        joins.add(" INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = "
                + table + ".ID" + (categoryId == null ? "" : " AND WC.CATEGORY_ID = '" + categoryId.replace("'", "''") + "'"));
        joins.add(" INNER JOIN CATEGORY C ON C.ID = WC.CATEGORY_ID AND C." + schema.getCategoryColumn() + " IS NOT NULL");
        return this;
    }

    /**
     * null adds no condition, true keeps selected categories, and false keeps unselected ones.
     */
    WordQueryBuilder selectedOnly(Boolean selectedOnly) {
        if (selectedOnly == null) {
            return this;
        }
        conditions.add(selectedOnly ? " C.IS_SELECTED > 0" : " C.IS_SELECTED = 0");
        return this;
    }

    /**
     * The condition is added as raw SQL.
     */
    WordQueryBuilder where(String condition) {
        conditions.add(" " + condition);
        return this;
    }

    WordQueryBuilder excludeId(Long id) {
        if (id != null) {
            conditions.add(" " + table + ".ID != " + id);
        }
        return this;
    }

    /**
     * Words with no offset always pass. With currentTs 1000, TS_LAST_DISPLAYED 400 and offset 500,
     * the difference 600 is at least 500, so the word is ready; with offset 700 it is not.
     */
    WordQueryBuilder whereReadyToDisplay(Long currentTs) {
        conditions.add(" (" + table + ".OFFSET_TO_NEXT_DISPLAY IS NULL OR " + currentTs.toString()
                + " - " + table + ".TS_LAST_DISPLAYED >= " + table + ".OFFSET_TO_NEXT_DISPLAY)");
        return this;
    }

    WordQueryBuilder whereHasOffset() {
        conditions.add(" " + table + ".OFFSET_TO_NEXT_DISPLAY IS NOT NULL");
        return this;
    }

    WordQueryBuilder whereStatus(WordStatus status) {
        // The status is written through its string form.
        conditions.add(" " + table + ".STATUS = " + status);
        return this;
    }

    WordQueryBuilder whereStatusIn(WordStatus... statuses) {
        conditions.add(" " + table + ".STATUS IN (" + TextUtils.join(",", statuses) + ")");
        return this;
    }

    /**
     * Applies the same time test as whereReadyToDisplay, except that a null offset is excluded
     * because whereHasOffset is added first.
     */
    WordQueryBuilder whereDue(Long currentTs) {
        whereHasOffset();
        conditions.add(" " + currentTs.toString() + " - " + table + ".TS_LAST_DISPLAYED >= "
                + table + ".OFFSET_TO_NEXT_DISPLAY");
        return this;
    }
}
