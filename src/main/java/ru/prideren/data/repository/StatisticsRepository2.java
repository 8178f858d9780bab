package ru.prideren.data.repository;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import gd.LearningStreaks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import kd.UserRepository;

import org.greenrobot.greendao.database.Database;

import w6.Single;

import app.categories.DatabaseProvider;
import app.categories.StatsFilter;
import app.categories.WordStatus;

public class StatisticsRepository2 {

  private final DatabaseProvider database;
  private final UserRepository settings;

  StatisticsRepository2(DatabaseProvider database, UserRepository settings) {
    this.database = database;
    this.settings = settings;
  }

  /**
   * Each bucket covers dateFrom to dateTo. The four counters share that range, and the two
   * repeated counts differ only in the flag arguments.
   */
  private gd.DayStats createDayStats(m6.DateTime dateFrom, m6.DateTime dateTo) {
    return new gd.DayStats(
        WordStatisticsQueries.countLearnedInRange(database.getWordDao().r(), dateFrom, dateTo),
        WordStatisticsQueries.countRepeatedLearned(database.getWordDao().r(), dateFrom, dateTo, true, false, true),
        WordStatisticsQueries.countRepeatedLearned(database.getWordDao().r(), dateFrom, dateTo, false, true, true),
        WordStatisticsQueries.countKnownInRange(database.getWordDao().r(), dateFrom, dateTo),
        dateFrom,
        dateTo.N(
            0,
            0,
            0,
            0,
            0,
            1,
            0,
            m6.DateTime.DayOverflow.Spillover));
  }

  /**
   * DAY gives one entry per date from listDates. WEEK and MONTH chain buckets so each end becomes
   * the next start, leaving no gaps.
   */
  private List<gd.DayStats> loadPeriodStats(
      Period period,
      m6.DateTime dateFrom,
      m6.DateTime dateTo
  ) throws Exception {
    final List<gd.DayStats> result = new ArrayList<>();
    if (period == Period.DAY) {
      final List<m6.DateTime> dateList = WordStatisticsQueries.listDates(dateFrom, dateTo);
      for (m6.DateTime date : dateList) {
        result.add(createDayStats(date, date.S(1)));
      }
    } else {
      m6.DateTime periodEnd;
      if (period == Period.WEEK) {
        periodEnd = dateFrom.S(7);
      } else {
        periodEnd = dateFrom.R(0, 1, 0, 0, 0, 0, 0, m6.DateTime.DayOverflow.FirstDay);
      }
      m6.DateTime periodStart = dateFrom;
      // The do-while adds at least one bucket even when the range is empty.
      do {
        result.add(createDayStats(periodStart, periodEnd));
        if (period == Period.WEEK) {
          periodStart = periodEnd;
          periodEnd = periodEnd.S(7);
        } else {
          periodStart = periodEnd;
          periodEnd = periodEnd.R(0, 1, 0, 0, 0, 0, 0, m6.DateTime.DayOverflow.FirstDay);
        }
      } while (periodStart.L(dateTo));
    }
    return result;
  }

  private List<gd.DayStats> loadWeekStats() throws Exception {
    final Pair<m6.DateTime, m6.DateTime> weekPeriod = WordStatisticsQueries.currentWeekBounds();
    // The capacity 7 is only a sizing hint; the size comes from listDates.
    final List<gd.DayStats> result = new ArrayList<>(7);
    final List<m6.DateTime> dateList = WordStatisticsQueries.listDates(weekPeriod.first, weekPeriod.second);
    for (m6.DateTime date : dateList) {
      result.add(createDayStats(date, date.S(1)));
    }
    return result;
  }

