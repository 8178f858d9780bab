package res;

import ru.prideren.englishwords.R;

public final class LayoutIds {
    public static final int activity_main = R.layout.activity_main;
    public static final int fragment_menu = R.layout.fragment_menu;
    public static final int view_user_header = R.layout.view_user_header;
    public static final int activity_account = R.layout.activity_account;
}
