package res;

import ru.prideren.englishwords.R;

public final class ViewIds {
    public static final int main_content = R.id.main_content;
    public static final int main_navigation = R.id.main_navigation;
    public static final int nav_learn = R.id.nav_learn;
    public static final int nav_categories = R.id.nav_categories;
    public static final int nav_menu = R.id.nav_menu;
    public static final int premium_buy = R.id.premium_buy;
    public static final int premium_with_selection_scroll = R.id.premium_with_selection_scroll;
    public static final int product_image = R.id.product_image;
    public static final int product_feature_no_limit_layout = R.id.product_feature_no_limit_layout;
    public static final int product_feature_no_ads_layout = R.id.product_feature_no_ads_layout;
    public static final int product_feature_pictures_layout = R.id.product_feature_pictures_layout;
    public static final int product_legal = R.id.product_legal;
    public static final int product_error = R.id.product_error;
    public static final int product_faq = R.id.product_faq;
    public static final int product_thanks = R.id.product_thanks;
    public static final int product_recycler = R.id.product_recycler;
    public static final int premium_top_text = R.id.premium_top_text;
    public static final int premium_content = R.id.premium_content;
    public static final int product_progress = R.id.product_progress;
    public static final int premium_product_price = R.id.premium_product_price;
    public static final int premium_product_title = R.id.premium_product_title;
    public static final int premium_product_price_monthly = R.id.premium_product_price_monthly;
    public static final int product_full_price = R.id.product_full_price;
    public static final int premium_product_hint = R.id.premium_product_hint;
    public static final int best_value_label = R.id.best_value_label;
    public static final int product_discount_description = R.id.product_discount_description;
    public static final int card_view = R.id.card_view;
    public static final int premium_button = R.id.premium_button;
    public static final int top_divider = R.id.top_divider;
    public static final int bottom_divider = R.id.bottom_divider;
}
