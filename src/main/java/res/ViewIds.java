package res;

import ru.prideren.englishwords.R;

public final class ViewIds {
    public static final int main_content = R.id.main_content;
    public static final int main_navigation = R.id.main_navigation;
    public static final int nav_learn = R.id.nav_learn;
    public static final int nav_categories = R.id.nav_categories;
    public static final int nav_menu = R.id.nav_menu;
    public static final int main_statistics = R.id.main_statistics;
    public static final int stats_discount = R.id.stats_discount;
    public static final int stats_status = R.id.stats_status;
    public static final int stats_review = R.id.stats_review;
    public static final int stats_streaks = R.id.stats_streaks;
    public static final int stats_week = R.id.stats_week;
    public static final int stats_range = R.id.stats_range;
    public static final int stats_range_7 = R.id.stats_range_7;
    public static final int stats_range_30 = R.id.stats_range_30;
    public static final int stats_range_90 = R.id.stats_range_90;
    public static final int stats_range_year = R.id.stats_range_year;
    public static final int stats_range_all = R.id.stats_range_all;
    public static final int stats_totals = R.id.stats_totals;
    public static final int stats_all_time = R.id.stats_all_time;
    public static final int stats_chart = R.id.stats_chart;
    public static final int stats_languages = R.id.stats_languages;
    public static final int stats_error = R.id.stats_error;
}
