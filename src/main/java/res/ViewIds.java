package res;

import ru.prideren.englishwords.R;

public final class ViewIds {
    public static final int main_content = R.id.main_content;
    public static final int main_navigation = R.id.main_navigation;
    public static final int nav_learn = R.id.nav_learn;
    public static final int nav_categories = R.id.nav_categories;
    public static final int nav_menu = R.id.nav_menu;
    public static final int button_icon = R.id.button_icon;
    public static final int button_title = R.id.button_title;
    public static final int category_add_word = R.id.category_add_word;
    public static final int category_app_bar = R.id.category_app_bar;
    public static final int category_header = R.id.category_header;
    public static final int category_shadow_view = R.id.category_shadow_view;
    public static final int category_toast = R.id.category_toast;
    public static final int category_words = R.id.category_words;
    public static final int coordinator_with_fast_scroller = R.id.coordinator_with_fast_scroller;
    public static final int item_box_position = R.id.item_box_position;
    public static final int item_word_check = R.id.item_word_check;
    public static final int item_word_speak = R.id.item_word_speak;
    public static final int item_word_status = R.id.item_word_status;
    public static final int item_word_status_icon = R.id.item_word_status_icon;
    public static final int item_word_translation = R.id.item_word_translation;
    public static final int item_word_word = R.id.item_word_word;
    public static final int order_clickable_area = R.id.order_clickable_area;
    public static final int order_icon = R.id.order_icon;
    public static final int order_value = R.id.order_value;
    public static final int title = R.id.title;
    public static final int toast_text = R.id.toast_text;
    public static final int already_known_button = R.id.already_known_button;
    public static final int already_known_checkbox = R.id.already_known_checkbox;
    public static final int button_done = R.id.button_done;
    public static final int completely_learned_button = R.id.completely_learned_button;
    public static final int completely_learned_checkbox = R.id.completely_learned_checkbox;
    public static final int learned_button = R.id.learned_button;
    public static final int learned_checkbox = R.id.learned_checkbox;
    public static final int menu_browse_words = R.id.menu_browse_words;
    public static final int new_button = R.id.new_button;
    public static final int new_checkbox = R.id.new_checkbox;
    public static final int new_in_progress_button = R.id.new_in_progress_button;
    public static final int new_in_progress_checkbox = R.id.new_in_progress_checkbox;
    public static final int notificationProgress = R.id.notificationProgress;
    public static final int notificationSubtitle = R.id.notificationSubtitle;
    public static final int notificationTitle = R.id.notificationTitle;
    public static final int pauseButton = R.id.pauseButton;
    public static final int root = R.id.root;
}
