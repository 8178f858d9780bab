/*
 * Runs raw SQL over the word, category, word-category, audio, picture and log tables reached
 * through the DatabaseProvider. The current user's region and the StatsFilter from UserRepository
 * decide which words count and which translation or category column is checked. Reads list a
 * category's words in link, alphabetical or status order, and find the categories that hold given
 * words. removeWordsFromCategories drives the main write path: it deletes links, then deletes
 * words left with no category together with their log rows, audio links, and audio and pictures
 * nothing else uses. Last, it recomputes PROGRESS for each category it touched through
 * updateCategoryProgress, which is built on countWordsByStatus and queryCount.
 */
package ru.prideren.data.repository;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Pair;

import dd.Category;
import dd.LogEntry;
import entities.WordAudio;
import entities.WordCategory;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.UserRepository;

import ld.WordOrder;

import md.SqlUtils;

import org.greenrobot.greendao.database.Database;

import ru.prideren.data.entities.db.Word;

import app.categories.DatabaseProvider;
import app.categories.StatsFilter;
import app.categories.WordStatus;

public class CategoryHelper {

    private final DatabaseProvider database;
    /**
     * Source of the current user's region and of the StatsFilter whose columns the queries check.
     */
    private final UserRepository settings;

    public CategoryHelper(DatabaseProvider database, UserRepository settings) {
        this.database = database;
        this.settings = settings;
    }

    /**
     * Returns the first column of the first row as an int, or 0 when the query yields no row;
     * every COUNT query here goes through it.
     */
    static int queryCount(Database db, String sql) {
        return queryCountWithArgs(db, sql, null);
    }

    /**
     * args bind the ? placeholders in sql, and null means there are none. The cursor is closed
     * before returning.
     */
    static int queryCountWithArgs(Database db, String sql, String... args) {
        Cursor query = db.rawQuery(sql, args);
        int result;
        if (query.moveToNext()) {
            result = query.getInt(0);
        } else {
            result = 0;
        }
        query.close();
        return result;
    }

    /**
     * Compares getWordWithoutArticles after NFD decomposition, so an accented first letter is
     * split into its base letter plus a combining mark: "été" starts with "e" and sorts among the
     * e words. Empty strings and words starting with punctuation sort after the rest.
     */
    private static int compareAlphabetically(Word lhs, Word rhs) {
        String a = Normalizer.normalize(lhs.getWordWithoutArticles(), Normalizer.Form.NFD);
        String b = Normalizer.normalize(rhs.getWordWithoutArticles(), Normalizer.Form.NFD);

        // words that start with a letter or digit come first
        boolean ac = a.length() > 0 && Character.isLetterOrDigit(a.codePointAt(0));
        boolean bc = b.length() > 0 && Character.isLetterOrDigit(b.codePointAt(0));
        if (ac && !bc) {
            return -1;
        }
        if (bc && !ac) {
            return 1;
        }

        // Case is folded, so "Apple" and "apple" compare as 0; Collections.sort is stable and
        // keeps their query order.
        return a.compareToIgnoreCase(b);
    }

    /**
     * Sorts by the rank that statusIndexes gives each status code (built in findWordsInCategory).
     * Ties between two LEARNED words go to the one repeated more often, and any remaining tie uses
     * the same text rule as compareAlphabetically. Example: NEW_IN_PROGRESS has rank 0 and NEW has
     * rank 3, so the in-progress word returns -1 and comes first.
     */
    private static int compareByStatus(HashMap statusIndexes, Word lhs, Word rhs) {
        int lhsStatus = lhs.getStatus();
        int rhsStatus = rhs.getStatus();

        // Ranks are looked up only when the codes differ; equal statuses fall through to the
        // tie-breakers.
        if (lhsStatus != rhsStatus) {

            if ((int) statusIndexes.get(lhsStatus) < (int) statusIndexes.get(rhsStatus)) {
                return -1;
            } else if ((int) statusIndexes.get(lhsStatus) > (int) statusIndexes.get(rhsStatus)) {
                return 1;
            }
        }

        // learned words repeated more often come first
        if (lhsStatus == WordStatus.LEARNED.getCode() && lhsStatus == rhsStatus) {
            // With counts 5 and 2, the word repeated 5 times returns -1.
            if (lhs.getCountRepeated() < rhs.getCountRepeated()) {
                return 1;
            } else if (lhs.getCountRepeated() > rhs.getCountRepeated()) {
                return -1;
            }
        }

        // Same NFD and leading-character rule as compareAlphabetically, applied to words whose
        // status and repeat count tie.
        String a = Normalizer.normalize(lhs.getWordWithoutArticles(), Normalizer.Form.NFD);
        String b = Normalizer.normalize(rhs.getWordWithoutArticles(), Normalizer.Form.NFD);

        boolean ac = a.length() > 0 && Character.isLetterOrDigit(a.codePointAt(0));
        boolean bc = b.length() > 0 && Character.isLetterOrDigit(b.codePointAt(0));
        if (ac && !bc) {
            return -1;
        }
        if (bc && !ac) {
            return 1;
        }

        return a.compareToIgnoreCase(b);
    }

