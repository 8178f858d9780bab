package res;

import ru.prideren.englishwords.R;

public final class ViewIds {
    public static final int main_content = R.id.main_content;
    public static final int main_navigation = R.id.main_navigation;
    public static final int nav_learn = R.id.nav_learn;
    public static final int nav_categories = R.id.nav_categories;
    public static final int nav_menu = R.id.nav_menu;
    public static final int main_statistics = R.id.main_statistics;
    public static final int stats_discount = R.id.stats_discount;
    public static final int stats_status = R.id.stats_status;
    public static final int stats_review = R.id.stats_review;
    public static final int stats_streaks = R.id.stats_streaks;
    public static final int stats_week = R.id.stats_week;
    public static final int stats_range = R.id.stats_range;
    public static final int stats_range_7 = R.id.stats_range_7;
    public static final int stats_range_30 = R.id.stats_range_30;
    public static final int stats_range_90 = R.id.stats_range_90;
    public static final int stats_range_year = R.id.stats_range_year;
    public static final int stats_range_all = R.id.stats_range_all;
    public static final int stats_totals = R.id.stats_totals;
    public static final int stats_all_time = R.id.stats_all_time;
    public static final int stats_chart = R.id.stats_chart;
    public static final int stats_languages = R.id.stats_languages;
    public static final int stats_error = R.id.stats_error;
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
}
