package res;

import ru.prideren.englishwords.R;

public final class DrawableIds {
    public static final int common_button_background_outlined_grey = R.drawable.common_button_background_outlined_grey;
    public static final int ic_word_learned = R.drawable.ic_word_learned;
    public static final int swipe_button_left_negative_background = R.drawable.swipe_button_left_negative_background;
    public static final int swipe_button_left_positive_background = R.drawable.swipe_button_left_positive_background;
    public static final int swipe_button_right_negative_background = R.drawable.swipe_button_right_negative_background;
    public static final int swipe_button_right_positive_background = R.drawable.swipe_button_right_positive_background;
}
