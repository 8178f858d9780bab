/*
 * Stores, finds and updates vocabulary words in a SQLite database through DAOs from a database
 * provider. Each public operation is an RxJava Single, Maybe or Completable that wraps a private
 * synchronous method; most of these read the current region id and a stats filter from the
 * settings repository when they run. Most queries keep words whose region is null or equal to the
 * current one and whose filter translation column is non-null. Picking a quiz word and writing
 * word progress take the same ReentrantLock. Category links and category progress go through the
 * category helper, and status changes insert log entries or mark them deleted.
 */
package ru.prideren.data.repository;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Pair;

import bd.QuizWord;
import bd.ProgressStatistics;
import bd.WordCategoryIds;
import words.WordWithCategories;

import com.google.common.collect.Lists;

import dd.Category;
import dd.LogEntry;
import dd.PartOfSpeech;

import ed.LanguageConfig;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import kd.UserRepository;

import ld.SelectionMode;

import common.Result;
import md.SqlUtils;
import md.Triple;

import nd.BuildFlags;

import ru.prideren.data.entities.db.Word;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import xe.AppLanguage;

import app.categories.DatabaseProvider;
import app.categories.DemoData;
import app.categories.PickLimits;
import app.categories.SearchResult;
import app.categories.StatsFilter;
import app.categories.WordStatus;


/**
 * The fromCallable and fromAction wrappers do nothing until subscribed, so the database work runs
 * on whichever scheduler the caller subscribes on. A few wrappers read settings or normalize input
 * eagerly, at call time, before any subscription.
 */
public class WordRepository {
    /**
     * Supplies the word, category and log DAOs and the raw database used for the hand-built SQL
     * queries.
     */
    private final DatabaseProvider database;
    /**
     * Read on almost every call for the current user's region and language ids, the stats filter
     * (translation and category columns) and the selection mode.
     */
    private final UserRepository settings;
    /**
     * Does the writes and reads of word-to-category links, the category progress updates and the
     * category lookups for this repository.
     */
    private final CategoryHelper categoryHelper;
    /**
     * Shared source for the probability branches in word picking and for choosing among candidate
     * rows, distractors and random offsets.
     */
    private final Random random = new Random();
    /**
     * Held by getWordForQuiz while it picks a word and by updateWordProgress while it writes one,
     * so the two never overlap inside this repository.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Order for queryWords. NONE keeps the order the database returns, RANDOM adds ORDER BY
     * RANDOM(), ALPHABET sorts in memory while ignoring articles, and WORD_IDS_PASSED keeps the
     * order of the given ids, but only when the ids list is non-empty.
     */
    public enum WordOrder {
        NONE,
        RANDOM,
        ALPHABET,
        WORD_IDS_PASSED
    }

    public WordRepository(DatabaseProvider database, UserRepository settings, CategoryHelper categoryHelper) {
        this.database = database;
        this.settings = settings;
        this.categoryHelper = categoryHelper;
    }

    /**
     * Emits false when no word has this external source and id; otherwise the word is taken out of
     * its categories and true is emitted.
     */
    public Single<Boolean> removeWordByExternalIdAsync(String source, String sourceId) {
        return Single.fromCallable(() -> removeWordByExternalId(source, sourceId));
    }

    /**
     * Emits the stored word: either an existing row with the same external source and id, or the
     * newly inserted word.
     */
    public Single<Word> addWordFromSourceAsync(Word word, String categoryId, boolean updateProgress) {
        return Single.fromCallable(() -> addWordFromSource(word, categoryId, updateProgress));
    }

    /**
     * The word is loaded by row id when the Completable runs, not when it is built.
     */
    public Completable removeWordFromCategoriesAsync(Long wordId, Collection<Category> wordCategories) {
        return Completable.fromAction(
                () -> removeWordFromCategories(wordId, wordCategories));
    }

    public Single<Boolean> hasTranscriptionsAsync() {
        return Single.fromCallable(this::hasTranscriptions);
    }

    public Completable removeWordsFromCategoriesAsync(Collection<Long> wordIds, Collection<Category> wordCategories) {
        return Completable.fromAction(
                () -> removeWordsFromCategories(wordIds, wordCategories));
    }

    /**
     * Wraps the id in a one-element list, so the single word gets the same batched link and one
     * progress update as the list version.
     */
    public Completable linkWordToCategoryAsync(Long wordId, String categoryId) {
        return linkWordsToCategoryAsync(Collections.singletonList(wordId), categoryId);
    }

    public Completable clearCategoryAsync(String categoryId) {
        return Completable.fromAction(
                () -> clearCategory(categoryId));
    }

    public Completable linkWordsToCategoryAsync(List<Long> wordIds, String categoryId) {
        return Completable.fromAction(
                () -> linkWordsToCategory(wordIds, categoryId));
    }

    public Single<Word> markWordAsInProgressAsync(Long wordId, boolean addToLearning) {
        return Single.fromCallable(() -> markWordAsInProgress(wordId, addToLearning));
    }

    public Single<Word> copyWordAsync(Word existingWord) {
        return Single.fromCallable(() -> copyWord(existingWord));
    }

