/*
 * Reads and writes daily usage records through StatisticsStore. loadStats summarises the stored
 * records against the current day in the default time zone, and saveDailyCount hands a count to
 * the store. Both defer their work until subscription.
 */
package ru.prideren.data.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import settings.StatisticsStore;

import stats.StatisticsSummary;

import io.reactivex.Completable;
import io.reactivex.Single;

public class StatisticsRepository {

    private final StatisticsStore statisticsStore;

    public StatisticsRepository(StatisticsStore statisticsStore) {
        this.statisticsStore = statisticsStore;
    }

    // Sums today's counts and counts all records and the distinct days they cover
    private StatisticsSummary computeStats() throws Exception {
        // Dates are compared as strings, so records must use the same zero-padded year-month-day
        // form that this date4j pattern produces.
        String today = hirondelle.date4j.DateTime.today(TimeZone.getDefault()).format("YYYY-MM-DD");
        List<StatisticsStore.DayRecord> stats = statisticsStore.getRecords();
        int todayCount = 0;
        int todayRecordsCount = 0;
        // Used only as a set; its size is the number of distinct days.
        Map<String, Boolean> dateToPresentMap = new HashMap<>();
        for (StatisticsStore.DayRecord item : stats) {
            if (item.getDate().equals(today)) {
                todayCount += item.getCount();
                todayRecordsCount++;
            }
            dateToPresentMap.put(item.getDate(), true);
        }
        // For three records dated D1, D1 and D2, where D1 is today and the D1 counts are 3 and 4,
        // the result is 7, 2, 3, 2.
        return new StatisticsSummary(todayCount, todayRecordsCount, stats.size(), dateToPresentMap.size());
    }

    private void persistCount(int count) throws Exception {
        statisticsStore.saveCount(count);
    }

    public Single<StatisticsSummary> loadStats() {
        return Single.fromCallable(this::computeStats);
    }

    public Completable saveDailyCount(int currentCount) {
        return Completable.fromAction(() -> persistCount(currentCount));
    }
}
