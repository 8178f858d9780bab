/*
 * Exercises the word, category, daily-count, statistics and settings repositories of AppComponent
 * on the bundled database under Robolectric. Most tests change word progress through
 * updateWordProgressAsync or insert log rows directly, then read the result back through the
 * repositories or the DAOs of DatabaseProvider. Expected counts follow from the seed, where word 1
 * is cat, 2 dog, 3 horse, 6 fish and 7 mouse. Each word's status and log rows start fresh in every
 * test, so no test depends on another's order.
 */
package ru.prideren.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.categories.DatabaseProvider;
import app.categories.PickLimits;
import app.categories.StatsFilter;
import app.categories.WordStatus;
import bd.ProgressStatistics;
import bd.QuizWord;
import dd.Category;
import dd.DailyStats;
import dd.LogEntry;
import di.AppComponent;
import hirondelle.date4j.DateTime;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import ld.WordOrder;
import ru.prideren.data.Exceptions.CategoryExistsException;
import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.EnglishWordsApp;
import stats.DayStats;
import stats.LearningStreaks;
import stats.StatisticsSummary;

/**
 * The data layer's jobs on the bundled database, through the repositories as AppComponent builds
 * them. The seed: animals (8 words, fish among them) and food (8 words and fish) are selected;
 * colors (6) and family (6) are not.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Limits that never stop a pick: not exhausted, not strict, no limit and a count of 0.
     */
    private static final PickLimits NO_LIMIT = new PickLimits() {
        @Override public boolean isExhausted() { return false; }
        @Override public boolean isStrict() { return false; }
        @Override public Integer getLimit() { return null; }
        @Override public int getCount() { return 0; }
    };
    private static final List<String> ANIMALS = Arrays.asList("cat", "dog", "horse", "cow", "bird", "fish", "mouse", "rabbit");

    private AppComponent app;
    private DatabaseProvider db;
    private WordRepository words;
    private CategoryRepository categories;
    /**
     * Unix time in seconds, fixed when the test instance is made.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() {
        app = EnglishWordsApp.getInstance().getAppComponent();
        db = app.getDatabaseProvider();
        words = app.getWordRepository();
        categories = app.getCategoryRepository();
    }

    @Test
    public void quizGivesNewWordsThenWordsInLearningWithChoicesFromTheirCategory() {
        // Before any word is in learning the quiz offers a new word from a selected category, with
        // no answer choices.
        QuizWord fresh = quiz();
        assertEquals(WordStatus.NEW, fresh.word.getStatusEnum());
        assertTrue(fresh.positiveCategories.get(0).isSelected());
        assertTrue(fresh.choices.isEmpty());

        // Once cat is in learning the quiz turns to it, with four choices including the answer.
        words.markWordAsInProgressAsync(1L, true).blockingGet();
        QuizWord cat = quiz();
        assertEquals("cat", cat.word.getWord());
        assertEquals(4, cat.choices.size());
        List<String> choices = texts(cat.choices);
        assertTrue(choices.contains("cat"));
        // The other three come from the selected categories first (animals, food), not family.
        assertTrue(choices.toString(), Collections.disjoint(choices, lookup("family", WordOrder.DEFAULT)));
    }

    @Test
    public void savingProgressLogsItAndMovesCategoryProgressAndCounts() {
        Word dog = word(2L);
        // Starting to learn leaves progress at 0; learning it makes 1 of the 8 animals, 1/8.
        save(dog, WordStatus.NEW_IN_PROGRESS, 0, now, 0L);
        assertEquals(0f, category("animals").getProgress(), 0f);
        save(dog, WordStatus.LEARNED, 0, now, 600L);
        assertEquals(1 / 8f, category("animals").getProgress(), 0f);
        assertEquals(1, (int) words.getLearnedCount().blockingGet());
        assertEquals(Collections.singletonList(0), repetitions(2L));

        ProgressStatistics stats = words.getProgressStatisticsAsync().blockingGet();
        assertTrue(stats.hasLearned && stats.hasInLearning && stats.hasLearnable);
        assertTrue(stats.hasSelectedCategories && stats.hasUnselectedCategories);
        // The first learning alone leaves totalLearned at 0; it becomes 1 after the repetition
        // below.
        assertEquals(0, stats.totalLearned);
        // Saved at now with offset 600, the next display is expected 30 s before now + 600.
        assertEquals(Long.valueOf(now + 570), stats.nextDisplayTime);

        // A repetition that leaves the status as it is (null) is logged under the word's status.
        save(dog, null, 1, now - 1000, 600L);
        assertEquals(Arrays.asList(0, 1), repetitions(2L));
        stats = words.getProgressStatisticsAsync().blockingGet();
        assertEquals(1, stats.totalLearned);
        assertEquals(1, stats.selectedLearned);
    }

    @Test
    public void categoryWordsListInEachOrder() {
        assertEquals(ANIMALS, lookup("animals", WordOrder.DEFAULT));
        assertEquals(Arrays.asList("bird", "cat", "cow", "dog", "fish", "horse", "mouse", "rabbit"),
                lookup("animals", WordOrder.ALPHABETICAL));
        // Learns mouse (7) and starts horse (3): BY_STATUS lists the word in learning, then the
        // learned one, then the new ones alphabetically.
        save(word(7L), WordStatus.LEARNED, 0, now, 600L);
        save(word(3L), WordStatus.NEW_IN_PROGRESS, 0, now, 0L);
        assertEquals(Arrays.asList("horse", "mouse", "bird", "cat", "cow", "dog", "fish", "rabbit"),
                lookup("animals", WordOrder.BY_STATUS));
    }

    @Test
    public void wordsAreResetUnlinkedCopiedAndDeleted() {
        Word dog = words.markWordAsInProgressAsync(2L, true).blockingGet();
        assertEquals(WordStatus.NEW_IN_PROGRESS, word(2L).getStatusEnum());
        save(dog, WordStatus.LEARNED, 0, now, 600L);
        // Passing false resets the word: NEW status, no last display time, its log row flagged
        // deleted and the category's progress back to 0.
        Word reset = words.markWordAsInProgressAsync(2L, false).blockingGet();
        assertEquals(WordStatus.NEW, reset.getStatusEnum());
        assertNull(word(2L).getTsLastDisplayed());
        assertTrue(db.getLogDao().queryRaw(" WHERE WORD_ID = 2").get(0).isDeleted());
        assertEquals(0f, category("animals").getProgress(), 0f);

        words.markWordsAsInProgressAsync(Arrays.asList(word(5L), word(7L)), true).blockingGet();
        assertEquals(WordStatus.NEW_IN_PROGRESS, word(7L).getStatusEnum());

        // fish leaves food but stays in animals; cat, in animals only, is deleted when unlinked.
        words.removeWordFromCategoriesAsync(6L, Collections.singletonList(category("food"))).blockingAwait();
        assertFalse(lookup("food", WordOrder.DEFAULT).contains("fish"));
        assertTrue(lookup("animals", WordOrder.DEFAULT).contains("fish"));
        words.removeWordFromCategoriesAsync(1L, null).blockingAwait();
        assertNull(word(1L));

        // Linking red (17) puts it at the end of animals' default order and leaves it in colors.
        words.linkWordsToCategoryAsync(Collections.singletonList(17L), "animals").blockingAwait();
        assertEquals("red", last(lookup("animals", WordOrder.DEFAULT)));
        assertTrue(lookup("colors", WordOrder.DEFAULT).contains("red"));

        // dog and horse belong to animals only, so removing them from it deletes both.
        words.removeWordsFromCategoriesAsync(Arrays.asList(2L, 3L), Collections.singletonList(category("animals"))).blockingAwait();
        assertNull(word(2L));
        assertNull(word(3L));
    }

    @Test
    public void categoriesAreClearedDeletedAndListed() {
        assertEquals(8, categories.getCategoryAsync("animals", true).blockingGet().getWordCount());
        // Only animals and food are selected, listed in this order.
        assertEquals(Arrays.asList("animals", "food"), ids(categories.observeSelectedCategories().blockingGet()));

        // Clearing colors empties it and deletes its words, red (17) among them.
        words.clearCategoryAsync("colors").blockingAwait();
        assertEquals(0, categories.getCategoryAsync("colors", true).blockingGet().getWordCount());
        assertNull(word(17L));

        // Deleting family removes the category and its word 23 with it.
        categories.deleteCategoryAsync("family").blockingGet();
        assertNull(categories.findCategory("family"));
        assertNull(word(23L));
    }

    @Test
    public void customCategoriesAreCreatedAndRenamedRefusingTakenNames() {
        Category verbs = categories.createCustomCategoryAsync("Verbs", "to do").blockingGet();
        assertTrue(verbs.isCustom());
        assertEquals("Verbs", category(verbs.getId()).getName(StatsFilter.RUS));
        // A second category with a taken name fails with CategoryExistsException.
        categories.createCustomCategoryAsync("Verbs", "again").test().assertError(CategoryExistsException.class);
        Category other = categories.createCustomCategoryAsync("Nouns", "").blockingGet();
        assertEquals(2, categories.observeCustomCategoriesExcluding(null).blockingGet().size());

        categories.renameCategoryAsync(verbs.getId(), "Глаголы", "d").blockingAwait();
        assertEquals("Глаголы", category(verbs.getId()).getName(StatsFilter.RUS));
        // A name held by another category is refused, but renaming to the category's own current
        // name completes.
        categories.renameCategoryAsync(other.getId(), "Глаголы", "").test().assertError(CategoryExistsException.class);
        categories.renameCategoryAsync(verbs.getId(), "Глаголы", "same").test().assertComplete();
    }

    @Test
    public void dailyStatsAndSavedCounts() {
        DailyStatsRepository daily = app.getDailyStatsRepository();
        // Counts are kept per key (2 and 3 here); an unseen key starts at 0, and each add returns
        // the updated row: 5 + 5 = 10.
        DailyStats today = daily.getTodayStatsAsync(2L).blockingGet();
        assertEquals(Long.valueOf(0), today.getCount());
        daily.addToTodayCountAsync(2L, 5).blockingGet();
        assertEquals(Long.valueOf(10), daily.addToTodayCountAsync(2L, 5).blockingGet().getCount());
        // setTodayValuesAsync(3, 20) sets key 3's count to 20 and its reg to 3.
        daily.setTodayValuesAsync(3L, 20L).blockingGet();
        today = daily.getTodayStatsAsync(3L).blockingGet();
        assertEquals(Long.valueOf(20), today.getCount());
        assertEquals(Long.valueOf(3), today.getReg());
        // Adds made on several threads at once are all counted.
        List<Single<DailyStats>> adds = new ArrayList<>();
        // 40 adds of 1 on io threads, merged and awaited together: 20 + 40 = 60, so none are lost.
        for (int i = 0; i < 40; i++) {
            adds.add(daily.addToTodayCountAsync(3L, 1).subscribeOn(Schedulers.io()));
        }
        Single.merge(adds).blockingSubscribe();
        assertEquals(Long.valueOf(60), daily.getTodayStatsAsync(3L).blockingGet().getCount());

        StatisticsRepository saved = app.getStatisticsRepository();
        // Two saves today: 3 + 4 = 7 counted, 2 records, 1 day.
        saved.saveDailyCount(3).blockingAwait();
        saved.saveDailyCount(4).blockingAwait();
        StatisticsSummary summary = saved.loadStats().blockingGet();
        assertEquals(7, summary.todayCount);
        assertEquals(2, summary.records);
        assertEquals(1, summary.days);
    }

    @Test
    public void periodStatisticsAndStreaks() {
        DateTime today = DateTime.today(TimeZone.getDefault());
        // One first learning on each of 5, 4, 3, 1 and 0 days back, none on day 2; today also gets
        // a repetition, a completed repetition and an already known word.
        for (int daysAgo : new int[]{5, 4, 3, 1, 0}) {
            log(today.minusDays(daysAgo), 0, WordStatus.LEARNED);
        }
        log(today, 1, WordStatus.LEARNED);
        log(today, 6, WordStatus.COMPLETELY_LEARNED);
        log(today, 0, WordStatus.ALREADY_KNOWN);
        WordStatisticsRepository stats = app.getWordStatisticsRepository();

        LearningStreaks streaks = stats.observeLearningStreaks().blockingGet();
        // The current streak of 2 is yesterday and today, broken at day 2; the best of 3 is days 5
        // to 3.
        assertEquals(2, streaks.current);
        assertEquals(3, streaks.best);

        // The end is tomorrow, giving 6 daily buckets from 5 days back to today, oldest first.
        List<DayStats> days = stats.observePeriodStats(today.minusDays(5), today.plusDays(1),
                WordStatisticsRepository.Period.DAY).blockingGet();
        List<Integer> learned = new ArrayList<>();
        for (DayStats day : days) {
            learned.add(day.learned);
        }
        assertEquals(Arrays.asList(1, 1, 1, 0, 1, 1), learned);
        DayStats last = last(days);
        assertEquals(1, last.repeated);
        assertEquals(1, last.repeatedCompletely);
        assertEquals(1, last.known);

        // 14 days from 13 back make 2 weekly buckets; the second, 6 days back to today, holds all
        // 5 learnings.
        List<DayStats> weeks = stats.observePeriodStats(today.minusDays(13), today.plusDays(1),
                WordStatisticsRepository.Period.WEEK).blockingGet();
        assertEquals(2, weeks.size());
        assertEquals(5, weeks.get(1).learned);
        // allTime covers every log row, not just the overview's one-day range.
        assertEquals(5, stats.observeOverview(today, today.plusDays(1)).blockingGet().allTime.learned);
    }

    @Test
    public void settingsReadBackAfterBeingSet() {
        SettingsStorage settings = app.getSettingsStorage();
        // An absent key gives back the default passed in.
        assertFalse(settings.hasKey("sound"));
        assertTrue(settings.getBooleanValue("sound", true));
        settings.putBooleanValue("sound", false);
        settings.putFloatValue("speed", 0.75f);
        settings.putLongValue("goal", 25L);
        assertFalse(settings.getBooleanValue("sound", true));
        assertEquals(0.75f, settings.getFloatValue("speed", 1f), 0f);
        assertEquals(25L, settings.getLongValue("goal", 0L));

        // The learner's translation language is one of them: category names follow it.
        settings.putStringValue("stats_filter", "DEU");
        assertEquals(StatsFilter.DEU, app.getUserRepository().getStatsFilter());
        // With DEU chosen, the first selected category, animals, takes its German title.
        assertEquals("Tiere", StatsFilter.DEU.getCategoryTitle(categories.observeSelectedCategories().blockingGet().get(0)));
    }

    private QuizWord quiz() {
        // Picks with NO_LIMIT and every flag true, then unwraps the emitted value.
        return words.getWordForQuizAsync(null, null, NO_LIMIT, true, true, true, true, true).blockingGet().get();
    }

    private void save(Word word, WordStatus status, int repeated, long shownAt, long offset) {
        // The second argument is null in every call of these tests.
        words.updateWordProgressAsync(word, null, status, repeated, shownAt, offset).blockingAwait();
    }

    private void log(DateTime day, int repetition, WordStatus status) {
        // Noon of the day in the default time zone, every row for word 1, with the date string
        // stored alongside.
        long timestamp = day.getMilliseconds(TimeZone.getDefault()) / 1000 + 12 * 3600;
        db.getLogDao().insert(new LogEntry(null, timestamp, day.format("YYYY-MM-DD"), 1L, repetition,
                status.getCode(), false));
    }

    private List<Integer> repetitions(long wordId) {
        List<Integer> result = new ArrayList<>();
        // Repetition numbers of one word's log rows, by row ID.
        for (LogEntry entry : db.getLogDao().queryRaw(" WHERE WORD_ID = ? ORDER BY ID", String.valueOf(wordId))) {
            result.add(entry.getRepetition());
        }
        return result;
    }

    private List<String> lookup(String categoryId, WordOrder order) {
        return texts(words.findWordsInCategoryAsync(categoryId, order).blockingGet());
    }

    private Word word(long id) {
        // Returns null once the word has been deleted, which the assertions rely on.
        return db.getWordDao().load(id);
    }

    private Category category(String id) {
        return categories.findCategory(id);
    }

    private static List<String> texts(List<Word> list) {
        List<String> result = new ArrayList<>();
        for (Word word : list) {
            result.add(word.getWord());
        }
        return result;
    }

    private static List<String> ids(List<Category> list) {
        List<String> result = new ArrayList<>();
        for (Category category : list) {
            result.add(category.getId());
        }
        return result;
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }
}
