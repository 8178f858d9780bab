/*
 * Links a word, by numeric id, to a category, by text id; those two are final, while the row id is
 * a nullable Long that setId can fill in after construction.
 */
package entities;

/**
 * A row of WORD_CATEGORY: a word linked to a category.
 */
public class WordCategory {
    private Long id;
    private final Long wordId;
    private final String categoryId;

    public WordCategory(Long id, Long wordId, String categoryId) {
        this.id = id;
        this.wordId = wordId;
        this.categoryId = categoryId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWordId() {
        return wordId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
