package res;

import ru.prideren.englishwords.R;

public final class StringIds {
    public static final int stats_title = R.string.stats_title;
    public static final int stats_discount = R.string.stats_discount;
    public static final int stats_plan_free = R.string.stats_plan_free;
    public static final int stats_plan_limit = R.string.stats_plan_limit;
    public static final int stats_plan_trial = R.string.stats_plan_trial;
    public static final int stats_plan_subscription = R.string.stats_plan_subscription;
    public static final int stats_plan_forever = R.string.stats_plan_forever;
    public static final int stats_review = R.string.stats_review;
    public static final int stats_streaks = R.string.stats_streaks;
    public static final int stats_week = R.string.stats_week;
    public static final int stats_totals = R.string.stats_totals;
    public static final int stats_all_time = R.string.stats_all_time;
    public static final int stats_languages = R.string.stats_languages;
    public static final int stats_error = R.string.stats_error;
}
