/*
 * Re-exports four style resource ids from R.style so other packages can pass them wherever a style
 * or theme id is taken.
 */
package res;

import ru.prideren.englishwords.R;

public final class StyleIds {
    public static final int CustomBottomSheetDialogTheme = R.style.CustomBottomSheetDialogTheme;
    public static final int NiceAlertDialog = R.style.NiceAlertDialog;
    public static final int ShowcaseStyle = R.style.ShowcaseStyle;
    public static final int RegularDialog = R.style.RegularDialog;
}
