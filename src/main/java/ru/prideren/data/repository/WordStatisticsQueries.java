package ru.prideren.data.repository;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import common.Result;

import hirondelle.date4j.DateTime;

import org.greenrobot.greendao.database.Database;

import app.categories.StatsFilter;
import app.categories.WordStatus;

/**
 * Counts over the learning history (LOG rows not deleted) and the dates statistics are bucketed
 * by, in the default time zone. A range runs from the start of one day up to, not including, the
 * start of another.
 */
public final class WordStatisticsQueries {
    private static final String IN_RANGE = " FROM LOG WHERE DELETED = 0 AND TIMESTAMP >= ? AND TIMESTAMP < ?";

    private WordStatisticsQueries() {
    }

    /** The time of the first history row, unix seconds. */
    static Result<Long> findEarliestTimestamp(Database db) {
        Cursor cursor = db.rawQuery("SELECT MIN(TIMESTAMP) FROM LOG WHERE DELETED = 0", null);
        Long timestamp = cursor.moveToNext() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        cursor.close();
        return timestamp == null ? Result.empty() : Result.of(timestamp);
    }

    /** The year of the first history row; this year when there is none. */
    static int findEarliestYear(Database db) {
        Result<Long> first = findEarliestTimestamp(db);
        DateTime date = first.hasValue()
                ? DateTime.forInstant(first.get() * 1000, TimeZone.getDefault())
                : today();
        return date.getYear();
    }

    /** Words first learned in the range. */
    static int countLearnedInRange(Database db, DateTime from, DateTime to) {
        return countInRange(db, from, to, " AND REPETITION = 0 AND STATUS IN ("
                + WordStatus.LEARNED + "," + WordStatus.COMPLETELY_LEARNED + ")");
    }

    /** Repetitions in the range of words that were learned, completely learned or known. */
    static int countRepeatedLearned(Database db, DateTime from, DateTime to, boolean learned,
                                    boolean completelyLearned, boolean alreadyKnown) {
        List<WordStatus> statuses = new ArrayList<>(3);
        if (learned) {
            statuses.add(WordStatus.LEARNED);
        }
        if (completelyLearned) {
            statuses.add(WordStatus.COMPLETELY_LEARNED);
        }
        if (alreadyKnown) {
            statuses.add(WordStatus.ALREADY_KNOWN);
        }
        if (statuses.isEmpty()) {
            return 0;
        }
        return countInRange(db, from, to, " AND REPETITION > 0 AND STATUS IN ("
                + TextUtils.join(",", statuses) + ")");
    }

    /** Words marked known in the range. */
    static int countKnownInRange(Database db, DateTime from, DateTime to) {
        return countInRange(db, from, to, " AND STATUS = " + WordStatus.ALREADY_KNOWN);
    }

    /** Words in learning (NEW_IN_PROGRESS) in the selected categories, of the region and language. */
    static int countSelectedCategoryWords(Database db, Long regId, StatsFilter filter) {
        return CategoryHelper.queryCount(db, new WordQueryBuilder("T", regId, filter)
                .select("SELECT COUNT(DISTINCT T.ID) FROM WORD T")
                .joinCategory(null)
                .selectedOnly(true)
                .whereStatus(WordStatus.NEW_IN_PROGRESS)
                .build());
    }

    static DateTime today() {
        return DateTime.today(TimeZone.getDefault());
    }

    public static DateTime tomorrow() {
        return today().plusDays(1);
    }

    /** Each day from the first up to, not including, the last. */
    static List<DateTime> listDates(DateTime from, DateTime to) {
        List<DateTime> dates = new ArrayList<>();
        for (DateTime date = from; date.lt(to); date = date.plusDays(1)) {
            dates.add(date);
        }
        return dates;
    }

    /** This week, Monday to the next Monday. */
    static Pair<DateTime, DateTime> currentWeekBounds() {
        DateTime today = today();
        // getWeekDay runs from 1 (Sunday) to 7 (Saturday).
        DateTime monday = today.minusDays((today.getWeekDay() + 5) % 7);
        return new Pair<>(monday, monday.plusDays(7));
    }

    private static int countInRange(Database db, DateTime from, DateTime to, String condition) {
        return CategoryHelper.queryCountWithArgs(db, "SELECT COUNT(*)" + IN_RANGE + condition,
                String.valueOf(seconds(from)), String.valueOf(seconds(to)));
    }

    private static long seconds(DateTime date) {
        return date.getMilliseconds(TimeZone.getDefault()) / 1000;
    }
}
