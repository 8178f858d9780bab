package res;

import ru.prideren.englishwords.R;

public final class StringIds {
    public static final int app_gallery_app_id = R.string.app_gallery_app_id;
    public static final int app_name = R.string.app_name;
    public static final int showcase_guessing_game = R.string.showcase_guessing_game;
    public static final int showcase_keyboard_input = R.string.showcase_keyboard_input;
    public static final int showcase_swipe_left_negative = R.string.showcase_swipe_left_negative;
    public static final int showcase_swipe_left_positive = R.string.showcase_swipe_left_positive;
    public static final int showcase_swipe_right_negative = R.string.showcase_swipe_right_negative;
    public static final int showcase_swipe_right_positive = R.string.showcase_swipe_right_positive;
    public static final int word_next_review = R.string.word_next_review;
}
