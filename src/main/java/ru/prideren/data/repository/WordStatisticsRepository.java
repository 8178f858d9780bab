/*
 * Computes learning statistics from the word and log tables and exposes each as an RxJava Single
 * that runs its query only when subscribed. createDayStats is the shared building block: it asks
 * WordStatisticsQueries for four counts over a range and stores that range with its end moved back
 * one second. loadPeriodStats and loadWeekStats split ranges into day, week or month buckets of
 * such stats. loadOverview adds an all-time bucket and a selected-category word count, and
 * loadLearningStreaks scans per-date learned counts for runs of consecutive days.
 */
package ru.prideren.data.repository;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import stats.LearningStreaks;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import kd.UserRepository;

import org.greenrobot.greendao.database.Database;

import io.reactivex.Single;

import app.categories.DatabaseProvider;
import app.categories.StatsFilter;
import app.categories.WordStatus;

public class WordStatisticsRepository {

  private final DatabaseProvider database;
  private final UserRepository settings;

  WordStatisticsRepository(DatabaseProvider database, UserRepository settings) {
    this.database = database;
    this.settings = settings;
  }

  /**
   * Callers pass the next bucket's start as dateTo; the stored end is one second earlier, so a
   * bucket ending at midnight of day D+1 records 23:59:59 of day D.
   */
  private stats.DayStats createDayStats(DateTime dateFrom, DateTime dateTo) {
    return new stats.DayStats(
        WordStatisticsQueries.countLearnedInRange(database.getWordDao().getDatabase(), dateFrom, dateTo),
        WordStatisticsQueries.countRepeatedLearned(database.getWordDao().getDatabase(), dateFrom, dateTo, true, false, true),
        WordStatisticsQueries.countRepeatedLearned(database.getWordDao().getDatabase(), dateFrom, dateTo, false, true, true),
        WordStatisticsQueries.countKnownInRange(database.getWordDao().getDatabase(), dateFrom, dateTo),
        dateFrom,
        dateTo.minus(
            0,
            0,
            0,
            0,
            0,
            1,
            0,
            DateTime.DayOverflow.Spillover));
  }

