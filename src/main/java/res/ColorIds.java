/*
 * Re-exports color resource ids from R.color as int constants, one per color, so other packages
 * can name them without the generated R class.
 */
package res;

import ru.prideren.englishwords.R;

public final class ColorIds {
    /**
     * These are resource ids, not ARGB values; resolve one through Context.getColor or the
     * resources before painting with it.
     */
    public static final int stats_bar = R.color.stats_bar;
    public static final int textIcons = R.color.textIcons;
    public static final int fastScrollThumb = R.color.fastScrollThumb;
    public static final int jumpToWordHighlight = R.color.jumpToWordHighlight;
    public static final int screenForeground = R.color.screenForeground;
    public static final int textPrimary = R.color.textPrimary;
    public static final int mainBlack = R.color.mainBlack;
    public static final int textSecondary = R.color.textSecondary;
    public static final int accent = R.color.accent;
    public static final int accentBlack = R.color.accentBlack;
    public static final int chartCategoryWordCompletelyLearned = R.color.chartCategoryWordCompletelyLearned;
    public static final int chartCategoryWordLearned = R.color.chartCategoryWordLearned;
    public static final int chartCategoryWordNewInProgress = R.color.chartCategoryWordNewInProgress;
    public static final int showcaseBackground = R.color.showcaseBackground;
    public static final int variantHighlightText = R.color.variantHighlightText;
    public static final int mainYellow = R.color.mainYellow;
    /**
     * A color removed from res takes its R field with it, so the matching line here stops
     * compiling, which keeps this list in step with the resources.
     */
    public static final int mainRed = R.color.mainRed;
}
