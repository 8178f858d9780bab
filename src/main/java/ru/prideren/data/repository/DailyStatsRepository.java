package ru.prideren.data.repository;

import android.annotation.SuppressLint;

import dd.DailyStats;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import w6.p_2;

import app.categories.DatabaseProvider;

/**
 * Keeps one DailyStats row per day, keyed by the eight-digit yyyyMMdd date in the default time
 * zone.
 */
public class DailyStatsRepository {
    /**
     * The lock is static, so every instance shares it. The lookup-then-insert cannot interleave
     * and create two rows for one day. The lock also serialises use of the SimpleDateFormat, which
     * is not thread-safe.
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
            String currentDate = dateFormat.format(Calendar.getInstance().getTime());
            DailyStats existingStats = database.getDailyStatsDao().B(currentDate);
            if (existingStats != null) {
                return existingStats;
            }

            DailyStats todayStats = new DailyStats(currentDate, currentReg, currentReg);
            database.getDailyStatsDao().v(todayStats);
            return todayStats;
        }
    }

    private DailyStats getTodayStats(Long currentReg) throws Exception {
        return getOrCreateTodayStats(currentReg);
    }

    /**
     * Adds count to today's total, so a negative count lowers it.
     */
    private DailyStats addToTodayCount(Long currentReg, int count) throws Exception {
        DailyStats todayStats = getOrCreateTodayStats(currentReg);
        todayStats.setCount(todayStats.getCount() + count);
        database.getDailyStatsDao().Q(todayStats);
        return todayStats;
    }

    /**
     * Overwrites today's reg and count, whereas addToTodayCount adds to the existing count.
     */
    private DailyStats setTodayValues(Long currentReg, Long todayDictSize) throws Exception {
        DailyStats todayStats = getOrCreateTodayStats(currentReg);
        todayStats.setReg(currentReg);
        todayStats.setCount(todayDictSize);
        database.getDailyStatsDao().Q(todayStats);
        return todayStats;
    }

    /*
        Reactive API
     */

    public p_2<DailyStats> getTodayStatsAsync(final Long currentReg) {
        return p_2.o(
                () -> getTodayStats(currentReg)
        );
    }

    public p_2<DailyStats> addToTodayCountAsync(final Long currentReg, final int count) {
        return p_2.o(
                () -> addToTodayCount(currentReg, count)
        );
    }

    public p_2<DailyStats> setTodayValuesAsync(final Long currentReg, final Long todayDictSize) {
        return p_2.o(
                () -> setTodayValues(currentReg, todayDictSize)
        );
    }
}