    /**
     * Null or empty input returns an empty list at once, without building a callable or touching
     * the database.
     */
    public Single<List<Word>> markWordsAsInProgressAsync(
            List<Word> words, boolean addToLearning) {
        if (words == null || words.isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        return Single.fromCallable(() -> markWordsAsInProgress(words, addToLearning));
    }

    /**
     * Empty or blank text returns an empty list without a query. The language config, region and
     * filter are read here at call time, so later settings changes do not affect a Single that has
     * already been built.
     */
    public Single<List<WordWithCategories>> findWordsByTextAsync(String wordText) {
        if (TextUtils.isEmpty(wordText)) {
            return Single.just(Collections.emptyList());
        }
        String displayText = wordText.trim();
        if (TextUtils.isEmpty(displayText)) {
            return Single.just(Collections.emptyList());
        }
        LanguageConfig wordConfig = LanguageConfig.of(AppLanguage.current());
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        Locale sourceLocale = wordConfig.getLocale();
        final boolean sourceCaseSensitive = wordConfig.isCaseSensitive();
        Pattern articlePattern = wordConfig.articlePattern();
        // The first match of the language's article pattern is removed from the trimmed text, so
        // the search runs on the word without its article.
        if (articlePattern != null) {
            displayText = articlePattern.matcher(wordText.trim()).replaceFirst("");
        }
        // For case-insensitive languages the text is lowercased with the language locale, which
        // matches the LOWER(WORD) column that findWordsByText uses.
        String finalWordText = sourceCaseSensitive
                ? displayText
                : displayText.toLowerCase(sourceLocale);

        return Single.fromCallable(() -> findWordsByText(
                sourceCaseSensitive, finalWordText, articlePattern, filter, regId));
    }

    /**
     * Queries shorter than minQueryLength emit an empty list. Single.create hands the emitter to
     * searchWords, which stops reading rows once the subscriber disposes.
     */
    public Single<List<SearchResult>> searchWordsAsync(String query, int minQueryLength) {
        if (TextUtils.isEmpty(query) || query.length() < minQueryLength) {
            return Single.just(Collections.emptyList());
        }
        return Single.create(emitter -> searchWords(query, emitter));
    }

    public Completable updateWordProgressAsync(
            Word word,
            List<Category> categories,
            WordStatus newWordStatus,
            Integer countRepeat,
            Long tsLastCheck,
            Long offsetToNextDisplay) {
        // The categories argument goes last in the private call; null there makes
        // updateWordProgress look up the word's categories itself.
        return Completable.fromAction(
                () -> updateWordProgress(
                        word, newWordStatus, countRepeat, tsLastCheck, offsetToNextDisplay, categories)
        );
    }

    /**
     * Counts LEARNED and COMPLETELY_LEARNED words with no region filter, and words without a
     * translation are counted too.
     */
    public Single<Integer> getLearnedCount() {
        return countWordsByStatusAsync(
                Arrays.asList(WordStatus.LEARNED, WordStatus.COMPLETELY_LEARNED),
                false,
                false);
    }

    public Single<Result<Long>> getNextDisplayTimeAsync() {
        // Wrapping the time in Result lets "no learned word" be emitted as an empty value; a
        // Single cannot emit null.
        return Single.fromCallable(this::getNextDisplayTimeResult);
    }

    public Single<Result<QuizWord>> getWordForQuizAsync(
            Long currentWordId,
            Long lastWordId,
            PickLimits limits,
            boolean introduceNew,
            boolean workWithInProgress,
            boolean workWithLearned,
            boolean provideWordDetails,
            boolean needMultipleChoices) {
        return Single.fromCallable(() -> getWordForQuiz(
                currentWordId,
                lastWordId,
                limits,
                introduceNew,
                workWithInProgress,
                workWithLearned,
                needMultipleChoices,
                provideWordDetails));
    }

    /**
     * A Maybe completes empty when loadByRowId finds nothing. The delete flag only detaches the
     * loaded entity from the DAO's identity scope, and no row is removed.
     */
    public Maybe<Word> getWordByIdAsyncWithDelete(Long id, boolean delete) {
        return Maybe.fromCallable(() -> getWordByIdAndMaybeDelete(id, delete));
    }

    public Single<Word> getWordByIdAsync(Long id) {
        // A missing row gives null from the callable, which makes this Single fail instead of
        // emitting.
        return Single.fromCallable(() -> getWordById(id));
    }

    public Single<List<QuizWord>> loadWordsWithCategoriesAsync(
            boolean statusLearning,
            boolean statusLearned,
            List<Long> ids,
            List<WordStatus> wordStatuses,
            List<String> categoryIds,
            boolean loadMultipleChoices,
            WordOrder order) {
        return Single.fromCallable(
                () -> loadWordsWithCategories(
                        statusLearning,
                        statusLearned,
                        ids,
                        wordStatuses,
                        categoryIds,
                        order,
                        loadMultipleChoices));
    }

    public Single<List<Word>> findWordsInCategoryAsync(String categoryId, ld.WordOrder sortOrder) {
        // In demo mode the category and order are ignored and demo words are returned.
        if (BuildFlags.demoMode) {
            return Single.just(DemoData.pickWords(database));
        }
        return Single.fromCallable(() -> findWordsInCategory(categoryId, sortOrder));
    }

    /**
     * See getLearnedStatistics for what the three values of the Triple hold.
     */
    public Single<Triple<Long, Map<Long, Long>, List<String>>> getLearnedStatisticsAsync() {
        return Single.fromCallable(this::getLearnedStatistics);
    }

    public Single<ProgressStatistics> getProgressStatisticsAsync() {
        return Single.fromCallable(this::getProgressStatistics);
    }

    /**
     * An empty status list returns 0 before any SQL is built, since an empty IN () list would be
     * invalid. The region id is captured now, at call time.
     */
    public Single<Integer> countWordsByStatusAsync(List<WordStatus> wordStatuses, boolean addLanguageFilter, boolean excludeUntranslated) {
        if (wordStatuses.isEmpty()) {
            return Single.just(0);
        }
        Long regId = settings.currentUser().getRegionId();
        return Single.fromCallable(
                () -> countWordsByStatus(wordStatuses, addLanguageFilter, regId, excludeUntranslated));
    }

    public Single<Pair<Category, Integer>> addWordsToCategoryAsync(
            List<Word> addAsNew, List<WordCategoryIds> addMissingCategory, String categoryId) {
        return Single.fromCallable(
                () -> addWordsToCategory(addAsNew, addMissingCategory, categoryId));
    }

    // Splits the words into copies of the ones not stored yet (deduplicated by word and translation)
    // and the stored matches together with their category ids.
    public Single<Pair<List<Word>, List<WordCategoryIds>>> filterDuplicateWordsAsync(
            List<Word> words) {
        return Single.fromCallable(() -> filterDuplicateWords(words));
    }

    /**
     * Builds one OR term per input word that matches both the word text and the translation in the
     * filter's translation column. For a case-insensitive side, the SQL wraps the column in LOWER
     * and Java lowercases the value with that language's locale. Example: word "Haus" with
     * translation "house", both case-insensitive, gives (LOWER(WORD) = 'haus' AND LOWER(col) =
     * 'house'). The inner join returns only stored words that have at least one category link.
     */
    private List<WordCategoryIds> findCategoriesForWords(
            List<Word> words,
            Long regId,
            StatsFilter filter,
            boolean sourceCaseSensitive,
            boolean destCaseSensitive) {
        String wordColumn = sourceCaseSensitive ? "WORD" : "LOWER(WORD)";
        String translationColumn = destCaseSensitive
                ? filter.getTranslationColumn()
                : "LOWER(" + filter.getTranslationColumn() + ")";

        Locale sourceLocale = LanguageConfig.of(AppLanguage.current()).getLocale();
        Locale destLocale = LanguageConfig.of(filter.getLanguage()).getLocale();

        List<String> textComparisonClauses = new LinkedList<>();
        String wordText;
        String translationText;
        for (Word existingWord : words) {
            wordText = existingWord.getWord();
            if (!sourceCaseSensitive) {
                wordText = wordText.toLowerCase(sourceLocale);
            }
            translationText = filter.getTranslation(existingWord);
            if (!destCaseSensitive) {
                translationText = translationText.toLowerCase(destLocale);
            }
            textComparisonClauses.add(
                "("
                + wordColumn + " = " + DatabaseUtils.sqlEscapeString(wordText)
                + " AND "
                + translationColumn + " = " + DatabaseUtils.sqlEscapeString(translationText)
                + ")");
        }
        // Without this check an empty input would produce WHERE () and a SQL syntax error.
        if (textComparisonClauses.isEmpty()) {
            return Collections.emptyList();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        // The entity columns come first under alias W, so readEntity at offset 0 reads the word,
        // and CATEGORIES_IDS is looked up by name after them.
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(sb, "W", database.getWordDao().getAllColumns());
        sb.append(", ");
        sb.append("GROUP_CONCAT(WC.CATEGORY_ID, ',') AS CATEGORIES_IDS");
        sb.append(" FROM WORD W INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = W.ID");
        sb.append(" WHERE (");
        sb.append(TextUtils.join(" OR ", textComparisonClauses));
        sb.append(")");
        // Words with a null REG belong to every region, so they match whatever the current region
        // is.
        if (regId != null) {
            sb.append(" AND (W.REG IS NULL OR W.REG = ");
            sb.append(regId);
            sb.append(")");
        }
        sb.append(" GROUP BY W.ID");
        Cursor cursor = database.getWordDao().getDatabase().rawQuery(sb.toString(), null);
        List<WordCategoryIds> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            Word word = database.getWordDao().readEntity(cursor, 0);
            String categoryIdsList = cursor.getString(cursor.getColumnIndex("CATEGORIES_IDS"));
            // GROUP_CONCAT joined the ids with commas; splitting gives one entry per link.
            // Arrays.asList returns a fixed-size list.
            List<String> categoryIds = Arrays.asList(categoryIdsList.split(","));
            result.add(new WordCategoryIds(word, categoryIds));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the first row with both external fields equal, or null; LIMIT 1 keeps just one even
     * if several rows share the pair.
     */
    private Word findWordByExternalId(String extSource, String extSourceId) {
        List<Word> existingWords = database.getWordDao().queryRaw(
                " WHERE EXT_SOURCE = ? AND EXT_SOURCE_ID = ? LIMIT 1", extSource, extSourceId);
        if (existingWords.isEmpty()) {
            return null;
        }
        return existingWords.get(0);
    }

    /*
    Queries the earliest time a learned word is due to be shown again, 30 seconds ahead
     */
    private Long getNextDisplayTime() {
        Long regionId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();

        // Outside SELECTED mode the value is null rather than false, so selectedOnly receives
        // null.
        Boolean onlySelected = settings.getSelectionMode() == SelectionMode.SELECTED
                ? true
                : null;
        List<Word> words = database.getWordDao().queryRaw(new WordQueryBuilder("T", regionId, filter)
                .joinCategory(null)
                .selectedOnly(onlySelected)
                .whereHasOffset()
                .whereStatus(WordStatus.LEARNED)
                .orderBy("TS_LAST_DISPLAYED + OFFSET_TO_NEXT_DISPLAY ASC")
                .limit(1)
                .build());
        if (words.isEmpty()) {
            return null;
        }
        Word word = words.get(0);
        // Example: last displayed at 1000 with offset 600 gives 1000 + 570 = 1570, thirty seconds
        // before the word is strictly due at 1600.
        long paddedOffset = word.getOffsetToNextDisplay() - 30;

        return word.getTsLastDisplayed() + paddedOffset;
    }

    // Picks the next word to show: with some probability a new word from a random unfinished
    // category or a word in progress, then due learned words, then words in progress and new words
    // without randomness, and finally any due word of the enabled statuses.
    private Word pickWordForLearning(
            Long lastWordId,
            PickLimits limits,
            boolean participateInLearning,
            boolean introduceNewWords,
            boolean workWithLearnedWords,
            boolean resetTimers) throws Exception {
        // Times are Unix seconds. The string form is spliced directly into SQL arithmetic in the
        // fallback queries below.
        long timeNowSec = System.currentTimeMillis() / 1000L;
        String timeNowString = Long.toString(timeNowSec);
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        Boolean onlySelected = settings.getSelectionMode() == SelectionMode.SELECTED
                ? true
                : null;

        // Callables postpone each query until a branch needs it, and every call() runs the query
        // again, so the same picker can be tried twice with different outcomes.
        Callable<Word> pickRandomFromRandomCategory = () -> pickRandomWordInCategory(
                filter, regId, lastWordId, timeNowSec);
        Callable<Word> pickRandomInProgress = () -> pickInProgressWord(
                regId, filter, lastWordId, timeNowSec, timeNowString);

        // New or in-progress words are allowed only when requested, when the limits are not
        // exhausted, and when the limit is not strict unless the timers are being reset.
        boolean maybeTakeNew =
                introduceNewWords
                && !limits.isExhausted()
                && (!limits.isStrict() || resetTimers);

        // This count gates both in-progress branches and is added to the limit count in the
        // random-category check below.
        int inProgressCount = WordStatisticsQueries.countSelectedCategoryWords(
                database.getWordDao().getDatabase(), regId, filter);

        // Random-category picks also need no limit, room under the limit for count plus inProgressCount,
        // or a timer reset. Example: with limit 20, count 12 and inProgressCount 8, 20 is not below 20,
        // so these picks are blocked.
        boolean maybeTakeFromRandom =
                participateInLearning
                && maybeTakeNew
                && (limits.getLimit() == null
                        || limits.getCount() + inProgressCount < limits.getLimit()
                        || resetTimers);

        // nextInt(11) yields 0 to 10, so this branch fires for 4 of 11 values, about 36%, and only
        // when a numeric limit exists. A null pick falls through to the next step.
        if (maybeTakeFromRandom && limits.getLimit() != null && random.nextInt(11) <= 3) {
            Word word = pickRandomFromRandomCategory.call();
            if (word != null) {
                return word;
            }
        }

        // Values 0 to 5 make this fire for 6 of 11 draws, about 55%, whenever in-progress words
        // exist.
        if (maybeTakeNew && inProgressCount > 0 && random.nextInt(11) <= 5) {
            Word word = pickRandomInProgress.call();
            if (word != null) {
                return word;
            }
        }

        // Takes the five learned words that fell due first, with fewer repeats breaking ties, then
        // picks one at random so the order varies.
        if (workWithLearnedWords) {
            List<Word> words = database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                    .joinCategory(null)
                    .selectedOnly(onlySelected)
                    .excludeId(lastWordId)
                    .whereStatus(WordStatus.LEARNED)
                    .whereDue(timeNowSec)
                    .orderBy("TS_LAST_DISPLAYED + OFFSET_TO_NEXT_DISPLAY ASC, COUNT_REPEATED ASC")
                    .limit(5)
                    .build());
            if (words.size() > 0) {
                return words.get(random.nextInt(words.size()));
            }
        }

        // The same two pickers are retried here without the random draw, so they get a second
        // chance after the learned words.
        if (maybeTakeNew && inProgressCount > 0) {
            Word word = pickRandomInProgress.call();
            if (word != null) {
                return word;
            }
        }

        if (maybeTakeFromRandom) {
            Word word = pickRandomFromRandomCategory.call();
            if (word != null) {
                return word;
            }
        }

        // Last resort: any due word of the enabled kinds. In-progress words always need a selected
        // category, while learned words need one only in SELECTED mode.
        List<String> whereClauses = new ArrayList<>(2);
        if (maybeTakeNew) {
            whereClauses.add(
                "(T.STATUS = " + WordStatus.NEW_IN_PROGRESS + " AND C.IS_SELECTED > 0)");
        }

        if (workWithLearnedWords) {
            whereClauses.add(
                "(T.STATUS = " + WordStatus.LEARNED
                        + (onlySelected == null ? ")" : " AND C.IS_SELECTED > 0)"));
        }
        // When neither new nor learned words are allowed there is nothing left to query, so no
        // word is picked.
        if (whereClauses.isEmpty()) {
            return null;
        }

        // A word counts as due with 30 seconds of slack. Example: last displayed at 1000 with
        // offset 600 and now 1575 gives 1575 - 1000 + 30 = 605 >= 600, so it qualifies. The
        // longest-unseen words come first.
        List<Word> words = database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                .joinCategory(null)
                .excludeId(lastWordId)
                .where("(" + TextUtils.join(" OR ", whereClauses) + ")")
                .where(timeNowString + "- TS_LAST_DISPLAYED + 30 >= OFFSET_TO_NEXT_DISPLAY")
                .orderBy(timeNowString + "- TS_LAST_DISPLAYED DESC ")
                .limit(5)
                .build());
        if (words.size() > 0) {
            return words.get(random.nextInt(words.size()));
        }

        // Repeats the query without excludeId, so the previous word can come back when it is the
        // only due word.
        words = database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                .joinCategory(null)
                .where("(" + TextUtils.join(" OR ", whereClauses) + ")")
                .where(timeNowString + "- TS_LAST_DISPLAYED + 30 >= OFFSET_TO_NEXT_DISPLAY")
                .orderBy(timeNowString + "- TS_LAST_DISPLAYED DESC ")
                .limit(1)
                .build());
        return words.isEmpty() ? null : words.get(0);
    }

