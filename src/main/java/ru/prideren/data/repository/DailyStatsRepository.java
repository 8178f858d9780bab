/*
 * Keeps one DailyStats row per local calendar day, keyed by the date formatted as yyyyMMdd.
 * getOrCreateTodayStats loads that row or inserts a new one with count 0, and every other method
 * starts from it. Callers can add to today's count or overwrite it together with the region id.
 * Each operation is also offered as a Single that runs when subscribed.
 */
package ru.prideren.data.repository;

import android.annotation.SuppressLint;

import dd.DailyStats;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import io.reactivex.Single;

import app.categories.DatabaseProvider;

public class DailyStatsRepository {
    /**
     * Static, so the lock is shared by every instance of this repository.
     */
    private static final Object lock = new Object();

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private final DatabaseProvider database;

    DailyStatsRepository(DatabaseProvider database) {
        this.database = database;
    }

    private DailyStats getOrCreateTodayStats(Long currentReg) {
        synchronized (lock) {
            // The key uses the default time zone, so the row for a new day starts at local
            // midnight.
            String currentDate = dateFormat.format(Calendar.getInstance().getTime());
            DailyStats existingStats = database.getDailyStatsDao().load(currentDate);
            // An existing row is returned even when its region differs from currentReg.
            if (existingStats != null) {
                return existingStats;
            }

            DailyStats todayStats = new DailyStats(currentDate, currentReg, 0L);
            database.getDailyStatsDao().insert(todayStats);
            return todayStats;
        }
    }

    private DailyStats getTodayStats(Long currentReg) throws Exception {
        return getOrCreateTodayStats(currentReg);
    }

    /**
     * Adds count to today's total, so a negative count lowers it. The read and the write hold the
     * lock together, so adds made at the same time are all counted.
     */
    private DailyStats addToTodayCount(Long currentReg, int count) throws Exception {
        synchronized (lock) {
            // The nested synchronized in getOrCreateTodayStats does not block, because Java
            // monitors are reentrant.
            DailyStats todayStats = getOrCreateTodayStats(currentReg);
            todayStats.setCount(todayStats.getCount() + count);
            database.getDailyStatsDao().save(todayStats);
            return todayStats;
        }
    }

    private DailyStats setTodayValues(Long currentReg, Long todayDictSize) throws Exception {
        // Both the region and the count are overwritten, not added to.
        DailyStats todayStats = getOrCreateTodayStats(currentReg);
        todayStats.setReg(currentReg);
        todayStats.setCount(todayDictSize);
        database.getDailyStatsDao().save(todayStats);
        return todayStats;
    }

    /*
        Reactive API
     */

    public Single<DailyStats> getTodayStatsAsync(final Long currentReg) {
        return Single.fromCallable(
                () -> getTodayStats(currentReg)
        );
    }

    public Single<DailyStats> addToTodayCountAsync(final Long currentReg, final int count) {
        return Single.fromCallable(
                () -> addToTodayCount(currentReg, count)
        );
    }

    public Single<DailyStats> setTodayValuesAsync(final Long currentReg, final Long todayDictSize) {
        return Single.fromCallable(
                () -> setTodayValues(currentReg, todayDictSize)
        );
    }
}
