package res;

import ru.prideren.englishwords.R;

public final class StringIds {
    public static final int report_mistake_success = R.string.report_mistake_success;
    public static final int error = R.string.error;
    public static final int btn_add_word_success_message = R.string.btn_add_word_success_message;
    public static final int btn_yes = R.string.btn_yes;
    public static final int category_empty_hint = R.string.category_empty_hint;
    public static final int category_section_words = R.string.category_section_words;
    public static final int common_cancel = R.string.common_cancel;
    public static final int custom_category_clear_finished = R.string.custom_category_clear_finished;
    public static final int custom_category_clear_question = R.string.custom_category_clear_question;
    public static final int custom_category_clear_title = R.string.custom_category_clear_title;
    public static final int custom_category_delete_finished = R.string.custom_category_delete_finished;
    public static final int custom_category_delete_question = R.string.custom_category_delete_question;
    public static final int custom_category_delete_title = R.string.custom_category_delete_title;
    public static final int custom_category_menu_clear = R.string.custom_category_menu_clear;
    public static final int custom_category_menu_delete = R.string.custom_category_menu_delete;
    public static final int custom_category_menu_edit = R.string.custom_category_menu_edit;
    public static final int custom_category_menu_reset_progress = R.string.custom_category_menu_reset_progress;
    public static final int custom_category_reset_progress_finished = R.string.custom_category_reset_progress_finished;
    public static final int custom_category_reset_progress_question = R.string.custom_category_reset_progress_question;
    public static final int import_existing_words = R.string.import_existing_words;
    public static final int import_new_words = R.string.import_new_words;
    public static final int import_words_btn = R.string.import_words_btn;
    public static final int word_dialog_action_copy_to_my_words = R.string.word_dialog_action_copy_to_my_words;
    public static final int word_dialog_action_edit = R.string.word_dialog_action_edit;
    public static final int word_dialog_action_mark_known = R.string.word_dialog_action_mark_known;
    public static final int word_dialog_action_remove = R.string.word_dialog_action_remove;
    public static final int word_dialog_action_remove_confirmation = R.string.word_dialog_action_remove_confirmation;
    public static final int word_dialog_action_report_mistake = R.string.word_dialog_action_report_mistake;
    public static final int word_dialog_action_reset = R.string.word_dialog_action_reset;
    public static final int word_dialog_action_start_learning = R.string.word_dialog_action_start_learning;
    public static final int word_dialog_notification_copied = R.string.word_dialog_notification_copied;
    public static final int word_dialog_notification_reset = R.string.word_dialog_notification_reset;
    public static final int word_status_completely_learned = R.string.word_status_completely_learned;
    public static final int word_status_known = R.string.word_status_known;
    public static final int word_status_learned = R.string.word_status_learned;
    public static final int word_status_learning = R.string.word_status_learning;
    public static final int word_status_new = R.string.word_status_new;
    public static final int words_copied = R.string.words_copied;
    public static final int words_remove_confirmation = R.string.words_remove_confirmation;
    public static final int custom_category_reset_progress_title = R.string.custom_category_reset_progress_title;
    public static final int memeglish_app_title = R.string.memeglish_app_title;
    public static final int memeglish_memorize_words_from_memes = R.string.memeglish_memorize_words_from_memes;
    public static final int memeglish_scroll_memes = R.string.memeglish_scroll_memes;
}