  /**
   * Counts only first-time learning logs (REPETITION = 0) per local date. A null LOCAL_DATE falls
   * back to converting TIMESTAMP to local time.
   */
  private LearningStreaks loadLearningStreaks() throws Exception {
    final Database database = this.database.getLogDao().r();
    m6.DateTime prevDate = null;
    int todayStreak = 0;
    int currentStreak = 0;
    int bestStreak = 0;
    int c = 0;
    final String query =
        "SELECT LOGS.*, DAILY_GOAL.GOAL FROM (SELECT COUNT(*) AS COUNT, COALESCE(LOCAL_DATE, strftime('%Y-%m-%d', TIMESTAMP, 'unixepoch', 'localtime')) AS DATE FROM LOG WHERE 1 AND STATUS IN (" +
            TextUtils.join(",", Arrays.asList(WordStatus.LEARNED, WordStatus.COMPLETELY_LEARNED)) +
            ") AND REPETITION = 0 GROUP BY DATE) AS LOGS LEFT JOIN DAILY_GOAL ON LOGS.DATE = DAILY_GOAL.DATE";
    final Cursor cursor = database.rawQuery(query, null);
    final m6.DateTime nowDate = m6.DateTime.T(TimeZone.getDefault());
    final String todayDateStr = nowDate.m("YYYY-MM-DD");
    final String yesterdayDateStr = nowDate.O(1).m("YYYY-MM-DD");
    // Each row is compared with the previous one, so streaks depend on rows arriving in ascending
    // date order.
    while (cursor.moveToNext()) {
      final int count = cursor.getInt(cursor.getColumnIndex("COUNT"));
      final String dateStr = cursor.getString(cursor.getColumnIndex("DATE"));
      final m6.DateTime date = new m6.DateTime(dateStr);
      // c == 0 short-circuits before prevDate, which is still null on the first row.
      if (count > 0 && (c == 0 || date.equals(prevDate.S(1)))) {
        todayStreak++;
      } else {
        bestStreak = Math.max(bestStreak, todayStreak);
        todayStreak = 0;
        if (count > 0) todayStreak++;
      }
      // The streak is still current if it reaches yesterday or today
      if (dateStr.equals(yesterdayDateStr) || dateStr.equals(todayDateStr)) {
        currentStreak = Math.max(currentStreak, todayStreak);
      }
      prevDate = date;
      c++;
    }
    // Closes the final run, which no later row ends.
    bestStreak = Math.max(bestStreak, todayStreak);
    cursor.close();
    return new gd.LearningStreaks(currentStreak, bestStreak);
  }

  private gd.StatsOverview loadOverview(
      m6.DateTime dateFrom,
      m6.DateTime dateTo
  ) throws Exception {
    // The all-time bucket runs from 1 January of the earliest year up to tomorrow.
    final Database db = this.database.getWordDao().r();
    final int startYear = WordStatisticsQueries.findEarliestYear(db);
    final Long categoryId = settings.getSelectedCategoryId().getValue();
    final StatsFilter filter = settings.getStatsFilter();
    return new gd.StatsOverview(
        WordStatisticsQueries.countSelectedCategoryWords(db, categoryId, filter),
        createDayStats(
            new m6.DateTime(startYear, 1, 1, 0, 0, 0, 0),
            WordStatisticsQueries.tomorrow()
        ),
        createDayStats(dateFrom, dateTo));
  }

  public Single<List<gd.DayStats>> observePeriodStats(
      m6.DateTime dateFrom,
      m6.DateTime dateTo,
      Period period
  ) {
    return Single.o(() -> loadPeriodStats(period, dateFrom, dateTo));
  }

  public Single<List<gd.DayStats>> observeWeekStats() {
    return Single.o(this::loadWeekStats);
  }

  public Single<gd.LearningStreaks> observeLearningStreaks() {
    return Single.o(this::loadLearningStreaks);
  }

  public Single<gd.StatsOverview> observeOverview(
      m6.DateTime dateFrom,
      m6.DateTime dateTo
  ) {
    return Single.o(() -> loadOverview(dateFrom, dateTo));
  }

  /**
   * Bucket size for observePeriodStats.
   */
  public enum Period {
    DAY, WEEK, MONTH
  }

}
