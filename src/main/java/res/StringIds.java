package res;

import ru.prideren.englishwords.R;

public final class StringIds {
    public static final int app_gallery_app_id = R.string.app_gallery_app_id;
    public static final int error = R.string.error;
    public static final int add_word_import_no_file_manager_error = R.string.add_word_import_no_file_manager_error;
    public static final int rate_choose_action = R.string.rate_choose_action;
    public static final int settings_backup_storage_title = R.string.settings_backup_storage_title;
    public static final int settings_restore_storage_title = R.string.settings_restore_storage_title;
    public static final int app_name = R.string.app_name;
    public static final int other_langs_and_apps = R.string.other_langs_and_apps;
    public static final int other_langs = R.string.other_langs;
    public static final int main_bottom_navigation_title_menu = R.string.main_bottom_navigation_title_menu;
    public static final int account_deletion_confirmation_title = R.string.account_deletion_confirmation_title;
    public static final int account_deletion_confirmation_question = R.string.account_deletion_confirmation_question;
    public static final int account_btn_delete_account = R.string.account_btn_delete_account;
    public static final int common_cancel = R.string.common_cancel;
    public static final int main_menu_full_version = R.string.main_menu_full_version;
    public static final int premium_product_active_free_trial = R.string.premium_product_active_free_trial;
    public static final int premium_product_active_subscription = R.string.premium_product_active_subscription;
    public static final int premium_product_active_forever = R.string.premium_product_active_forever;
    public static final int settings_backup_failed = R.string.settings_backup_failed;
    public static final int settings_restore_hint_title = R.string.settings_restore_hint_title;
    public static final int settings_restore_ok = R.string.settings_restore_ok;
    public static final int settings_restore_failed = R.string.settings_restore_failed;
    public static final int settings_backup_hint_title = R.string.settings_backup_hint_title;
    public static final int settings_backup_ok_local = R.string.settings_backup_ok_local;
    public static final int settings_backup_ok_google_drive = R.string.settings_backup_ok_google_drive;
    public static final int settings_storage_local = R.string.settings_storage_local;
    public static final int settings_storage_google_drive = R.string.settings_storage_google_drive;
    public static final int support_email = R.string.support_email;
    public static final int support_subject = R.string.support_subject;
    public static final int first_promoted_app_package = R.string.first_promoted_app_package;
    public static final int second_promoted_app_package = R.string.second_promoted_app_package;
    public static final int help_about_text = R.string.help_about_text;
    public static final int main_menu_settings = R.string.main_menu_settings;
    public static final int main_menu_about = R.string.main_menu_about;
    public static final int other_langs_text = R.string.other_langs_text;
    public static final int account_sign_in_title = R.string.account_sign_in_title;
    public static final int account_sign_in = R.string.account_sign_in;
    public static final int account_create = R.string.account_create;
    public static final int account_sign_up_title = R.string.account_sign_up_title;
    public static final int account_sign_up = R.string.account_sign_up;
    public static final int account_have_account = R.string.account_have_account;
    public static final int account_confirm = R.string.account_confirm;
}
