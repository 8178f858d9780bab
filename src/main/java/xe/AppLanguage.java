package xe;

import android.content.Context;

import kd.UserRepository;

import ru.prideren.data.entities.db.Word;

/**
 * How words of the language being learned are written for the user.
 */
public final class AppLanguage {

    private AppLanguage() {
    }

    public static CharSequence getWordText(Word word, UserRepository userRepository, Context context) {
        return word.getWord();
    }
}
