package res;

import ru.prideren.englishwords.R;

public final class ColorIds {
    public static final int textPrimary = R.color.textPrimary;
    public static final int textSecondary = R.color.textSecondary;
}
