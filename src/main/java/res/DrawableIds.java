package res;

import ru.prideren.englishwords.R;

public final class DrawableIds {
    public static final int ripple_product_selectable = R.drawable.ripple_product_selectable;
    public static final int ripple_foreground_transparent = R.drawable.ripple_foreground_transparent;
}
