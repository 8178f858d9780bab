package res;

import ru.prideren.englishwords.R;

public final class PluralIds {
    public static final int word_status_repeats = R.plurals.word_status_repeats;
    public static final int category_word_count = R.plurals.category_word_count;
}