    /**
     * Returns four words in shuffled order, the given word and three distractors, or an empty
     * list. Null input or no categories returns empty at once. Only selected categories that have
     * a title in the filter's category column count as active.
     */
    private List<Word> pickDistractorWords(Word trueTranslation, List<Category> categories) {
        if (trueTranslation == null || categories == null || categories.isEmpty()) {
            return Collections.emptyList();
        }
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        Locale sourceLocale = LanguageConfig.of(AppLanguage.current()).getLocale();

        List<Category> activeCategories = new ArrayList<>();
        for (Category category : categories) {
            if (!category.isSelected() || TextUtils.isEmpty(filter.getCategoryTitle(category))) {
                continue;
            }
            activeCategories.add(category);
        }

        // A null part of speech is treated as no flags. With 0 the bitwise test in the ORDER BY is
        // always false, so part of speech then has no effect on the order.
        int posFlags = trueTranslation.getPartsOfSpeech() == null
                ? 0
                : trueTranslation.getPartsOfSpeech();
        // Candidates exclude the word's own id and any word whose lowercased text equals it, and
        // they need a translation. They are ordered by: in an active category first, then sharing
        // a part-of-speech bit, then not NEW or ALREADY_KNOWN, then length closest to the true
        // word, and finally at random.
        List<Word> distractors = database.getWordDao().queryRaw(" WHERE ID IN (" +
                "SELECT DISTINCT TMP.ID FROM (" +
                "SELECT " +
                "   W.ID, " +
                "   W.WORD, " +
                "   C.IS_SELECTED, " +
                "   CASE WHEN POS IS NULL THEN 0 ELSE POS END AS POS_NORM, " +
                "   CASE WHEN C.ID IN (" + SqlUtils.joinCategoryIds(activeCategories) + ") THEN " +
                    "1 ELSE 0 END AS IS_SELECTED, " +
                "   CASE WHEN STATUS IN (" +
                TextUtils.join(",", Arrays.asList(WordStatus.NEW, WordStatus.ALREADY_KNOWN)) +
                ") THEN 1 ELSE 0 END AS IS_NEW_OR_KNOWN " +
                "   FROM WORD W " +
                "   INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = W.ID " +
                "   INNER JOIN CATEGORY C ON C.ID = WC.CATEGORY_ID " +
                "   WHERE 1 " +
                "       AND W.ID != " + trueTranslation.getId() +
                        ( regId == null ? "" : (" AND (W.REG IS NULL OR W.REG = " + regId + ")") ) + " " +
                "       AND W." + filter.getTranslationColumn() + " IS NOT NULL " +
                "       AND LOWER(W.WORD) != " +
                        DatabaseUtils.sqlEscapeString(trueTranslation.getWord().toLowerCase(sourceLocale)) + " " +
                "   ) AS TMP " +
                "ORDER BY " +
                "   TMP.IS_SELECTED DESC, " +
                "   CASE WHEN TMP.POS_NORM & " + posFlags + " THEN 1 ELSE 0 END DESC, " +
                "   TMP.IS_NEW_OR_KNOWN ASC, " +
                "   ABS(LENGTH(TMP.WORD) - " + trueTranslation.getWord().length() + ") ASC, " +
                "   RANDOM()" +
                " LIMIT " + 3 +
                ")");
        // Fewer than three distractors means no multiple-choice set at all, so callers see an
        // empty list rather than a partial one.
        if (distractors.size() != 3) {
            return Collections.emptyList();
        }
        List<Word> result = new ArrayList<>(4);
        result.add(trueTranslation);
        result.addAll(distractors);
        Collections.shuffle(result);
        return result;
    }

