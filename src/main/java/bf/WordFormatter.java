/*
 * Maps a stored word's learning status to what lists draw for it: a drawable id for the coloured
 * mark, and a localized label that can be followed by a repeat count. Both methods switch on the
 * same status with the same fallback, so a status added later needs a case in each or it shows as
 * new.
 */
package bf;

import android.content.Context;

import app.categories.WordStatus;

import res.DrawableIds;
import res.PluralIds;
import res.StringIds;

import ru.prideren.data.entities.db.Word;

/**
 * How a word's learning status shows in lists: a coloured mark and a label.
 */
public final class WordFormatter {

    private WordFormatter() {
    }

    public static int getBackground(Word word) {
        switch (word.getStatusEnum()) {
            case NEW_IN_PROGRESS:
                return DrawableIds.word_status_learning;
            case LEARNED:
                return DrawableIds.word_status_learned;
            case COMPLETELY_LEARNED:
                return DrawableIds.word_status_completely_learned;
            case ALREADY_KNOWN:
                return DrawableIds.word_status_known;
            // Any status not listed here, new words included, gets the new-word mark.
            default:
                return DrawableIds.word_status_new;
        }
    }

    /**
     * withRepeats adds how many times a word still being learned has been repeated.
     */
    public static CharSequence getStatusText(Word word, Context context, boolean withRepeats) {
        // Read once and reused below, so the label and the repeat check agree on one status.
        WordStatus status = word.getStatusEnum();
        String text;
        switch (status) {
            case NEW_IN_PROGRESS:
                text = context.getString(StringIds.word_status_learning);
                break;
            case LEARNED:
                text = context.getString(StringIds.word_status_learned);
                break;
            case COMPLETELY_LEARNED:
                text = context.getString(StringIds.word_status_completely_learned);
                break;
            case ALREADY_KNOWN:
                text = context.getString(StringIds.word_status_known);
                break;
            default:
                text = context.getString(StringIds.word_status_new);
        }
        int repeats = word.getCountRepeated();
        // The count shows only on request, only when above zero, and only for words still being
        // learned or learned. For example, LEARNED with 3 repeats gives the learned label, then "
        // · ", then the plural text chosen for 3 with 3 formatted into it.
        if (withRepeats && repeats > 0 && (status == WordStatus.NEW_IN_PROGRESS || status == WordStatus.LEARNED)) {
            text += " · " + context.getResources().getQuantityString(PluralIds.word_status_repeats, repeats, repeats);
        }
        return text;
    }
}
