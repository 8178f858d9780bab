package bd;

import java.util.List;

import ru.prideren.data.entities.db.Word;

/**
 * A stored word with the ids of its categories.
 */
public class WordCategoryIds {
    public final Word word;
    public final List<String> categoryIds;

    public WordCategoryIds(Word word, List<String> categoryIds) {
        this.word = word;
        this.categoryIds = categoryIds;
    }
}
