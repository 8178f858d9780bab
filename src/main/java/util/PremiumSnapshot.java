/*
 * Holds one value from each of four sources, premium status, per-day stats, learning streaks and a
 * stats date, so a screen can draw them from one object. The constructor sets all four and the
 * getters only read them.
 */
package util;

import java.util.List;

import app.categories.PremiumStatus;

import common.Result;

import stats.DayStats;
import stats.LearningStreaks;

/**
 * The latest values of the statistics screen's four streams, taken together.
 */
public class PremiumSnapshot {
    private final PremiumStatus premiumStatus;
    /**
     * The list is kept as passed in, not copied here, so later changes the caller makes to it show
     * through getDayStats.
     */
    private final List<DayStats> dayStats;
    private final LearningStreaks streaks;
    private final Result<Long> statsDate;

    public PremiumSnapshot(PremiumStatus premiumStatus, List<DayStats> dayStats, LearningStreaks streaks, Result<Long> statsDate) {
        this.premiumStatus = premiumStatus;
        this.dayStats = dayStats;
        this.streaks = streaks;
        this.statsDate = statsDate;
    }

    public PremiumStatus getPremiumStatus() {
        return premiumStatus;
    }

    public List<DayStats> getDayStats() {
        return dayStats;
    }

    public LearningStreaks getStreaks() {
        return streaks;
    }

    public Result<Long> getStatsDate() {
        return statsDate;
    }
}
