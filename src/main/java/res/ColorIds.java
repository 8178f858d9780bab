package res;

import ru.prideren.englishwords.R;

public final class ColorIds {
    public static final int fastScrollThumb = R.color.fastScrollThumb;
    public static final int jumpToWordHighlight = R.color.jumpToWordHighlight;
    public static final int screenForeground = R.color.screenForeground;
    public static final int textPrimary = R.color.textPrimary;
    public static final int mainBlack = R.color.mainBlack;
    public static final int textSecondary = R.color.textSecondary;
}