    /**
     * Collects distinct category ids first, so a category linked to several removed words is
     * recomputed once. Three links into "c1" and one into "c2" give two updates.
     */
    private void updateCategoryProgresses(List<WordCategory> items, Long region, StatsFilter statsFilter) {
        Set<String> ids = new HashSet<>();
        for (WordCategory wordCategory : items) {
            ids.add(wordCategory.getCategoryId());
        }

        for (String id : ids) {
            updateCategoryProgress(id, region, statsFilter);
        }
    }

    /**
     * Deletes only those listed audio rows that no WORD_AUDIO row still references, so audio
     * shared with another word survives. An empty collection issues no statement.
     */
    void deleteOrphanAudio(Collection<String> audioIds) {
        if (audioIds.isEmpty()) {
            return;
        }
        String sql = "ID IN (" + SqlUtils.joinQuoted(audioIds) + ")";
        database.getAudioDao().getDatabase().execSQL("DELETE FROM AUDIO WHERE " + sql + " AND NOT EXISTS (SELECT AUDIO_ID FROM WORD_AUDIO WHERE AUDIO_ID = AUDIO.ID LIMIT 1)");
    }

    /**
     * Collects the picture ids of the deleted words that have one, plus those words' ids. A
     * picture is deleted only if no word outside that set still points at it.
     * removeWordsFromCategories calls this while the words still exist, so the ID NOT IN exclusion
     * stops them from keeping their own pictures alive.
     */
    void deleteOrphanPictures(List<Word> deletedWords) {
        List knownWordIds = new ArrayList(deletedWords.size() / 2);
        List pictureIds = new ArrayList(deletedWords.size() / 2);
        for (Word word : deletedWords) {
            if (word.getPictureId() != null) {
                knownWordIds.add(word.getId());
                pictureIds.add(word.getPictureId());
            }
        }
        if (pictureIds.isEmpty()) {
            return;
        }

        database.getPictureDao().getDatabase().execSQL("DELETE FROM PICTURE WHERE ID IN (" + SqlUtils.joinLongs(pictureIds, 0L) + ") AND " +
                "NOT EXISTS (SELECT ID FROM WORD WHERE ID NOT IN (" + SqlUtils.joinLongs(knownWordIds, 0L) + ") AND PICTURE_ID = PICTURE.ID LIMIT 1)");
    }

    /**
     * A null word gives an empty list; otherwise the word is wrapped in a one-element list and
     * passed to findCategoriesForWords.
     */
    List<Category> findCategoriesForWord(Word word, boolean onlyWithLanguage, boolean onlySelected) {
        if (word == null) {
            return Collections.emptyList();
        }
        List<Word> words = new ArrayList<>(1);
        words.add(word);
        return findCategoriesForWords(words, onlyWithLanguage, onlySelected);
    }

    /**
     * Builds a greenDAO queryRaw suffix on WORD, which that query aliases as T. The region filter
     * keeps words with no REG or the current user's region, and it is skipped when the user has no
     * region. onlyWithDefinedLanguage keeps words whose StatsFilter translation column is
     * non-null.
     */
    List<Word> findWordsInCategory(String categoryId, boolean onlyWithRegion, boolean onlyWithDefinedLanguage, WordOrder sortOrder) {
        String condition = " INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = T.id WHERE WC.CATEGORY_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(categoryId));
        if (onlyWithRegion) {
            Long region = settings.currentUser().getRegionId();
            if (region != null) {
                condition += " AND (T.REG IS NULL OR T.REG = " + region + ")";
            }
        }
        if (onlyWithDefinedLanguage) {
            condition += " AND T." + settings.getStatsFilter().getTranslationColumn() + " IS NOT NULL";
        }

        // DEFAULT ordering is by the link row id, and the sorted list comes straight from SQL with
        // no sort in memory.
        if (sortOrder == WordOrder.DEFAULT) {
            condition += " ORDER BY WC.ID";
            return database.getWordDao().queryRaw(condition);
        }

        // The other orders are loaded unsorted and sorted in memory, because the comparators use
        // NFD-normalized text and a status rank map.
        List<Word> list = database.getWordDao().queryRaw(condition);

        if (sortOrder == WordOrder.ALPHABETICAL) {
            Collections.sort(list, (lhs, rhs) -> compareAlphabetically(lhs, rhs));
        }

        // Ranks: in-progress new words, then learned, completely learned, new, already known. Any
        // sort order other than the three handled here returns the list in query order.
        if (sortOrder == WordOrder.BY_STATUS) {
            HashMap statusIndexes = new HashMap();
            statusIndexes.put(WordStatus.NEW_IN_PROGRESS.getCode(), 0);
            statusIndexes.put(WordStatus.LEARNED.getCode(), 1);
            statusIndexes.put(WordStatus.COMPLETELY_LEARNED.getCode(), 2);
            statusIndexes.put(WordStatus.NEW.getCode(), 3);
            statusIndexes.put(WordStatus.ALREADY_KNOWN.getCode(), 4);

            Collections.sort(list, (lhs, rhs) -> compareByStatus(statusIndexes, lhs, rhs));
        }

        return list;
    }

