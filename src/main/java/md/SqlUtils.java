package md;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import dd.Category;

import ru.prideren.data.entities.db.Word;

/**
 * Lists of ids written as SQL text for IN (...) clauses.
 */
public final class SqlUtils {
    private SqlUtils() {
    }

    /** The ids of the categories as quoted SQL strings, e.g. 'animals','food'. */
    public static String joinCategoryIds(Collection<Category> categories) {
        List<String> ids = new ArrayList<>(categories.size());
        for (Category category : categories) {
            ids.add(category.getId());
        }
        return joinQuoted(ids);
    }

    public static String joinWordIds(Collection<Word> words) {
        List<Long> ids = new ArrayList<>(words.size());
        for (Word word : words) {
            ids.add(word.getId());
        }
        return joinLongs(ids, 0L);
    }

    /** The numbers joined by commas; a null, or an empty list, is written as ifNull. */
    public static String joinLongs(Collection<Long> ids, Long ifNull) {
        if (ids.isEmpty()) {
            return String.valueOf(ifNull);
        }
        List<String> values = new ArrayList<>(ids.size());
        for (Long id : ids) {
            values.add(String.valueOf(id != null ? id : ifNull));
        }
        return TextUtils.join(",", values);
    }

    public static String joinQuoted(Collection<String> values) {
        List<String> quoted = new ArrayList<>(values.size());
        for (String value : values) {
            quoted.add(DatabaseUtils.sqlEscapeString(value));
        }
        return TextUtils.join(",", quoted);
    }
}
