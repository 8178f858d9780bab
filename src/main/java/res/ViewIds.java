package res;

import ru.prideren.englishwords.R;

public final class ViewIds {
    public static final int main_content = R.id.main_content;
    public static final int main_navigation = R.id.main_navigation;
    public static final int nav_learn = R.id.nav_learn;
    public static final int nav_categories = R.id.nav_categories;
    public static final int nav_menu = R.id.nav_menu;
    public static final int words_pager = R.id.words_pager;
    public static final int text = R.id.text;
    public static final int arrow_icon = R.id.arrow_icon;
    public static final int dialog_text = R.id.dialog_text;
    public static final int dialog_title = R.id.dialog_title;
    public static final int icon = R.id.icon;
    public static final int title1 = R.id.title1;
    public static final int title2 = R.id.title2;
    public static final int message = R.id.message;
    public static final int dialog_continue_btn = R.id.dialog_continue_btn;
    public static final int confetti_container = R.id.confetti_container;
    public static final int finish_button = R.id.finish_button;
    public static final int learn_new_words_button = R.id.learn_new_words_button;
    public static final int share_button = R.id.share_button;
    public static final int goal_repeat_hint = R.id.goal_repeat_hint;
    public static final int dialog_goal_title_number = R.id.dialog_goal_title_number;
    public static final int dialog_goal_title_2 = R.id.dialog_goal_title_2;
    public static final int btn_continue = R.id.btn_continue;
    public static final int btn_review = R.id.btn_review;
    public static final int edit_goal_value = R.id.edit_goal_value;
    public static final int goal_minus_button = R.id.goal_minus_button;
    public static final int goal_plus_button = R.id.goal_plus_button;
    public static final int btn_goal_increase_ok = R.id.btn_goal_increase_ok;
    public static final int btn_like = R.id.btn_like;
    public static final int btn_dont_like = R.id.btn_dont_like;
    public static final int btn_later = R.id.btn_later;
    public static final int word_message = R.id.word_message;
    public static final int action_button = R.id.action_button;
    public static final int word_progress = R.id.word_progress;
    public static final int word_more = R.id.word_more;
    public static final int word_card_container = R.id.word_card_container;
    public static final int word_variants = R.id.word_variants;
    public static final int swipe_left_button = R.id.swipe_left_button;
    public static final int swipe_right_button = R.id.swipe_right_button;
    public static final int word_status = R.id.word_status;
    public static final int word_loading = R.id.word_loading;
    public static final int word_overlay = R.id.word_overlay;
}