    /**
     * The subquery picks the distinct categories linked to any of the words. The optional filters
     * are appended after it on the outer category row T: a non-null StatsFilter category column,
     * and IS_SELECTED > 0. A null or empty list returns an empty list without querying.
     */
    List<Category> findCategoriesForWords(List<Word> words, boolean onlyWithLanguage, boolean onlySelected) {
        if (words == null || words.isEmpty()) {
            return Collections.emptyList();
        }

        String sql = " WHERE id IN ( " +
                "SELECT DISTINCT C.id FROM CATEGORY C " +
                "INNER JOIN WORD_CATEGORY WC ON WC.CATEGORY_ID = C.id " +
                "INNER JOIN WORD W ON W.id = WC.WORD_ID " +
                "WHERE 1 AND W.id IN (" + SqlUtils.joinWordIds(words) + "))";

        if (onlyWithLanguage) {
            sql += " AND T." + settings.getStatsFilter().getCategoryColumn() + " IS NOT NULL";
        }

        if (onlySelected) {
            sql += " AND T.IS_SELECTED > 0";
        }

        return database.getCategoryDao().queryRaw(sql);
    }

    /**
     * Counts the words linked to the category whose STATUS is in statuses and whose translation
     * column is neither null nor empty. A non-null region keeps words with no REG or that REG.
     * TextUtils.join writes each status with toString() into the IN list.
     */
    public int countWordsByStatus(String categoryId, Iterable<WordStatus> statuses, Long region, StatsFilter statsFilter) {
        return queryCount(database.getLogDao().getDatabase(), "SELECT COUNT(T.id) " +
                "FROM WORD T " +
                "INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = T.id " +
                "WHERE " +
                "WC.CATEGORY_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(categoryId)) +
                (region != null ? " AND (T.REG IS NULL OR T.REG = " + region + ")" : "") +
                " AND " +
                "T." + statsFilter.getTranslationColumn() + " IS NOT NULL " +
                "AND T." + statsFilter.getTranslationColumn() + " != '' " +
                "AND T.STATUS IN (" + TextUtils.join(",", statuses) + ")");
    }

    /**
     * True when at least one selected category has a non-null value in the StatsFilter category
     * column.
     */
    boolean hasSelectedCategories() {
        StatsFilter statsFilter = settings.getStatsFilter();
        int selected = queryCount(database.getCategoryDao().getDatabase(), "SELECT COUNT(*) FROM CATEGORY WHERE IS_SELECTED > 0 AND " + statsFilter.getCategoryColumn() + " IS NOT NULL LIMIT 1");
        return selected > 0;
    }

    /**
     * True when at least one unselected category has a non-null value in the StatsFilter category
     * column.
     */
    boolean hasUnselectedCategories() {
        StatsFilter statsFilter = settings.getStatsFilter();
        int selected = queryCount(database.getCategoryDao().getDatabase(), "SELECT COUNT(*) FROM CATEGORY WHERE IS_SELECTED = 0 AND " + statsFilter.getCategoryColumn() + " IS NOT NULL LIMIT 1");
        return selected > 0;
    }

    /**
     * Sends one multi-row INSERT OR IGNORE: [(7,"a"),(8,"b")] becomes VALUES (7,'a'),(8,'b'). Rows
     * rejected by a constraint are skipped instead of failing the batch.
     */
    void insertWordCategories(List<Pair<Long, String>> items) {
        List<String> valueStrings = new ArrayList<>(items.size());
        for (Pair<Long, String> item : items) {
            valueStrings.add("(" + item.first + "," + DatabaseUtils.sqlEscapeString(item.second) + ")");
        }
        String sql = "INSERT OR IGNORE INTO WORD_CATEGORY (word_id, category_id) VALUES " + TextUtils.join(",", valueStrings);
        database.getWordCategoryDao().getDatabase().execSQL(sql);
    }

