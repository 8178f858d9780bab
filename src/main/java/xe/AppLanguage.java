package xe;

import android.content.Context;

import kd.UserRepository;

import ru.prideren.data.entities.db.Word;

/**
 * The language of the words the app teaches.
 */
public final class AppLanguage {
    private AppLanguage() {
    }

    /** Its ISO 639-1 code. */
    public static String current() {
        return "en";
    }

    /** How a word shows in lists. */
    public static CharSequence getWordText(Word word, UserRepository userRepository, Context context) {
        return word.getWord();
    }

    /** Its ISO 639-2 code. */
    public static String getCurrentLanguage() {
        return "eng";
    }

    /** The code the app's server files audio under: the ISO 639-1 code. */
    public static String getCurrentCode() {
        return current();
    }
}