    /**
     * The two flags select by category type, not by word status. statusLearning alone keeps words
     * in categories with IS_CUSTOM 0, statusLearned alone keeps those in categories with IS_CUSTOM
     * 1, and both flags allow any category. Neither flag returns an empty list.
     */
    private List<Word> queryWords(
            boolean statusLearning,
            boolean statusLearned,
            List<Long> ids,
            List<WordStatus> wordStatuses,
            List<String> categoryIds,
            WordOrder wordOrder) {
        if (!statusLearning && !statusLearned) {
            return Collections.emptyList();
        }
        String statusClause;
        if (statusLearning && !statusLearned) {
            statusClause = "C.IS_CUSTOM = 0";
        } else if (!statusLearning) {
            statusClause = "C.IS_CUSTOM = 1";
        } else {
            statusClause = "1";
        }
        String categoryFilter = "";
        // Category ids are placed between single quotes in an IN list; with null or empty ids
        // every category is allowed.
        if (categoryIds != null && !categoryIds.isEmpty()) {
            categoryFilter = " AND C.ID IN ('" + TextUtils.join("','", categoryIds) + "')";
        }
        String idsFilter = "";
        if (ids != null && !ids.isEmpty()) {
            idsFilter = " AND W.ID IN (" + SqlUtils.joinLongs(ids, 0L) + ")";
        }
        String statusFilter = "";
        if (wordStatuses != null && !wordStatuses.isEmpty()) {
            statusFilter = " AND W.STATUS IN (" + TextUtils.join(",", wordStatuses) + ")";
        }
        // The subquery collects the ids of words that have a category with a non-null filter
        // category column and pass the optional category, id and status filters.
        String categorySubquery =
                " SELECT DISTINCT W.id FROM WORD W " +
                "INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = W.id " +
                "INNER JOIN CATEGORY C ON C.id = WC.CATEGORY_ID AND C." +
                    settings.getStatsFilter().getCategoryColumn() + " IS NOT NULL " +
                "WHERE " + statusClause + categoryFilter + idsFilter + statusFilter + " " +
                "UNION ALL SELECT 0";
        Long regId = settings.currentUser().getRegionId();
        // Keeps the given id order by building an inline table of positions, in batches of 100
        // ids. Example: ids [7, 3] give SELECT 0 AS ORD,7 AS WRD_ID UNION ALL SELECT 1,3, joined
        // to WORD and ordered by ORD. Batches are appended in turn, so the overall order is kept.
        // Ids with no row, another region or no translation are dropped, and repeated ids produce
        // repeated rows. This branch skips the status, category and custom filters.
        if (wordOrder == WordOrder.WORD_IDS_PASSED && ids != null && !ids.isEmpty()) {
            List<Word> result = new ArrayList<>(ids.size());
            int countPerRequest = 100;
            List<List<Long>> idBundles = Lists.partition(ids, countPerRequest);
            for (List<Long> idList: idBundles) {
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT ");
                org.greenrobot.greendao.internal.SqlUtils.appendColumns(sb, "WORD", database.getWordDao().getAllColumns());
                sb.append(" FROM (SELECT 0 AS ORD,");
                sb.append(idList.get(0));
                sb.append(" AS WRD_ID");
                for (int i = 1; i < idList.size(); ++i) {
                    sb.append(" UNION ALL SELECT ");
                    sb.append(i);
                    sb.append(",");
                    sb.append(idList.get(i));
                }
                sb.append(") tmp INNER JOIN WORD ON tmp.WRD_ID = WORD.ID");
                if (regId != null) {
                    sb.append(" AND (REG IS NULL OR REG = ");
                    sb.append(regId);
                    sb.append(")");
                }
                sb.append(" AND ").append(settings.getStatsFilter().getTranslationColumn()).append(" IS NOT NULL");
                sb.append(" ORDER BY tmp.ORD");
                Cursor cursor = database.getWordDao().getDatabase().rawQuery(sb.toString(), null);
                while (cursor.moveToNext()) {
                    Word w = database.getWordDao().readEntity(cursor, 0);
                    result.add(w);
                }
                cursor.close();
            }
            return result;
        } else {
            // NONE adds no ORDER BY, and ALPHABET is applied in memory after loading, not in SQL.
            String orderFilter = "";
            String whereClause = " WHERE id IN (" + categorySubquery + ")";
            if (regId != null) {
                whereClause += " AND (REG IS NULL OR REG = " + regId + ")";
            }
            whereClause += " AND " + settings.getStatsFilter().getTranslationColumn() + " IS NOT NULL";
            if (wordOrder == WordOrder.RANDOM) {
                orderFilter = " ORDER BY RANDOM()";
            }
            String finalQuery = whereClause + orderFilter;
            List<Word> result = database.getWordDao().queryRawCreate(finalQuery).list();
            if (wordOrder == WordOrder.ALPHABET) {
                Collections.sort(result, (left, right) -> compareWordsIgnoringArticles(left, right));
            }
            return result;
        }
    }

    /**
     * A word with both external fields set reuses a stored row that has the same pair; otherwise
     * the filter writes its translation data and the word is inserted. The id read next must be
     * set on the entity by the time the link is written. The category link is added in both cases.
     */
    private Word addWordFromSource(Word word, String catId, boolean updateProgress) throws Exception {
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();

        Word existingWord = null;
        if (!TextUtils.isEmpty(word.getExtSource()) && !TextUtils.isEmpty(word.getExtSourceId())) {
            existingWord = findWordByExternalId(word.getExtSource(), word.getExtSourceId());
        }
        if (existingWord == null) {
            if (filter != null) {
                filter.setTranslation(word, filter.getTranslationData(word), true);
            }
            database.getWordDao().insert(word);
        } else {
            word = existingWord;
        }
        categoryHelper.insertWordCategories(Collections.singletonList(new Pair<>(word.getId(), catId)));

        // Progress is recomputed only on request and when a filter exists.
        if (updateProgress && filter != null) {
            categoryHelper.updateCategoryProgress(catId, regId, filter);
        }
        return word;
    }

    /**
     * A word counts when any transcription field for the user's language is neither null nor the
     * empty string and it has a translation in the current filter column. The query counts such
     * words, and the result is whether that count is above zero.
     */
    private Boolean hasTranscriptions() throws Exception {
        List<String> transcriptionFields = Word.transcriptionFields(settings.currentUser().getLanguageId());
        List<String> clause = new ArrayList<>(transcriptionFields.size());
        for (String field : transcriptionFields) {
            clause.add("(" + field + " IS NOT NULL AND " + field + " != '')");
        }
        int count = CategoryHelper.queryCount(database.getWordDao().getDatabase(),
                "SELECT COUNT(*) FROM WORD WHERE "
                + settings.getStatsFilter().getTranslationColumn() + " IS NOT NULL"
                + " AND (" + TextUtils.join(" OR ", clause) + ")");
        return count > 0;
    }

    /**
     * Links each stored id to categoryId in batches of 100; ids without a row are skipped because
     * only loaded words are linked. Progress is recomputed once at the end.
     */
    private void linkWordsToCategory(List<Long> wordIds, String categoryId) throws Exception {
        for (List<Long> idsBundle: Lists.partition(wordIds, 100)) {
            List<Word> words = database.getWordDao().queryRaw(" WHERE ID IN (" +
                    SqlUtils.joinLongs(idsBundle, 0L) + ")");
            List<Pair<Long, String>> pairs = new ArrayList<>(words.size());
            for (Word word : words) {
                pairs.add(new Pair<>(word.getId(), categoryId));
            }
            categoryHelper.insertWordCategories(pairs);
        }
        // Progress is recomputed once after all batches, so a large list costs one progress query
        // and not one per batch.
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        categoryHelper.updateCategoryProgress(categoryId, regId, filter);
    }

    /**
     * The original entity is detached from the DAO's identity scope before the copy is built, so
     * later loads do not hand back the old cached object. The filter writes translation data into
     * the copy, and update writes the row keyed by the copy's id.
     */
    private Word copyWord(Word existingWord) throws Exception {
        StatsFilter filter = settings.getStatsFilter();
        database.getWordDao().detach(existingWord);
        Word word = new Word(existingWord);
        filter.setTranslation(word, filter.getTranslationData(word), true);
        database.getWordDao().update(word);
        return word;
    }

