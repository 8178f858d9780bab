/*
 * Re-exports layout resource ids from R.layout as int constants so other packages can inflate or
 * set these layouts without the generated R class; each constant only mirrors its R field and
 * holds no layout of its own.
 */
package res;

import ru.prideren.englishwords.R;

public final class LayoutIds {
    /**
     * Each value is read from R when this class is initialized; resource ids are assigned by the
     * build and may differ between builds, so they should not be persisted.
     */
    public static final int activity_main = R.layout.activity_main;
    public static final int fragment_statistics = R.layout.fragment_statistics;
    public static final int dialog_daily_goal_increase = R.layout.dialog_daily_goal_increase;
    public static final int dialog_nice_alert = R.layout.dialog_nice_alert;
    public static final int dialog_text = R.layout.dialog_text;
    public static final int fragment_daily_goal_reached = R.layout.fragment_daily_goal_reached;
    public static final int fragment_daily_goal_review = R.layout.fragment_daily_goal_review;
    public static final int fragment_daily_goal_smart = R.layout.fragment_daily_goal_smart;
    public static final int fragment_rate_app = R.layout.fragment_rate_app;
    public static final int fragment_word = R.layout.fragment_word;
    public static final int fragment_word_message = R.layout.fragment_word_message;
    public static final int view_swipe_button_left = R.layout.view_swipe_button_left;
    public static final int view_swipe_button_right = R.layout.view_swipe_button_right;
    public static final int view_words_pager = R.layout.view_words_pager;
    /**
     * The ids are plain ints with no type of their own, so the compiler accepts any of them
     * wherever an int resource id is taken; the kind has to be checked at each call.
     */
    public static final int fragment_premium_with_selection = R.layout.fragment_premium_with_selection;
    public static final int item_premium_product = R.layout.item_premium_product;
    public static final int activity_report_word_mistake = R.layout.activity_report_word_mistake;
    public static final int item_report_mistake_existing_word = R.layout.item_report_mistake_existing_word;
    public static final int layout_apkg_word_spinner_selected = R.layout.layout_apkg_word_spinner_selected;
    public static final int layout_apkg_word_spinner_item = R.layout.layout_apkg_word_spinner_item;
    public static final int item_add_word = R.layout.item_add_word;
    public static final int activity_edit_word = R.layout.activity_edit_word;
    public static final int activity_edit_category = R.layout.activity_edit_category;
    public static final int activity_import_menu = R.layout.activity_import_menu;
    public static final int activity_category = R.layout.activity_category;
    public static final int item_button = R.layout.item_button;
    public static final int item_category_words_message = R.layout.item_category_words_message;
    public static final int item_word = R.layout.item_word;
    public static final int item_words_section_title = R.layout.item_words_section_title;
    public static final int view_toast = R.layout.view_toast;
    public static final int fragment_menu = R.layout.fragment_menu;
    public static final int view_user_header = R.layout.view_user_header;
    public static final int activity_account = R.layout.activity_account;
    public static final int dialog_word_status_selection = R.layout.dialog_word_status_selection;
    public static final int notification_browse_words_big = R.layout.notification_browse_words_big;
    /**
     * A layout file deleted or renamed under res/layout removes its R field, and this class then
     * stops compiling until the matching constant is changed too.
     */
    public static final int notification_browse_words_small = R.layout.notification_browse_words_small;
}
