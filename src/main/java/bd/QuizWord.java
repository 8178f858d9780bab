package bd;

import java.util.List;

import dd.Category;

import ru.prideren.data.entities.db.Word;

/**
 * A word to ask in the quiz: its selected categories, all its categories, and either no choices or
 * four shuffled ones (the word and three others).
 */
public class QuizWord {
    public Word word;
    public final List<Category> positiveCategories;
    public final List<Category> categories;
    public final List<Word> choices;

    public QuizWord(Word word, List<Category> positiveCategories, List<Category> categories, List<Word> choices) {
        this.word = word;
        this.positiveCategories = positiveCategories;
        this.categories = categories;
        this.choices = choices;
    }

    public Word getWord() {
        return word;
    }

    /** Replaces the word by its stored state after a change. */
    public void setWord(Word word) {
        this.word = word;
    }

    /** The word's selected categories, which its progress counts towards. */
    public List<Category> getPositiveCategories() {
        return positiveCategories;
    }
}