    /**
     * Matches a word either exactly, or through REGEXP when the language has an article pattern:
     * the pattern, then the word text, then the end of the string. The word is wrapped in
     * Pattern.quote so it matches literally, and case-insensitive languages use an inline (?i:
     * group. Rows need a translation and the region match, and are grouped per word with their
     * category ids.
     */
    private List findWordsByText(
            boolean keepCase,
            String wordText,
            Pattern articlePattern,
            StatsFilter filter,
            Long regId) throws Exception {
        String wordColumn = keepCase ? "WORD" : "LOWER(WORD)";
        List<String> whereClauses = new LinkedList<>();
        String quotedText = DatabaseUtils.sqlEscapeString(wordText);
        whereClauses.add(wordColumn + " = " + quotedText);
        if (articlePattern != null) {
            String regex = DatabaseUtils.sqlEscapeString(articlePattern
                    + (keepCase
                        ? ("(?:" + Pattern.quote(wordText))
                        : ("(?i:" + Pattern.quote(wordText)))
                    + ")$");
            whereClauses.add(wordColumn + " REGEXP " + regex);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(sb, "W", database.getWordDao().getAllColumns());
        sb.append(", ");
        sb.append("GROUP_CONCAT(WC.CATEGORY_ID, ',') AS CATEGORIES_IDS");
        sb.append(" FROM WORD W INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = W.ID");
        sb.append(" WHERE (");
        sb.append(TextUtils.join(" OR ", whereClauses));
        sb.append(")");
        sb.append(" AND W.");
        sb.append(filter.getTranslationColumn());
        sb.append(" IS NOT NULL");
        if (regId != null) {
            sb.append(" AND (W.REG IS NULL OR W.REG = ");
            sb.append(regId);
            sb.append(")");
        }
        sb.append(" GROUP BY W.ID");
        Cursor cursor = database.getWordDao().getDatabase().rawQuery(sb.toString(), null);
        // No match returns an empty list before the categories are loaded.
        if (cursor.getCount() == 0) {
            cursor.close();
            return Collections.emptyList();
        }

        List<WordWithCategories> result = new ArrayList<>(cursor.getCount());
        Map<String, Category> categoriesCache = new HashMap<>();
        // Only categories with a non-null filter category column are cached, so links to other
        // categories are left out of each word's list.
        List<Category> categories = database.getCategoryDao().queryRaw(" WHERE " + filter.getCategoryColumn() + " IS NOT NULL");
        for (Category category: categories) {
            categoriesCache.put(category.getId(), category);
        }
        while (cursor.moveToNext()) {
            Word word = database.getWordDao().readEntity(cursor, 0);
            String categoryIdsList = cursor.getString(cursor.getColumnIndex("CATEGORIES_IDS"));
            String[] categoryIds = categoryIdsList.split(",");
            List<Category> wordCategories = new ArrayList<>(categoryIds.length);
            for (String categoryId: categoryIds) {
                if (categoriesCache.containsKey(categoryId)) {
                    wordCategories.add(categoriesCache.get(categoryId));
                }
            }
            result.add(new WordWithCategories(word, wordCategories));
        }
        cursor.close();
        return result;
    }

    private Result<Long> getNextDisplayTimeResult() throws Exception {
        Long result = getNextDisplayTime();
        if (result == null) {
            return Result.empty();
        }
        return Result.of(result);
    }

    /**
     * The lock covers only the pick. Category lookups and distractor selection run after unlock.
     */
    private Result<QuizWord> getWordForQuiz(
            Long currentWordId,
            Long lastWordId,
            PickLimits limits,
            boolean introduceNewWords,
            boolean workWithLearnedWords,
            boolean workWithInProgressWords,
            boolean resetLearningTimestamp,
            boolean provideTranslations) throws Exception {
        // The same lock is held in updateWordProgress, so picking a word and writing a word's
        // progress do not run at the same time. Demo mode is tried first. A non-null
        // currentWordId is then loaded as a word row id and shown directly instead of picking
        // one.
        lock.lock();
        Word word;
        try {
            word = BuildFlags.demoMode
                    ? DemoData.pickWord(database)
                    : null;
            if (word == null && currentWordId != null) {
                word = database.getWordDao().loadByRowId(currentWordId);
            }
            if (word == null) {
                word = pickWordForLearning(
                        lastWordId,
                        limits,
                        introduceNewWords,
                        workWithLearnedWords,
                        workWithInProgressWords,
                        resetLearningTimestamp);
            }
        } finally {
            lock.unlock();
        }

        if (word == null) {
            return Result.empty();
        }

        // Two lookups with different flags: the first gives the categories shown as the word's
        // own, the second all its categories, which are also the pool for distractors.
        List<Category> positiveCategories = categoryHelper.findCategoriesForWord(word, true, true);
        List<Category> allCategories = categoryHelper.findCategoriesForWord(word, false, false);

        // Distractors are built only when requested and when the word's status is not NEW.
        boolean pickWrongTranslations =

                provideTranslations
                && word.getStatusEnum() != WordStatus.NEW
                ;
        List<Word> wrongTranslations = pickWrongTranslations
                ? pickDistractorWords(word, allCategories)
                : Collections.emptyList();

        // A learned word with no positive category falls back first to its titled categories with
        // progress above 0, then to any titled category. The first list has to be mutable for
        // these adds.
        if (positiveCategories.isEmpty() && word.getStatus() == WordStatus.LEARNED.getCode()) {
            StatsFilter filter = settings.getStatsFilter();

            for(Category category: allCategories) {
                if (category.getProgress() > 0 && !TextUtils.isEmpty(filter.getCategoryTitle(category))) {
                    positiveCategories.add(category);
                }
            }
            if (positiveCategories.isEmpty()) {
                for(Category category: allCategories) {
                    if (!TextUtils.isEmpty(filter.getCategoryTitle(category))) {
                        positiveCategories.add(category);
                    }
                }
            }
        }
        return Result.of(new QuizWord(word, positiveCategories, allCategories, wrongTranslations));
    }

    /**
     * Picks one selected, titled category with progress below 1 and at least one link, with equal
     * odds per category. It then counts up to 600 NEW words in it that are ready to display and
     * loads one at a random offset. Example: a count of 250 gives an offset from 0 to 249. If none
     * are ready, it does the same without the readiness filter.
     */
    private Word pickRandomWordInCategory(
            StatsFilter filter, Long regId, Long excludeWord, long timeNowSec) throws Exception {
        List<Category> unfinishedCategories = database.getCategoryDao().queryRaw(
                " WHERE ID IN (" +
                "SELECT DISTINCT CATEGORY_ID FROM WORD_CATEGORY WHERE CATEGORY_ID IN " +
                "(SELECT ID FROM CATEGORY WHERE IS_SELECTED = 1 AND " +
                filter.getCategoryColumn() + " IS NOT NULL AND PROGRESS < 1.0))");
        if (unfinishedCategories.isEmpty()) {
            return null;
        }
        Category randomCategory = unfinishedCategories.get(random.nextInt(unfinishedCategories.size()));
        int count = CategoryHelper.queryCount(database.getLogDao().getDatabase(),
            "SELECT COUNT(*) AS COUNT FROM (" +
                new WordQueryBuilder("T", regId, filter)
                    .select("SELECT T.ID FROM WORD T")
                    .joinCategory(randomCategory.getId())
                    .whereStatus(WordStatus.NEW)
                    .excludeId(excludeWord)
                    .whereReadyToDisplay(timeNowSec)
                    .limit(600)
                    .build() + ")");
        // The count and the row query use the same builder conditions, so any offset below the
        // count should find a row; an empty result still falls through.
        if (count > 0) {
            int offset = random.nextInt(count);
            List<Word> words = database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                .joinCategory(randomCategory.getId())
                .whereStatus(WordStatus.NEW)
                .excludeId(excludeWord)
                .whereReadyToDisplay(timeNowSec)
                .limit(1)
                .offset(offset)
                .build());
            if (!words.isEmpty()) {
                return words.get(0);
            }
        }

        // Second pass without whereReadyToDisplay, so a NEW word in the category can be picked
        // even when none is ready.
        count = CategoryHelper.queryCount(database.getLogDao().getDatabase(),
            "SELECT COUNT(*) AS COUNT FROM (" +
            new WordQueryBuilder("T", regId, filter)
                .select("SELECT T.ID FROM WORD T")
                .joinCategory(randomCategory.getId())
                .whereStatus(WordStatus.NEW)
                .excludeId(excludeWord)
                .limit(600)
                .build() + ")");
        if (count > 0) {
            int offset = random.nextInt(count);
            List<Word> words = database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                .joinCategory(randomCategory.getId())
                .whereStatus(WordStatus.NEW)
                .excludeId(excludeWord)
                .limit(1)
                .offset(offset)
                .build());
            if (!words.isEmpty()) {
                return words.get(0);
            }
        }
        return null;
    }

    /**
     * Takes up to five due in-progress words in selected categories, longest unseen first, and
     * returns a random one among them, or null.
     */
    private Word pickInProgressWord(
            Long regId,
            StatsFilter filter,
            Long excludeWord,
            long timeNowSec,
            String timeNowString) throws Exception {
        List<Word> words = database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                .joinCategory(null)
                .selectedOnly(true)
                .excludeId(excludeWord)
                .whereStatus(WordStatus.NEW_IN_PROGRESS)
                .whereDue(timeNowSec)
                .orderBy(timeNowString + "- TS_LAST_DISPLAYED DESC ")
                .limit(5)
                .build());
        return words.size() > 0
                ? words.get(random.nextInt(words.size()))
                : null;
    }

    private Word getWordByIdAndMaybeDelete(Long wordId, boolean delete) throws Exception {
        Word word = database.getWordDao().loadByRowId(wordId);
        if (delete) {
            database.getWordDao().detach(word);
        }
        return word;
    }

    private Word getWordById(Long wordId) throws Exception {
        return database.getWordDao().loadByRowId(wordId);
    }

    /**
     * Loads the words through queryWords, then their category lists, and optionally four-word
     * choice sets, and wraps each in a QuizWord in the same order. categoryIds must be non-null
     * here, because contains is called on it even though queryWords accepts null.
     */
    private List loadWordsWithCategories(
            boolean statusLearning,
            boolean statusLearned,
            List<Long> ids,
            List<WordStatus> wordStatuses,
            List<String> categoryIds,
            WordOrder wordOrder,
            boolean loadMultipleChoices) throws Exception {
        List<Word> words = queryWords(statusLearning, statusLearned, ids, wordStatuses, categoryIds, wordOrder);
        if (words.isEmpty()) {
            return Collections.emptyList();
        }
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();

        Map<String, Category> categories = new HashMap<>();
        List<Category> availableCategories = new ArrayList<>();
        // The map holds every category so each link id below resolves. Choice candidates come only
        // from titled categories that are selected or among the requested ids.
        for (Category category : database.getCategoryDao().loadAll()) {
            categories.put(category.getId(), category);
            if (TextUtils.isEmpty(filter.getCategoryTitle(category))) {
                continue;
            }
            if (category.isSelected() || categoryIds.contains(category.getId())) {
                availableCategories.add(category);
            }
        }

        // One grouped query returns every loaded word's category ids as a comma list, so
        // categories are fetched once and not per word.
        Cursor cursor = database.getWordDao().getDatabase().rawQuery(
                "SELECT DISTINCT WC.WORD_ID, GROUP_CONCAT(WC.CATEGORY_ID, ',') AS CATEGORIES_IDS FROM "
                + "WORD_CATEGORY WC "
                + "INNER JOIN CATEGORY C ON C.ID = WC.CATEGORY_ID "
                + "WHERE WORD_ID IN (" + SqlUtils.joinWordIds(words) + ") GROUP BY WORD_ID", null);

        Map<Long, List<Category>> wordCategories = new HashMap<>();
        while (cursor.moveToNext()) {
            long wordId = cursor.getLong(cursor.getColumnIndex("WORD_ID"));
            String categoryIdsList = cursor.getString(cursor.getColumnIndex("CATEGORIES_IDS"));
            List<Category> wordCategoriesList = new ArrayList<>();
            String wordCategoryIds [] = categoryIdsList.split(",");
            for (String rid: wordCategoryIds) {
                wordCategoriesList.add(categories.get(rid));
            }

            wordCategories.put(wordId, wordCategoriesList);
        }
        cursor.close();

        // Counts the loaded words per part-of-speech flag, with 0 for none, loads random
        // candidates for each flag that occurs, and buckets them by word length. Each word then
        // takes three distinct others of the same part of speech and similar length.
        Map<Long, List<Word>> multipleChoices = new HashMap<>();
        if (loadMultipleChoices) {
            Map<Integer, Integer> maxWordsPerPOS = new HashMap<>(PartOfSpeech.values().length + 1);
            maxWordsPerPOS.put(0, 0);
            for (PartOfSpeech pos : PartOfSpeech.values()) {
                maxWordsPerPOS.put(pos.getFlag(), 0);
            }
            for (Word word : words) {
                Integer pos = word.getPartsOfSpeech();
                // A word with several flags adds to the count of each flag it carries; a word with
                // none adds to key 0.
                if (pos == null || pos == 0) {
                    maxWordsPerPOS.put(0, maxWordsPerPOS.get(0) + 1);
                } else {
                    for (PartOfSpeech part : PartOfSpeech.values()) {
                        if ((pos & part.getFlag()) > 0) {
                            maxWordsPerPOS.put(part.getFlag(), maxWordsPerPOS.get(part.getFlag()) + 1);
                        }
                    }
                }
            }
            Map<Integer, Map<Integer, List<Word>>> wordsPerLenPerPos = new HashMap<>(maxWordsPerPOS.size());
            int maxLen = 0;
            for (int pos : maxWordsPerPOS.keySet()) {
                int maxWordsCount = maxWordsPerPOS.get(pos);
                if (maxWordsCount == 0) {
                    continue;
                }
                wordsPerLenPerPos.put(pos, new HashMap<>());
                // upper bound of candidate words loaded per part of speech
                int maxCandidates = 64;
                // Candidates for a flag are capped at ten per word using it, up to 64. Example:
                // three nouns give min(64, 30) = 30. Rows in available categories come first, then
                // those that are not NEW or ALREADY_KNOWN, then random.
                for (Word word : database.getWordDao().queryRaw(new StringBuilder()
                        .append(
                            " WHERE ID IN (SELECT DISTINCT TMP.ID FROM (" +
                            "SELECT " +
                            "   W.ID, " +
                            "   W.WORD, " +
                            "   C.IS_SELECTED, " +
                            "   CASE WHEN C.ID IN (" + SqlUtils.joinCategoryIds(
                                availableCategories) + ") THEN " +
                                    "1 ELSE 0 END AS IS_SELECTED, " +
                            "   CASE WHEN STATUS IN (" +
                            TextUtils.join(",", Arrays.asList(WordStatus.NEW, WordStatus.ALREADY_KNOWN)) +
                            ") THEN 1 ELSE 0 END AS IS_NEW_OR_KNOWN " +
                            "   FROM WORD W " +
                            "   INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = W.ID " +
                            "   INNER JOIN CATEGORY C ON C.ID = WC.CATEGORY_ID " +
                            "   WHERE 1" +
                            (regId == null ? "" : (" AND (W.REG IS NULL OR W.REG = " + regId + ")"))
                                + " " +
                            "       AND W." + filter.getTranslationColumn() + " IS NOT NULL" +
                            (pos == 0 ?
                                " AND (W.POS IS NULL OR W.POS = 0)"
                                : " AND W.POS & " + pos) +
                            "    ) AS TMP " +
                            "ORDER BY " +
                            "   TMP.IS_SELECTED DESC, " +
                            "   TMP.IS_NEW_OR_KNOWN ASC, " +
                            "   RANDOM()" +
                            " LIMIT " + Math.min(maxCandidates, maxWordsCount * 10) + ")"
                        )

                        .toString())) {
                    int len = word.getWord().length();
                    maxLen = Math.max(maxLen, len);
                    if (!wordsPerLenPerPos.get(pos).containsKey(len)) {
                        wordsPerLenPerPos.get(pos).put(len, new ArrayList<Word>());
                    }
                    wordsPerLenPerPos.get(pos).get(len).add(word);
                }
            }
            for (Word word : words) {
                // The bucket is looked up by the word's whole part-of-speech value, so it finds
                // candidates only when that value is itself a key of the candidate map.
                int pos = word.getPartsOfSpeech() == null ? 0 : word.getPartsOfSpeech();
                int len = word.getWord().length();

                List<Word> choices = new ArrayList<>(4);
                choices.add(word);
                List<Integer> idealLens = new ArrayList<>();
                idealLens.add(len);
                // Lengths are tried outward from the word's own. Example: length 4 with longest
                // candidate 6 gives 4, 4, 4, 5, 3, 6, 2; lengths of 0 or less are skipped. Repeats
                // are harmless because chosen words are not added twice.
                for (int j = 0; j <= Math.abs(maxLen - len); ++j) {
                    idealLens.add(len + j);
                    if (len - j > 0) {
                        idealLens.add(len - j);
                    }
                }
                for (int idealLen : idealLens) {
                    if (wordsPerLenPerPos.containsKey(pos)
                            && wordsPerLenPerPos.get(pos).containsKey(idealLen)) {
                        List<Word> filteredChoices = new ArrayList<>(
                                wordsPerLenPerPos.get(pos).get(idealLen));
                        while (choices.size() < 4 && !filteredChoices.isEmpty()) {
                            Word choice = filteredChoices.remove(
                                    random.nextInt(filteredChoices.size()));
                            // Skips the word itself and candidates already chosen, while removing
                            // each draw so the loop always ends.
                            if (choice.getId().equals(word.getId()) || choices.contains(choice)) {
                                continue;
                            }
                            choices.add(choice);
                        }
                    }
                    if (choices.size() == 4) {
                        break;
                    }
                }
                // Words without three distractors get no entry, and their QuizWord gets an empty
                // choices list.
                if (choices.size() != 4) {
                    choices.clear();
                } else {
                    Collections.shuffle(choices);
                    multipleChoices.put(word.getId(), choices);
                }
            }
        }

        List<QuizWord> result = new ArrayList<>(words.size());
        for (Word word: words) {
            List<Category> allCategories = wordCategories.containsKey(word.getId())
                    ? wordCategories.get(word.getId())
                    : Collections.emptyList();
            // Selected categories are the word's titled categories whose ids were requested.
            List<Category> selectedCategories = new ArrayList<>();
            for (Category category : allCategories) {
                if (TextUtils.isEmpty(filter.getCategoryTitle(category))) {
                    continue;
                }
                if (categoryIds.contains(category.getId())) {
                    selectedCategories.add(category);
                }
            }
            result.add(
                new QuizWord(
                    word,
                    selectedCategories,
                    allCategories,
                    multipleChoices.containsKey(word.getId())
                        ? multipleChoices.get(word.getId())
                        : Collections.emptyList()));
        }
        return result;
    }

    private List findWordsInCategory(String categoryId, ld.WordOrder sortOrder) throws Exception {
        return categoryHelper.findWordsInCategory(categoryId, true, true, sortOrder);
    }

    private Triple<
            Long, // total words learned
            Map<Long, Long>, // repeat count mapped to the number of words with it
            List<String> // sample words
    > getLearnedStatistics() throws Exception {
        // Counts due learned words per repeat count, sums them into the total, and picks short
        // sample texts from up to 20 due learned words that are at least three characters long.
        Long timeNowSec = System.currentTimeMillis() / 1000L;
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        Boolean onlySelected = settings.getSelectionMode() == SelectionMode.SELECTED
                ? true
                : null;
        // 0: 1234 - 0 times repeated, 1234 remembered
        Cursor cursor = database.getWordDao().getDatabase().rawQuery(new WordQueryBuilder("T", regId, filter)
                .select("SELECT COUNT_REPEATED, COUNT(*) AS COUNT FROM WORD T")
                .joinCategory(null)
                .selectedOnly(onlySelected)
                .whereStatus(WordStatus.LEARNED)
                .whereDue(timeNowSec)
                .groupBy("COUNT_REPEATED")
                .build(), null);
        Map<Long, Long> countByRepetition = new HashMap<>();
        long totalWordsLearned = 0;
        while (cursor.moveToNext()) {
            long countRepeated = cursor.getLong(cursor.getColumnIndex("COUNT_REPEATED"));
            long wordsCount = cursor.getLong(cursor.getColumnIndex("COUNT"));
            countByRepetition.put(countRepeated, wordsCount);
            totalWordsLearned += wordsCount;
        }
        cursor.close();
        List<Word> sampleWords = database.getWordDao()
                .queryRaw(new WordQueryBuilder("T", regId, filter)
                        .joinCategory(null)
                        .selectedOnly(onlySelected)
                        .whereStatus(WordStatus.LEARNED)
                        .whereDue(timeNowSec)
                        .where("LENGTH(WORD) >= 3")
                        .limit(20)
                        .build());

        List<String> words = new ArrayList<>(Math.min(3, sampleWords.size()));

        // Accepts one run of letters, or two runs separated by spaces and at most one comma, such
        // as "ice cream" or "salt, pepper".
        Pattern nameWords = Pattern.compile("^\\p{L}+(?:\\s*,?\\s*\\p{L}+)?$");
        for (Word word : sampleWords) {
            // A trailing parenthetical is stripped, so "apple (fruit)" becomes "apple". Texts
            // longer than 15 characters, repeated texts and texts that fail the letters pattern
            // are skipped.
            String text = word.getWord().replaceAll("\\s+\\([^)]+\\)$", "");
            if (text.length() > 15) {
                continue;
            }
            if (words.contains(text)) {
                continue;
            }
            if (!nameWords.matcher(text).matches()) {
                continue;
            }
            words.add(text);
        }
        Collections.shuffle(words);
        return new Triple<>(totalWordsLearned, countByRepetition, words);
    }

    private ProgressStatistics getProgressStatistics() throws Exception {
        Long timeNowSec = System.currentTimeMillis() / 1000L;
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();

        // Learned words with an offset that fall due within the next 30 seconds, one row per word
        // with the number of its selected categories.
        Cursor cursor = database.getWordDao().getDatabase().rawQuery(new WordQueryBuilder("T", regId, filter)
                .select("SELECT T.ID, SUM(C.IS_SELECTED) AS SELECTED_CATS_CNT FROM WORD T")
                .joinCategory(null)
                .whereStatus(WordStatus.LEARNED)
                .whereHasOffset()
                .whereDue(timeNowSec + 30)
                .groupBy("T.ID")
                .build(), null);

        long selectedCategoriesWordsCount = 0;
        long allWordsSourceOfLearnedCount = 0;
        while (cursor.moveToNext()) {
            long selectedCategoriesCount = cursor.getLong(
                    cursor.getColumnIndex("SELECTED_CATS_CNT"));
            ++allWordsSourceOfLearnedCount;
            if (selectedCategoriesCount > 0) {
                ++selectedCategoriesWordsCount;
            }
        }
        cursor.close();

        // Each of these checks loads at most one row. hasLearned is already true when any word
        // counted above.
        boolean hasLearned = allWordsSourceOfLearnedCount > 0
                || !database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                        .whereStatusIn(WordStatus.LEARNED, WordStatus.COMPLETELY_LEARNED)
                        .limit(1)
                        .build())
                        .isEmpty();
        boolean hasInLearning = !database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                .whereStatusIn(WordStatus.NEW, WordStatus.NEW_IN_PROGRESS)
                .limit(1)
                .build())
                .isEmpty();

        boolean hasLearnable = !database.getWordDao().queryRaw(new WordQueryBuilder("T", regId, filter)
                .whereStatus(WordStatus.LEARNED)
                .limit(1)
                .build())
                .isEmpty();
        // The last value is now when due words in selected categories exist; otherwise it is the
        // next display time, which may be null.
        return new ProgressStatistics(
                hasLearned,
                hasInLearning,
                hasLearnable,
                categoryHelper.hasSelectedCategories(),
                categoryHelper.hasUnselectedCategories(),
                allWordsSourceOfLearnedCount,
                selectedCategoriesWordsCount,
                selectedCategoriesWordsCount > 0 ? timeNowSec : getNextDisplayTime());
    }

    private Integer countWordsByStatus(
            List<WordStatus> wordStatuses,
            boolean addLanguageFilter,
            Long regId,
            boolean excludeUntranslated) throws Exception {
        // The region filter is applied only when requested and a region is set;
        // excludeUntranslated adds the current translation column test.
        return CategoryHelper.queryCount(database.getWordDao().getDatabase(),
                "SELECT COUNT(*) FROM WORD WHERE STATUS IN (" +
                    TextUtils.join(",", wordStatuses) + ")" +
                    (addLanguageFilter && regId != null
                        ? " AND (REG IS NULL OR REG = " + regId + ")"
                        : "") +
                    (excludeUntranslated
                        ? (" AND " + settings.getStatsFilter().getTranslationColumn() + " IS NOT NULL")
                        : ""));
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, so "Äpfel" compares by
     * its leading "A" and sorts before "Birne"; case is ignored after that.
     */
    private static int compareWordsIgnoringArticles(Word left, Word right) {
        String nLeft = Normalizer.normalize(left.getWordWithoutArticles(), Normalizer.Form.NFD);
        String nRight = Normalizer.normalize(right.getWordWithoutArticles(), Normalizer.Form.NFD);

        return nLeft.compareToIgnoreCase(nRight);
    }

    /**
     * New words are inserted in batches of 100, then linked to the category together with stored
     * matches not yet in it. Their ids are read after each batch is passed to insertInTx, so they must be
     * set by then. The map's keys keep each word id linked only once.
     */
    private Pair addWordsToCategory(
            List<Word> addAsNew, List<WordCategoryIds> addMissingCategory, String category) throws Exception {
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        Map<Long, Boolean> wordsInCategory = new HashMap<>();
        int result = 0;
        for (List<Word> wordBundle : Lists.partition(addAsNew, 100)) {
            database.getWordDao().insertInTx(wordBundle);
            for (Word word: wordBundle) {
                wordsInCategory.put(word.getId(), true);
            }
        }
        // A stored match already linked to the target category is skipped. The others are added to
        // the same map as the new words.
        for (WordCategoryIds ids2append : addMissingCategory) {
            if (!ids2append.categoryIds.contains(category)) {
                wordsInCategory.put(ids2append.word.getId(), true);
            }
        }

        // Links go in batches of 100, and result counts every id passed. Example: 150 new words
        // plus 10 stored ones gives batches of 100 and 60 and a result of 160.
        for (List<Long> bundle: Lists.partition(new ArrayList<>(wordsInCategory.keySet()), 100)) {
            List<Pair<Long, String>> idsAndCategories = new ArrayList<>(bundle.size());
            for (Long wordId: bundle) {
                idsAndCategories.add(new Pair<>(wordId, category));
            }
            categoryHelper.insertWordCategories(idsAndCategories);
            result += bundle.size();
        }
        categoryHelper.updateCategoryProgress(category, regId, filter);
        // Reloads the category after the progress update so the caller gets its updated values.
        return new Pair<>(database.getCategoryDao().load(category), result);
    }

    /**
     * Words are matched by a key of word text and translation joined by "#", each lowercased with
     * its language locale when that language is case-insensitive. Example: "Dog" with "Hund" gives
     * "dog#hund". The first pass collects the stored matches in batches of 100; the second keeps
     * the first input word for each key not found stored.
     */
    private Pair filterDuplicateWords(List<Word> words) throws Exception {
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();

        LanguageConfig sourceConfig = LanguageConfig.of(AppLanguage.current());
        LanguageConfig destConfig = LanguageConfig.of(filter.getLanguage());

        boolean sourceWordCaseSensitive = sourceConfig.isCaseSensitive();
        boolean destTranslationCaseSensitive = destConfig.isCaseSensitive();

        Locale sourceLocale = sourceConfig.getLocale();
        Locale destLocale = destConfig.getLocale();

        List<WordCategoryIds> existingWords = new ArrayList<>();
        Map<String, Boolean> duplicates = new HashMap<>();
        for (List<Word> wordsBundle: Lists.partition(words, 100)) {
            List<WordCategoryIds> existingCategories = findCategoriesForWords(
                    wordsBundle, regId, filter, sourceWordCaseSensitive, destTranslationCaseSensitive);
            existingWords.addAll(existingCategories);
            for (WordCategoryIds ids : existingCategories) {
                duplicates.put(
                    (
                        sourceWordCaseSensitive
                            ? ids.word.getWord()
                            : ids.word.getWord().toLowerCase(sourceLocale)
                    )
                    + "#" + (
                        destTranslationCaseSensitive
                            ? filter.getTranslation(ids.word)
                            : filter.getTranslation(ids.word).toLowerCase(destLocale)
                    ),
                    true);
            }
        }

        List<Word> result = new ArrayList<>(words.size() - duplicates.size());
        Map<String, Boolean> words2append = new HashMap<>();
        for (Word word : words) {
            String lookupKey = (
                sourceWordCaseSensitive
                    ? word.getWord()
                    : word.getWord().toLowerCase(sourceLocale))
                + "#" + (
                destTranslationCaseSensitive
                    ? filter.getTranslation(word)
                    : filter.getTranslation(word).toLowerCase(destLocale)
                );
            if (duplicates.containsKey(lookupKey) || words2append.containsKey(lookupKey)) {
                continue;
            }
            // The input word is not returned itself; a copy from makeCopy(true) is added instead.
            result.add(word.makeCopy(true));
            words2append.put(lookupKey, true);
        }
        return new Pair<>(result, existingWords);
    }

    private Boolean removeWordByExternalId(String origin, String originWordId) throws Exception {
        Word word = findWordByExternalId(origin, originWordId);
        if (word == null) {
            return false;
        }
        // Null is passed in place of a category collection, unlike the other removal paths, which
        // name the categories.
        categoryHelper.removeWordsFromCategories(
                Collections.singletonList(word),
                null,
                settings.currentUser().getRegionId(),
                settings.getStatsFilter());
        return true;
    }

    private void removeWordFromCategories(Long wordId, Collection<Category> wordCategories) throws Exception {
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        Word word = database.getWordDao().loadByRowId(wordId);
        categoryHelper.removeWordsFromCategories(
                Collections.singletonList(word),
                wordCategories,
                regId,
                filter);
    }

    private void removeWordsFromCategories(Collection<Long> wordIds, Collection<Category> wordCategories) throws Exception {
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        // All ids go into one IN list; ids with no row are simply absent from the loaded list.
        List<Word> words = database.getWordDao().queryRaw(" WHERE ID IN (" +
                SqlUtils.joinLongs(wordIds, 0L) + ")");
        categoryHelper.removeWordsFromCategories(words, wordCategories, regId, filter);
    }

    private void clearCategory(String categoryId) throws Exception {
        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        // Loads every word in the category with both flags false and no sort order, then removes
        // them from that single category.
        List<Word> words = categoryHelper.findWordsInCategory(
                categoryId,
                false,
                false,
                null);
        Category category = database.getCategoryDao().load(categoryId);
        categoryHelper.removeWordsFromCategories(words, Collections.singletonList(category), regId, filter);
    }

    private Word markWordAsInProgress(Long wordId, boolean addToLearning) throws Exception {
        // Runs the async list version synchronously and takes the first element, which is the
        // result for the one word passed.
        return markWordsAsInProgressAsync(
                Collections.singletonList(database.getWordDao().loadByRowId(wordId)), addToLearning).blockingGet().get(0);
    }

    /**
     * Words already in the target state are returned unchanged: in progress when adding, or NEW
     * with no timestamps when resetting. Others are replaced by copies that are updated in one
     * transaction, their log entries are marked deleted, and the progress of each affected
     * category is recomputed. The result keeps the input order.
     */
    private List markWordsAsInProgress(List<Word> words, boolean addToLearning) throws Exception {
        List<Word> phantomCopies = new ArrayList<>(words.size() / 4);
        List<Word> result = new ArrayList<>(words.size());
        for (Word word: words) {
            if (addToLearning && word.getStatusEnum() == WordStatus.NEW_IN_PROGRESS) {
                result.add(word);
                continue;
            }
            if (!addToLearning && word.getStatusEnum() == WordStatus.NEW
                    && word.getTsLastDisplayed() == null
                    && word.getOffsetToNextDisplay() == null) {
                result.add(word);
                continue;
            }
            // The original is detached from the identity scope and a copy is changed. Adding gives
            // NEW_IN_PROGRESS with the display time set to now and offset 0; resetting gives NEW
            // with both null. Both set the repeat count to 0.
            Word copy = new Word(word);
            database.getWordDao().detach(word);
            copy.setStatus(addToLearning ? WordStatus.NEW_IN_PROGRESS : WordStatus.NEW);
            copy.setTsLastDisplayed(addToLearning ? System.currentTimeMillis() / 1000L : null);
            copy.setOffsetToNextDisplay(addToLearning ? 0L : null);
            copy.setCountRepeated(0);

            result.add(copy);
            phantomCopies.add(copy);
        }
        database.getWordDao().updateInTx(phantomCopies);
        List<LogEntry> logEntries = database.getLogDao().queryRaw(
            " WHERE WORD_ID IN (" + SqlUtils.joinWordIds(phantomCopies) + ")");
        categoryHelper.markLogEntriesDeleted(logEntries);

        Long regId = settings.currentUser().getRegionId();
        StatsFilter filter = settings.getStatsFilter();
        List<Category> categories = categoryHelper.findCategoriesForWords(
                phantomCopies,
                false,
                false);
        for (Category category : categories) {
            categoryHelper.updateCategoryProgress(category.getId(), regId, filter);
        }
        return result;
    }

    /**
     * Every searchable column is compared lowercased with the query, lowercased once in each of
     * the two locales. A row is marked exact on equality; the WHERE needs a substring match. There
     * is one result per word and category pair, with exact matches first, then by word and
     * category name. A disposed subscriber stops reading without emitting, and errors close the
     * cursor before onError.
     */
    private void searchWords(String query, SingleEmitter emitter) throws Exception {
        Cursor cursor = null;
        try {
            Long regId = settings.currentUser().getRegionId();
            Long langId = settings.currentUser().getLanguageId();
            StatsFilter filter = settings.getStatsFilter();

            Locale dictionaryLocale = LanguageConfig.of(AppLanguage.current()).getLocale();
            Locale translationsLocale = LanguageConfig.of(filter.getLanguage()).getLocale();

            String userExactWord = DatabaseUtils.sqlEscapeString(query.toLowerCase(dictionaryLocale));
            String userExactTranslation = DatabaseUtils.sqlEscapeString(query.toLowerCase(translationsLocale));
            String wordInexactTemplate = DatabaseUtils.sqlEscapeString(
                "%" + query.toLowerCase(dictionaryLocale) + "%");
            String translationInexactTemplate = DatabaseUtils.sqlEscapeString(
                    "%" + query.toLowerCase(translationsLocale) + "%");

            String categoryColumn = filter.getCategoryColumn();
            String translationColumn = filter.getTranslationColumn();

            List<String> exactClauses = new ArrayList<>();
            List<String> inexactClauses = new ArrayList<>();
            for (String column: Word.searchableFields(filter)) {
                exactClauses.add("LOWER(" + column + ") = " + userExactWord);
                exactClauses.add("LOWER(" + column + ") = " + userExactTranslation);

                inexactClauses.add(
                    "LOWER(" + column + ") LIKE " + wordInexactTemplate);
                inexactClauses.add("LOWER(" + column + ") LIKE " + translationInexactTemplate);

            }
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            org.greenrobot.greendao.internal.SqlUtils.appendColumns(sb, "W", database.getWordDao().getAllColumns());
            sb.append(", ");
            sb.append("C.ID AS CATEGORY_ID, C.").append(categoryColumn).append(" AS CATEGORY_NAME,");
            sb.append(" CASE WHEN ")
                    .append(TextUtils.join(" OR ", exactClauses))
                    .append(" THEN 1 ELSE 0 END AS EXACT");
            sb.append(" FROM WORD W");
            sb.append(" INNER JOIN WORD_CATEGORY WC ON WC.WORD_ID = W.ID");
            sb.append(" INNER JOIN CATEGORY C ON C.ID = WC.CATEGORY_ID AND C.")
                    .append(categoryColumn).append(" IS NOT NULL");
            sb.append(" WHERE CATEGORY_NAME IS NOT NULL")
                    .append(regId != null ? (" AND (W.REG IS NULL OR W.REG = " + regId + ")") : "");
            sb.append(" AND ").append(translationColumn).append(" IS NOT NULL");
            sb.append(" AND (").append(TextUtils.join(" OR ", inexactClauses)).append(")");
            sb.append(" ORDER BY EXACT DESC, WORD, CATEGORY_NAME");

            cursor = database.getWordDao().getDatabase().rawQuery(sb.toString(), null);
            List<SearchResult> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                // stop when the subscriber is gone
                if (emitter.isDisposed()) {
                    cursor.close();
                    return;
                }
                Word word = database.getWordDao().readEntity(cursor, 0);
                result.add(new SearchResult(
                    word.getId(),
                    word.getWord(),
                    word.getTranscription(langId),
                    filter.getTranslation(word),
                    cursor.getString(cursor.getColumnIndex("CATEGORY_ID")),
                    cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"))
                ));
            }
            cursor.close();
            emitter.onSuccess(result);
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            emitter.onError(e);
        }
    }

    /**
     * Null arguments leave their fields unchanged. Category progress is recomputed only when a
     * word first enters LEARNED, COMPLETELY_LEARNED or ALREADY_KNOWN. A log entry is written when
     * an in-progress word becomes learned, when a learned word's repeat count rises, and whenever
     * the word ends as ALREADY_KNOWN.
     */
    private void updateWordProgress(
        Word word,
        WordStatus newWordStatus,
        Integer countRepeat,
        Long tsLastCheck,
        Long offsetToNextDisplay,
        List<Category> categories
    ) throws Exception {
        lock.lock();
        try {
            WordStatus oldStatus = word.getStatusEnum();
            int oldRepeated = word.getCountRepeated();
            if (newWordStatus != null) {
                word.setStatus(newWordStatus);
            }
            if (countRepeat != null) {
                word.setCountRepeated(countRepeat);
            }
            if (tsLastCheck != null) {
                word.setTsLastDisplayed(tsLastCheck);
            }
            if (offsetToNextDisplay != null) {
                word.setOffsetToNextDisplay(offsetToNextDisplay);
            }
            database.getWordDao().update(word);
            if (
                    oldStatus != WordStatus.LEARNED
                    && oldStatus != WordStatus.COMPLETELY_LEARNED
                    && oldStatus != WordStatus.ALREADY_KNOWN
                    && (newWordStatus == WordStatus.LEARNED
                        || newWordStatus == WordStatus.COMPLETELY_LEARNED
                        || newWordStatus == WordStatus.ALREADY_KNOWN)) {

                Long regId = settings.currentUser().getRegionId();
                StatsFilter filter = settings.getStatsFilter();

                // Without categories from the caller, all of the word's categories are looked up,
                // so every one of them gets its progress updated.
                if (categories == null) {
                    categories = categoryHelper.findCategoriesForWord(word, false, false);
                }
                for (Category category : categories) {
                    categoryHelper.updateCategoryProgress(
                            category.getId(),
                            regId,
                            filter);
                }
            }
            if (
                (oldStatus == WordStatus.NEW_IN_PROGRESS && word.getStatusEnum() == WordStatus.LEARNED)
                    || (oldStatus == WordStatus.LEARNED && word.getCountRepeated() > oldRepeated)
                    || word.getStatusEnum() == WordStatus.ALREADY_KNOWN) {
                // The log date is the local calendar day as a date4j string. Example: a learned
                // word going from 2 to 3 repeats logs count 3 under today's date.
                String logDate = hirondelle.date4j.DateTime.today(TimeZone.getDefault()).format("YYYY-MM-DD");

                LogEntry logEntry = new LogEntry(null,
                    System.currentTimeMillis() / 1000L,
                    logDate,
                    word.getId(),
                    word.getCountRepeated(),
                    word.getStatus(),
                    false);
                database.getLogDao().insert(logEntry);
            }
        } finally {
            lock.unlock();
        }
    }
}
