package res;

import ru.prideren.englishwords.R;

public final class LayoutIds {
    public static final int activity_main = R.layout.activity_main;
    public static final int fragment_premium_with_selection = R.layout.fragment_premium_with_selection;
    public static final int item_premium_product = R.layout.item_premium_product;
}
