package res;

import ru.prideren.englishwords.R;

public final class ViewIds {
    public static final int main_content = R.id.main_content;
    public static final int main_navigation = R.id.main_navigation;
    public static final int nav_learn = R.id.nav_learn;
    public static final int nav_categories = R.id.nav_categories;
    public static final int nav_menu = R.id.nav_menu;
    public static final int common_toolbar = R.id.common_toolbar;
    public static final int report_word_new_word = R.id.report_word_new_word;
    public static final int report_word_new_translation = R.id.report_word_new_translation;
    public static final int report_word_comment = R.id.report_word_comment;
    public static final int report_word_send_button = R.id.report_word_send_button;
    public static final int report_mistake_existing_words_container = R.id.report_mistake_existing_words_container;
    public static final int report_mistake_existing_words_recycler = R.id.report_mistake_existing_words_recycler;
    public static final int report_mistake_accept_existing_words_checkbox = R.id.report_mistake_accept_existing_words_checkbox;
    public static final int report_mistake_accept_existing_words_label = R.id.report_mistake_accept_existing_words_label;
    public static final int report_mistake_app_bar = R.id.report_mistake_app_bar;
    public static final int report_mistake_scroll = R.id.report_mistake_scroll;
    public static final int existing_word_translation = R.id.existing_word_translation;
    public static final int existing_word_category_icons = R.id.existing_word_category_icons;
    public static final int existing_word_chip = R.id.existing_word_chip;
}
