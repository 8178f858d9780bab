package res;

import ru.prideren.englishwords.R;

public final class StyleIds {
    public static final int RegularDialog = R.style.RegularDialog;
    public static final int CustomBottomSheetDialogTheme = R.style.CustomBottomSheetDialogTheme;
}
