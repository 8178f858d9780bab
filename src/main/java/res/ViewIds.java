package res;

import ru.prideren.englishwords.R;

public final class ViewIds {
    public static final int main_content = R.id.main_content;
    public static final int main_navigation = R.id.main_navigation;
    public static final int nav_learn = R.id.nav_learn;
    public static final int nav_categories = R.id.nav_categories;
    public static final int nav_menu = R.id.nav_menu;
    public static final int menu_app_bar = R.id.menu_app_bar;
    public static final int menu_header = R.id.menu_header;
    public static final int menu_user_header = R.id.menu_user_header;
    public static final int menu_shadow_view = R.id.menu_shadow_view;
    public static final int main_menu_sign_out = R.id.main_menu_sign_out;
    public static final int main_menu_delete_account = R.id.main_menu_delete_account;
    public static final int main_menu_premium = R.id.main_menu_premium;
    public static final int main_menu_cancel_subscription = R.id.main_menu_cancel_subscription;
    public static final int main_menu_settings = R.id.main_menu_settings;
    public static final int main_menu_share = R.id.main_menu_share;
    public static final int main_menu_rate = R.id.main_menu_rate;
    public static final int main_menu_support = R.id.main_menu_support;
    public static final int main_menu_about = R.id.main_menu_about;
    public static final int main_menu_other_langs = R.id.main_menu_other_langs;
    public static final int main_menu_backup = R.id.main_menu_backup;
    public static final int main_menu_restore = R.id.main_menu_restore;
    public static final int user_header_email = R.id.user_header_email;
    public static final int user_header_sign_in = R.id.user_header_sign_in;
    public static final int account_email = R.id.account_email;
    public static final int account_password = R.id.account_password;
    public static final int account_code = R.id.account_code;
    public static final int account_submit = R.id.account_submit;
    public static final int account_resend_code = R.id.account_resend_code;
    public static final int account_switch = R.id.account_switch;
}