    /**
     * Sets each entry's deleted flag and writes all of them in one transaction; the rows stay in
     * LOG.
     */
    void markLogEntriesDeleted(List<LogEntry> logEntries) {
        for (LogEntry logEntry : logEntries) {
            logEntry.setDeleted(true);
        }
        database.getLogDao().updateInTx(logEntries);
    }

    /**
     * Null or empty categories remove the words from every category. Links go first, so the count
     * query below sees words that now have no category. Audio ids are read before WORD_AUDIO rows
     * are deleted, and audio is pruned after the links are gone. Progress is recomputed last, once
     * the counts reflect the removal.
     */
    void removeWordsFromCategories(Collection<Word> words, Collection<Category> categories, Long region,
                                   StatsFilter statsFilter) {

        String ids = SqlUtils.joinWordIds(words);

        List<WordCategory> removedWordCategories;
        if (categories == null || categories.isEmpty()) {
            removedWordCategories = database.getWordCategoryDao().queryRaw(" WHERE WORD_ID IN (" + ids + ")");
        } else {
            removedWordCategories = database.getWordCategoryDao().queryRaw(" WHERE WORD_ID IN (" + ids + ") AND CATEGORY_ID IN (" + SqlUtils.joinCategoryIds(categories) + ")");
        }
        database.getWordCategoryDao().deleteInTx(removedWordCategories);

        // words that no longer belong to any category
        List<Word> deletedWords = database.getWordDao().queryRaw(" INNER JOIN (" +
                "SELECT W.ID, COUNT(WC.ID) AS CNT FROM WORD W " +
                "LEFT JOIN WORD_CATEGORY WC ON WC.WORD_ID = W.ID " +
                "WHERE W.ID IN (" + ids + ") " +
                "GROUP BY W.ID) STAT ON T.ID = STAT.ID " +
                "WHERE CNT = 0");


        if (!deletedWords.isEmpty()) {
            String wordIds = SqlUtils.joinWordIds(deletedWords);
            // The audio ids must be read now; once the WORD_AUDIO rows below are deleted they can
            // no longer be found.
            List<WordAudio> wordAudioLinks = database.getWordAudioDao().queryRaw(" WHERE WORD_ID IN (" + wordIds + ")");
            Set<String> audioIds = new HashSet<>();
            for (WordAudio wordAudio : wordAudioLinks) {
                audioIds.add(wordAudio.getAudioId());
            }

            database.getLogDao().getDatabase().execSQL("DELETE FROM LOG WHERE WORD_ID IN (" + wordIds + ")");
            database.getWordAudioDao().getDatabase().execSQL("DELETE FROM WORD_AUDIO WHERE WORD_ID IN (" + wordIds + ")");

            // Runs after the links are deleted, so only audio that no other word links to is
            // removed.
            deleteOrphanAudio(audioIds);
            deleteOrphanPictures(deletedWords);

            database.getWordDao().deleteInTx(deletedWords);
        }

        // Only categories that lost a link are recomputed.
        updateCategoryProgresses(removedWordCategories, region, statsFilter);
    }

    /**
     * Sets PROGRESS = valued / (valued + notValued). Learned, completely learned and already known
     * words count as valued; new and in-progress words do not. Example: 3 valued and 1 not valued
     * give 0.75, and a category with no counted words gets 0. Both values are bound as ?
     * parameters.
     */
    public void updateCategoryProgress(String id, Long region, StatsFilter statsFilter) {
        WordStatus[] valuedWordStatuses = new WordStatus[]{
                WordStatus.LEARNED,
                WordStatus.COMPLETELY_LEARNED,
                WordStatus.ALREADY_KNOWN
        };
        WordStatus[] notValuedWordStatuses = new WordStatus[]{
                WordStatus.NEW,
                WordStatus.NEW_IN_PROGRESS
        };
        int valued = countWordsByStatus(id, Arrays.asList(valuedWordStatuses), region, statsFilter);
        int notValued = countWordsByStatus(id, Arrays.asList(notValuedWordStatuses), region, statsFilter);

        float progress;
        // Gives exactly 1 when every counted word is valued.
        if (valued > 0 && notValued == 0) {
            progress = 1F;
        } else {
            int sum = valued + notValued;
            progress = sum > 0 ? (float) valued / sum : 0F;
        }

        database.getCategoryDao().getDatabase().execSQL("UPDATE CATEGORY SET PROGRESS = ? WHERE ID = ?", new Object[]{
                progress, id
        });
    }


}
