/*
 * Copies a word's id, text and status at the call to of, so later changes to the word leave the
 * params unchanged.
 */
package events;

import ru.prideren.data.entities.db.Word;

/**
 * What an analytics event tells about the word it concerns.
 */
public final class WordEventParams {
    private final Long wordId;
    private final String word;
    private final int status;

    private WordEventParams(Long wordId, String word, int status) {
        this.wordId = wordId;
        this.word = word;
        this.status = status;
    }

    public static WordEventParams of(Word word) {
        return new WordEventParams(word.getId(), word.getWord(), word.getStatus());
    }

    @Override
    public String toString() {
        // Id 7, text cat and status 2 give word_id=7 word=cat status=2; a null id or text prints
        // as null.
        return "word_id=" + wordId + " word=" + word + " status=" + status;
    }
}
