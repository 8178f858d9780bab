package app.premium;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.categories.PremiumStatus;
import app.categories.StatsFilter;
import app.subscription.SubscriptionPlan;

import bd.ProgressStatistics;

import res.ColorIds;
import res.DimenIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ru.prideren.data.repository.WordStatisticsRepository;

import stats.DayStats;
import stats.LearningStreaks;
import stats.StatsOverview;

/**
 * The statistics screen: streaks, learned words per day, week or month over a chosen range, the
 * premium status with a discount banner, and the languages. MainActivity shows it as a dialog.
 */
public class StatisticsFragment extends BasePremiumPresenter implements PremiumView {
    private TextView discount;
    private TextView status;
    private TextView review;
    private TextView streaks;
    private TextView week;
    private TextView totals;
    private TextView allTime;
    private TextView languages;
    private TextView error;
    private LinearLayout chart;

    @Override
    public void onAttach(Activity activity) {
        getAppComponent().inject(this);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        discount = view.findViewById(ViewIds.stats_discount);
        status = view.findViewById(ViewIds.stats_status);
        review = view.findViewById(ViewIds.stats_review);
        streaks = view.findViewById(ViewIds.stats_streaks);
        week = view.findViewById(ViewIds.stats_week);
        totals = view.findViewById(ViewIds.stats_totals);
        allTime = view.findViewById(ViewIds.stats_all_time);
        languages = view.findViewById(ViewIds.stats_languages);
        error = view.findViewById(ViewIds.stats_error);
        chart = view.findViewById(ViewIds.stats_chart);
        super.onViewCreated(view, savedInstanceState);

        PremiumPresenter presenter = getPresenter();
        presenter.loadAll();
        presenter.loadLanguages();
        presenter.loadUserProperties(menuTracker);
        presenter.loadDiscount(requireActivity());
        RadioGroup range = view.findViewById(ViewIds.stats_range);
        range.setOnCheckedChangeListener((group, checkedId) -> loadRange(checkedId));
        range.check(ViewIds.stats_range_7);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().startTimer();
    }

    @Override
    public void onPause() {
        getPresenter().stopTimer();
        super.onPause();
    }

    private void loadRange(int rangeId) {
        if (rangeId == ViewIds.stats_range_30) {
            getPresenter().loadThirtyDays();
        } else if (rangeId == ViewIds.stats_range_90) {
            getPresenter().loadNinetyDays();
        } else if (rangeId == ViewIds.stats_range_year) {
            getPresenter().loadThisYear();
        } else if (rangeId == ViewIds.stats_range_all) {
            getPresenter().loadSinceFirstYear();
        } else {
            getPresenter().loadSevenDays();
        }
    }

    @Override
    public void showPremiumData(Long currentTime, PremiumStatus premiumStatus, LearningStreaks learningStreaks, List<DayStats> dayStats) {
        int learned = 0;
        for (DayStats day : dayStats) {
            learned += day.learned;
        }
        status.setText(planText(premiumStatus));
        streaks.setText(getString(StringIds.stats_streaks, learningStreaks.current, learningStreaks.best));
        week.setText(getString(StringIds.stats_week, learned));
    }

    @Override
    public void showLanguages(List<StatsFilter> filters) {
        List<String> names = new ArrayList<>();
        for (StatsFilter filter : filters) {
            names.add(new Locale(filter.getLanguage()).getDisplayLanguage());
        }
        languages.setText(getString(StringIds.stats_languages, TextUtils.join(", ", names)));
    }

    @Override
    public void showDiscount(double percent) {
        discount.setText(getString(StringIds.stats_discount, Math.round(percent)));
        discount.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubscription(PremiumStatus premiumStatus, ProgressStatistics progress) {
        status.setText(planText(premiumStatus));
        review.setText(getString(StringIds.stats_review, progress.totalLearned));
    }

    @Override
    public void showRangeStats(StatsOverview overview, List<DayStats> result, WordStatisticsRepository.Period period) {
        DayStats range = overview.period;
        totals.setText(getString(StringIds.stats_totals, range.learned, range.repeated + range.repeatedCompletely, range.known));
        allTime.setText(getString(StringIds.stats_all_time, overview.allTime.learned, overview.selectedWords));
        int max = 0;
        for (DayStats bucket : result) {
            max = Math.max(max, bucket.learned);
        }
        chart.removeAllViews();
        for (DayStats bucket : result) {
            chart.addView(barRow(period == WordStatisticsRepository.Period.MONTH ? bucket.from.format("YYYY-MM") : bucket.from.format("MM-DD"), bucket.learned, max));
        }
    }

    /** One bar of the chart: the bucket's label, a bar as long as its share of the largest, the count. */
    private View barRow(String label, int learned, int max) {
        LinearLayout row = new LinearLayout(requireContext());
        TextView labelView = new TextView(requireContext());
        labelView.setText(label);
        row.addView(labelView, new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(DimenIds.stats_label_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout track = new LinearLayout(requireContext());
        View bar = new View(requireContext());
        bar.setBackgroundColor(getResources().getColor(ColorIds.stats_bar));
        int height = getResources().getDimensionPixelSize(DimenIds.stats_bar_height);
        track.addView(bar, new LinearLayout.LayoutParams(0, height, learned));
        track.addView(new View(requireContext()), new LinearLayout.LayoutParams(0, height, max == 0 ? 1 : max - learned));
        row.addView(track, new LinearLayout.LayoutParams(0, height, 1));
        TextView count = new TextView(requireContext());
        count.setText(String.valueOf(learned));
        row.addView(count);
        return row;
    }

    private String planText(PremiumStatus premiumStatus) {
        SubscriptionPlan plan = premiumStatus.getPlan();
        if (plan == SubscriptionPlan.FREE) {
            return getString(premiumStatus.isLimitReached() ? StringIds.stats_plan_limit : StringIds.stats_plan_free);
        } else if (plan == SubscriptionPlan.FREE_TRIAL) {
            return getString(StringIds.stats_plan_trial);
        }
        return getString(plan.isRecurring() ? StringIds.stats_plan_subscription : StringIds.stats_plan_forever);
    }

    @Override
    public void onError(Throwable e) {
        error.setText(getString(StringIds.stats_error, e.getMessage()));
        error.setVisibility(View.VISIBLE);
    }
}
