/*
 * In debug builds, construction wipes the learning log, resets every word's progress and writes
 * synthetic history covering up to 120 past days. Each simulated day marks 4 to 8 unused words as
 * learned and replays them through up to six repetitions, then marks 0 to 4 more words as already
 * known. Log entries and changed words collect in memory and are written in two bulk calls at the
 * end. The remaining methods wrap WordStatisticsQueries reads of the earliest log time and year
 * and of today's counts in RxJava Singles that query only when subscribed.
 */
package ru.prideren.data.repository;

import dd.LogEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import common.Result;
import md.SqlUtils;

import nd.BuildFlags;

import ru.prideren.data.entities.db.Word;

import hirondelle.date4j.DateTime;

import io.reactivex.Single;

import app.categories.DatabaseProvider;
import app.categories.WordStatus;

public class TestDataGenerator {

  private final DatabaseProvider database;
  private final Random random = new Random();

  /**
   * Generation runs synchronously on the constructing thread, and only when BuildFlags.DEBUG is
   * set.
   */
  public TestDataGenerator(DatabaseProvider database) {
    this.database = database;
    if (BuildFlags.DEBUG) {
      generateTestData();
    }
  }

  private void generateTestData() {
    // Clear logs
    database.getLogDao().deleteAll();
    // Reset words progress
    database.getSession().getDatabase()
        .execSQL("UPDATE WORD SET ts_last_displayed = NULL, offset_to_next_display = NULL, count_repeated = 0, status = 0");
    // limit amount of data
    final int DAYS = (int) Math.min(
        120,
        database.getWordDao().count() / 12
    );
    DateTime nowTime = DateTime.today(Calendar.getInstance().getTimeZone());
    DateTime tomorrow = nowTime.plusDays(1);
    DateTime cursor = nowTime.minusDays(DAYS);
    // We insert info to database with bulk operations
    List<LogEntry> logEntries = new ArrayList<>();
    Map<Long, Word> wordsToSave = new HashMap<>();
    // Runs from DAYS days ago through today inclusive, so DAYS + 1 days are simulated.
    while (cursor.lteq(nowTime)) {
      int amount = random.nextInt(5) + 4;
      for (int i = 0; i < amount; i++) {
        // Each chosen word goes into wordsToSave before the next pick, so no word is picked twice
        // in the whole run.
        final Word word = pickRandomWord(wordsToSave.values());
        wordsToSave.put(word.getId(), word);
        long timestamp = cursor.getMilliseconds(TimeZone.getDefault())
            / 1000;
        word.setStatus(WordStatus.LEARNED);
        word.setTsLastDisplayed(timestamp);
        logEntries.add(
            new LogEntry(
                null,
                timestamp,
                DateTime.forInstant(
                    timestamp * 1000,
                    TimeZone.getDefault()
                ).format("YYYY-MM-DD"),
                word.getId(),
                0,
                WordStatus.LEARNED.getCode(),
                false
            )
        );
        // Offsets accumulate from the day's midnight: 30 min, 3 h 30 min, 1 d 3 h 30 min, 1 d 11 h
        // 30 min, 15 d 11 h 30 min and 75 d 11 h 30 min. Only steps at or before tomorrow's
        // midnight are recorded. So a word from 10 days ago gets steps 1 to 4, while one from 80
        // days ago reaches step 6 and becomes COMPLETELY_LEARNED.
        for (int k = 1; k <= 6; k++) {
          switch (k - 1) {
            case 0: {
              timestamp += 30 * 60;
              break;
            }
            case 1: {
              timestamp += 3 * 60 * 60;
              break;
            }
            case 2: {
              timestamp += 24 * 60 * 60;
              break;
            }
            case 3: {
              timestamp += 8 * 60 * 60;
              break;
            }
            case 4: {
              timestamp += 2 * 7 * 24 * 60 * 60;
              break;
            }
            case 5: {
              timestamp += 2 * 30 * 24 * 60 * 60;
              break;
            }
          }
          // Timestamps only grow, so once a step lands after tomorrow's midnight, every later step
          // is skipped too.
          if (timestamp <= tomorrow.getMilliseconds(TimeZone.getDefault()) / 1000) {
            word.setTsLastDisplayed(timestamp);
            word.setCountRepeated(k);
            word.setStatus(k < 6 ? WordStatus.LEARNED : WordStatus.COMPLETELY_LEARNED);
            logEntries.add(
                new LogEntry(
                    null,
                    timestamp,
                    DateTime.forInstant(
                        timestamp * 1000,
                        TimeZone.getDefault()
                    ).format("YYYY-MM-DD"),
                    word.getId(),
                    k,
                    k < 6 ? WordStatus.LEARNED.getCode() : WordStatus.COMPLETELY_LEARNED.getCode(),
                    false
                )
            );
          }
        }
      }
      amount = 0;
      // 0 to 4 words per day are marked already known, each with a single log entry at the day's
      // midnight and repetition 0.
      amount += random.nextInt(5);
      for (int i = 0; i < amount; i++) {
        final Word word = pickRandomWord(wordsToSave.values());
        word.setStatus(WordStatus.ALREADY_KNOWN);
        word.setTsLastDisplayed(cursor.getMilliseconds(TimeZone.getDefault()) / 1000);
        wordsToSave.put(word.getId(), word);
        long timestamp = cursor.getMilliseconds(TimeZone.getDefault()) / 1000;
        logEntries.add(
            new LogEntry(
                null,
                timestamp,
                cursor.format("YYYY-MM-DD"),
                word.getId(),
                0,
                WordStatus.ALREADY_KNOWN.getCode(),
                false
            )
        );
      }
      cursor = cursor.plusDays(1);
    }
    database.getLogDao().insertInTx(logEntries);
    database.getWordDao().saveInTx(wordsToSave.values());
  }

