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
    public static final int word_action_categories = R.string.word_action_categories;
    public static final int word_action_delete = R.string.word_action_delete;
    public static final int word_action_help = R.string.word_action_help;
    public static final int word_action_postpone = R.string.word_action_postpone;
    public static final int word_action_reset = R.string.word_action_reset;
    public static final int word_added_to_category = R.string.word_added_to_category;
    public static final int word_already_known = R.string.word_already_known;
    public static final int word_deleted = R.string.word_deleted;
    public static final int word_dont_know = R.string.word_dont_know;
    public static final int word_error = R.string.word_error;
    public static final int word_first_learned_message = R.string.word_first_learned_message;
    public static final int word_first_learned_title = R.string.word_first_learned_title;
    public static final int word_forgotten = R.string.word_forgotten;
    public static final int word_free_limit = R.string.word_free_limit;
    public static final int word_free_limit_action = R.string.word_free_limit_action;
    public static final int word_goal_reached = R.string.word_goal_reached;
    public static final int word_help_text = R.string.word_help_text;
    public static final int word_know = R.string.word_know;
    public static final int word_no_categories = R.string.word_no_categories;
    public static final int word_progress = R.string.word_progress;
    public static final int word_progress_reset = R.string.word_progress_reset;
    public static final int word_remembered = R.string.word_remembered;
    public static final int word_share_goal = R.string.word_share_goal;
    public static final int word_start_learning = R.string.word_start_learning;
    public static final int word_study_action = R.string.word_study_action;
    public static final int word_study_categories = R.string.word_study_categories;
    public static final int word_study_empty = R.string.word_study_empty;
    public static final int word_study_new = R.string.word_study_new;
    public static final int word_study_review = R.string.word_study_review;
}
