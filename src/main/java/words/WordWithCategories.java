/*
 * Pairs a word with its list of categories in two public final fields, set once by the
 * constructor.
 */
package words;

import java.util.List;

import dd.Category;

import ru.prideren.data.entities.db.Word;

/**
 * A word with its categories.
 */
public class WordWithCategories {
    public final Word word;
    public final List<Category> categories;

    public WordWithCategories(Word word, List<Category> categories) {
        this.word = word;
        this.categories = categories;
    }
}