  /**
   * DAY makes one bucket per date from listDates. WEEK and MONTH chain buckets of 7 days or one
   * calendar month, starting at dateFrom. The do-while always adds at least one bucket and
   * continues while the next start is before dateTo, so the last bucket may end after dateTo.
   * Example: WEEK from day 1 to day 15 gives buckets 1 to 8 and 8 to 15, then stops because 15 is
   * not before 15.
   */
  private List<stats.DayStats> loadPeriodStats(
      Period period,
      DateTime dateFrom,
      DateTime dateTo
  ) throws Exception {
    final List<stats.DayStats> result = new ArrayList<>();
    if (period == Period.DAY) {
      final List<DateTime> dateList = WordStatisticsQueries.listDates(dateFrom, dateTo);
      for (DateTime date : dateList) {
        result.add(createDayStats(date, date.plusDays(1)));
      }
    } else {
      DateTime periodEnd;
      if (period == Period.WEEK) {
        periodEnd = dateFrom.plusDays(7);
      } else {
        // DayOverflow.FirstDay moves a start day that the next month lacks to day 1 of the month
        // after, for example day 31 into a 30-day month.
        periodEnd = dateFrom.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay);
      }
      DateTime periodStart = dateFrom;
      do {
        result.add(createDayStats(periodStart, periodEnd));
        if (period == Period.WEEK) {
          periodStart = periodEnd;
          periodEnd = periodEnd.plusDays(7);
        } else {
          periodStart = periodEnd;
          periodEnd = periodEnd.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay);
        }
      } while (periodStart.lt(dateTo));
    }
    return result;
  }

  /**
   * One bucket per date inside the bounds from currentWeekBounds; the list is presized for seven
   * days.
   */
  private List<stats.DayStats> loadWeekStats() throws Exception {
    final Pair<DateTime, DateTime> weekPeriod = WordStatisticsQueries.currentWeekBounds();
    final List<stats.DayStats> result = new ArrayList<>(7);
    final List<DateTime> dateList = WordStatisticsQueries.listDates(weekPeriod.first, weekPeriod.second);
    for (DateTime date : dateList) {
      result.add(createDayStats(date, date.plusDays(1)));
    }
    return result;
  }

  private LearningStreaks loadLearningStreaks() throws Exception {
    final Database database = this.database.getLogDao().getDatabase();
    DateTime prevDate = null;
    int streak = 0;
    int currentStreak = 0;
    int bestStreak = 0;
    int rowIndex = 0;
    // Counts first-time learns (REPETITION = 0 with a learned status) per local date. It uses
    // LOCAL_DATE when present and otherwise derives the date from TIMESTAMP in local time. The
    // joined daily goal is not read by the loop.
    final String query =
        "SELECT LOGS.*, DAILY_GOAL.GOAL FROM (SELECT COUNT(*) AS COUNT, COALESCE(LOCAL_DATE, strftime('%Y-%m-%d', TIMESTAMP, 'unixepoch', 'localtime')) AS DATE FROM LOG WHERE 1 AND STATUS IN (" +
            TextUtils.join(",", Arrays.asList(WordStatus.LEARNED, WordStatus.COMPLETELY_LEARNED)) +
            ") AND REPETITION = 0 GROUP BY DATE) AS LOGS LEFT JOIN DAILY_GOAL ON LOGS.DATE = DAILY_GOAL.DATE";
    final Cursor cursor = database.rawQuery(query, null);
    final DateTime nowDate = DateTime.today(TimeZone.getDefault());
    final String todayDateStr = nowDate.format("YYYY-MM-DD");
    final String yesterdayDateStr = nowDate.minusDays(1).format("YYYY-MM-DD");
    // A row extends the run only when its date is exactly one day after the previous row's; a gap
    // first records the finished run in bestStreak and then restarts at 1. Example: rows for three
    // days ago, two days ago and today give runs of 2 then 1, so best is 2 and current is 1.
    while (cursor.moveToNext()) {
      final int count = cursor.getInt(cursor.getColumnIndex("COUNT"));
      final String dateStr = cursor.getString(cursor.getColumnIndex("DATE"));
      final DateTime date = new DateTime(dateStr);
      // rowIndex == 0 short-circuits before prevDate, which is still null on the first row.
      if (count > 0 && (rowIndex == 0 || date.equals(prevDate.plusDays(1)))) {
        streak++;
      } else {
        bestStreak = Math.max(bestStreak, streak);
        streak = 0;
        if (count > 0) streak++;
      }
      // The streak is still current if it reaches yesterday or today
      if (dateStr.equals(yesterdayDateStr) || dateStr.equals(todayDateStr)) {
        currentStreak = Math.max(currentStreak, streak);
      }
      prevDate = date;
      rowIndex++;
    }
    // The run still open after the last row is counted here, because the loop records a run only
    // when a gap ends it.
    bestStreak = Math.max(bestStreak, streak);
    cursor.close();
    return new stats.LearningStreaks(currentStreak, bestStreak);
  }

  private stats.StatsOverview loadOverview(
      DateTime dateFrom,
      DateTime dateTo
  ) throws Exception {
    // The all-time bucket runs from January 1 of the earliest logged year to tomorrow's midnight,
    // and the second bucket covers the caller's range. The word count uses the current user's
    // region and saved stats filter.
    final Database db = this.database.getWordDao().getDatabase();
    final int startYear = WordStatisticsQueries.findEarliestYear(db);
    final Long regionId = settings.currentUser().getRegionId();
    final StatsFilter filter = settings.getStatsFilter();
    return new stats.StatsOverview(
        WordStatisticsQueries.countSelectedCategoryWords(db, regionId, filter),
        createDayStats(
            new DateTime(startYear, 1, 1, 0, 0, 0, 0),
            WordStatisticsQueries.tomorrow()
        ),
        createDayStats(dateFrom, dateTo));
  }

  /**
   * The lambda captures the arguments; the query runs once per subscription, on the subscribing
   * thread unless a scheduler is applied.
   */
  public Single<List<stats.DayStats>> observePeriodStats(
      DateTime dateFrom,
      DateTime dateTo,
      Period period
  ) {
    return Single.fromCallable(() -> loadPeriodStats(period, dateFrom, dateTo));
  }

  public Single<List<stats.DayStats>> observeWeekStats() {
    return Single.fromCallable(this::loadWeekStats);
  }

  public Single<stats.LearningStreaks> observeLearningStreaks() {
    return Single.fromCallable(this::loadLearningStreaks);
  }

  public Single<stats.StatsOverview> observeOverview(
      DateTime dateFrom,
      DateTime dateTo
  ) {
    return Single.fromCallable(() -> loadOverview(dateFrom, dateTo));
  }

  public enum Period {
    DAY, WEEK, MONTH
  }

}
