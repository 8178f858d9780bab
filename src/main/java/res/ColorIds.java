package res;

import ru.prideren.englishwords.R;

public final class ColorIds {
    public static final int textIcons = R.color.textIcons;
    public static final int textPrimary = R.color.textPrimary;
}
