/*
 * Gives the SwipeButton styleable array for obtainStyledAttributes and its two attributes' indexes
 * into the returned TypedArray.
 */
package res;

import ru.prideren.englishwords.R;

public final class StyleableIds {
    public static final int[] SwipeButton = R.styleable.SwipeButton;
    public static final int SwipeButton_sb_direction = R.styleable.SwipeButton_sb_direction;
    public static final int SwipeButton_sb_text = R.styleable.SwipeButton_sb_text;
}
