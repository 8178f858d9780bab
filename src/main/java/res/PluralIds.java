/*
 * Re-exports plurals resource ids from R.plurals; each is resolved with a quantity, e.g.
 * getQuantityString(id, count, count), which picks the form the current locale uses for that
 * count.
 */
package res;

import ru.prideren.englishwords.R;

public final class PluralIds {
    public static final int achieved_goal_new_words = R.plurals.achieved_goal_new_words;
    public static final int premium_product_per_month = R.plurals.premium_product_per_month;
    public static final int premium_product_for_month = R.plurals.premium_product_for_month;
    public static final int premium_product_for_year = R.plurals.premium_product_for_year;
    public static final int premium_product_free_trial_for_days_title = R.plurals.premium_product_free_trial_for_days_title;
    public static final int rewarded_ad_new_words = R.plurals.rewarded_ad_new_words;
    public static final int word_status_repeats = R.plurals.word_status_repeats;
    public static final int category_word_count = R.plurals.category_word_count;
}
