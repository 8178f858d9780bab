package res;

import ru.prideren.englishwords.R;

public final class DrawableIds {
    public static final int ripple_foreground = R.drawable.ripple_foreground;
    public static final int ic_premium_small = R.drawable.ic_premium_small;
    public static final int ic_settings = R.drawable.ic_settings;
    public static final int ic_share = R.drawable.ic_share;
    public static final int ic_rate = R.drawable.ic_rate;
    public static final int ic_contact_us = R.drawable.ic_contact_us;
    public static final int ic_about = R.drawable.ic_about;
    public static final int ic_language = R.drawable.ic_language;
    public static final int ic_create_backup = R.drawable.ic_create_backup;
    public static final int ic_restore_backup = R.drawable.ic_restore_backup;
    public static final int ic_sign_out = R.drawable.ic_sign_out;
    public static final int ic_close = R.drawable.ic_close;
}
