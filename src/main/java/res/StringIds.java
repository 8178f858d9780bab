package res;

import ru.prideren.englishwords.R;

public final class StringIds {
    public static final int memeglish_app_title = R.string.memeglish_app_title;
    public static final int memeglish_memorize_words_from_memes = R.string.memeglish_memorize_words_from_memes;
    public static final int memeglish_scroll_memes = R.string.memeglish_scroll_memes;
}
