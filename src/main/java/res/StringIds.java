package res;

import ru.prideren.englishwords.R;

public final class StringIds {
    public static final int error_has_ocurred = R.string.error_has_ocurred;
    public static final int product_error_network = R.string.product_error_network;
    public static final int product_thanks = R.string.product_thanks;
    public static final int premium_product_active_subscription = R.string.premium_product_active_subscription;
    public static final int premium_product_how_to_cancel = R.string.premium_product_how_to_cancel;
    public static final int premium_subscription_agreement = R.string.premium_subscription_agreement;
    public static final int premium_purchase_agreement = R.string.premium_purchase_agreement;
    public static final int premium_product_forever_title = R.string.premium_product_forever_title;
    public static final int premium_product_forever_all_langs_title = R.string.premium_product_forever_all_langs_title;
    public static final int premium_product_free_trial_title = R.string.premium_product_free_trial_title;
    public static final int rewarded_ad_for_today = R.string.rewarded_ad_for_today;
    public static final int rewarded_ad_watch_ad = R.string.rewarded_ad_watch_ad;
    public static final int premium_sign_in_required = R.string.premium_sign_in_required;
    public static final int terms_url = R.string.terms_url;
    public static final int privacy_url = R.string.privacy_url;
    public static final int premium_faq_url = R.string.premium_faq_url;
}
