/*
 * Defines the callbacks PremiumPresenter uses to draw the premium statistics screen: combined
 * snapshot data, subscription progress, languages, discount, range statistics and errors.
 */
package app.premium;

import stats.DayStats;
import stats.LearningStreaks;
import stats.StatsOverview;

import java.util.List;

import ru.prideren.data.repository.WordStatisticsRepository;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.categories.PremiumStatus;

import bd.ProgressStatistics;

import app.categories.StatsFilter;

public interface PremiumView extends MvpView {

    /**
     * currentTime is the stats date from the latest snapshot.
     */
    void showPremiumData(Long currentTime, PremiumStatus premiumStatus, LearningStreaks learningStreaks, List<DayStats> dayStats);

    void showLanguages(List<StatsFilter> languages);

    /**
     * percent is on a 0–100 scale, such as 25.0 for a quarter off; the presenter only calls this
     * when the value is above 1.
     */
    void showDiscount(double percent);

    void showSubscription(PremiumStatus premiumStatus, ProgressStatistics progress);

    /**
     * overview receives the StatsOverview for the requested range.
     */
    void showRangeStats(StatsOverview overview, List<DayStats> result, WordStatisticsRepository.Period period);

    void onError(Throwable e);
}
