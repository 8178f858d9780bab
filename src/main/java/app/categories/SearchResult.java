/*
 * One search hit as a fixed record: all six fields are final and public, set once by the
 * constructor, pairing the word's id, text, transcription and translation with its category's id
 * and name.
 */
package app.categories;

/**
 * One word found by a search, in one of its categories.
 */
public class SearchResult {
    public final Long id;
    public final String word;
    public final String transcription;
    public final String translation;
    public final String categoryId;
    public final String categoryName;

    public SearchResult(Long id, String word, String transcription, String translation,
                        String categoryId, String categoryName) {
        this.id = id;
        this.word = word;
        this.transcription = transcription;
        this.translation = translation;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