  /**
   * Takes the first row the database returns among words not yet selected; an empty selection uses
   * the always-true clause "1". If every word is already selected, get(0) on the empty result
   * throws.
   */
  private Word pickRandomWord(Collection<Word> selectedWords) {
    String where = selectedWords.isEmpty() ? "1" : "ID NOT IN (" + SqlUtils.joinWordIds(selectedWords) + ")";
    return database.getWordDao().queryRaw(" WHERE " + where + " LIMIT 1")
        .get(0);
  }

  private Result<Long> loadEarliestTimestamp() throws Exception {
    return WordStatisticsQueries.findEarliestTimestamp(database.getLogDao().getDatabase());
  }

  private Integer loadEarliestYear() throws Exception {
    return WordStatisticsQueries.findEarliestYear(database.getLogDao().getDatabase());
  }

  private Integer loadLearnedTodayCount() throws Exception {
    return WordStatisticsQueries.countLearnedInRange(database.getLogDao().getDatabase(),
        WordStatisticsQueries.today(),
        WordStatisticsQueries.tomorrow());
  }

  private Integer loadRepeatedTodayCount(boolean includeAlreadyKnown) throws Exception {
    return WordStatisticsQueries.countRepeatedLearned(
        database.getLogDao().getDatabase(),
        WordStatisticsQueries.today(),
        WordStatisticsQueries.tomorrow(),
        true,
        true,
        includeAlreadyKnown
    );
  }

  /**
   * fromCallable defers the query until subscription and delivers a thrown exception as onError;
   * the other observe methods behave the same way.
   */
  public Single<Result<Long>> observeEarliestTimestamp() {
    return Single.fromCallable(this::loadEarliestTimestamp);
  }

  public Single<Integer> observeEarliestYear() {
    return Single.fromCallable(this::loadEarliestYear);
  }

  public Single<Integer> observeLearnedTodayCount() {
    return Single.fromCallable(this::loadLearnedTodayCount);
  }

  public Single<Integer> observeRepeatedTodayCount(boolean includeAlreadyKnown) {
    return Single.fromCallable(() -> loadRepeatedTodayCount(includeAlreadyKnown));
  }

}
