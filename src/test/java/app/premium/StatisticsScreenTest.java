/*
 * Drives the statistics screen of MainActivity under Robolectric and checks its texts and chart
 * bars against a known learning history. setUp saves three words learned today through
 * WordRepository and inserts log rows for earlier days, noting each first-learning day in
 * learnedDays so a range that depends on today's date can still be checked. Each test opens the
 * screen and polls with waitFor, which runs main-looper tasks and sleeps until the figures appear.
 * The discount test edits the shared BackendServer's config and plans and puts them back in
 * finally.
 */
package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import app.categories.ProductId;
import app.categories.WordStatus;
import backend.BackendServer;
import dd.LogEntry;
import di.AppComponent;
import hirondelle.date4j.DateTime;
import io.reactivex.observers.TestObserver;
import res.ViewIds;
import ru.prideren.data.repository.StoreProductRepository;
import ru.prideren.data.repository.WordRepository;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.main.MainActivity;

/**
 * The statistics screen's jobs, opened from the hub's menu item on a learning history made through
 * the repositories: today's words through WordRepository as the learning screen saves them, earlier
 * days as log rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsScreenTest {
    /** Days back from today and the words first learned that day (today's 3 come from the repository). */
    private static final int[][] HISTORY = {{1, 2}, {2, 1}, {8, 1}, {9, 1}, {10, 1}, {11, 1}, {12, 1}, {20, 4}, {60, 5}, {200, 6}, {400, 7}};

    private BackendServer server;
    private AppComponent app;
    private WordRepository words;
    private final DateTime today = DateTime.today(TimeZone.getDefault());
    /**
     * One entry per logged first learning (repetition 0, LEARNED); learnedSince counts them.
     */
    private final List<DateTime> learnedDays = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        server = BackendServer.start(EnglishWordsApp.getInstance());
        app = EnglishWordsApp.getInstance().getAppComponent();
        words = app.getWordRepository();
        learnToday(1L, 2L, 3L);
        for (int[] day : HISTORY) {
            for (int i = 0; i < day[1]; i++) {
                log(today.minusDays(day[0]), 0, WordStatus.LEARNED);
            }
        }
        // A repetition yesterday counts as repeated, not learned, and stays out of learnedDays.
        log(today.minusDays(1), 1, WordStatus.LEARNED);
        // Three days back lies inside the last seven days, giving already known 1.
        log(today.minusDays(3), 0, WordStatus.ALREADY_KNOWN);
    }

    @Test
    public void opensWithTheStreaksAndTheLastSevenDays() {
        View screen = open();
        // The current streak of 3 is today, yesterday and two days back; the best of 5 is the
        // unbroken run 8 to 12 days back.
        assertEquals("Days in a row: 3 (best 5)", text(screen, ViewIds.stats_streaks));
        // Last seven days: 3 today + 2 yesterday + 1 two days back = 6 learned.
        assertEquals("Learned 6, repeated 1, already known 1", text(screen, ViewIds.stats_totals));
        // 3 today plus HISTORY's 30 make 33; none are in learning because today's words were all
        // saved as LEARNED.
        assertEquals("All time: 33 learned; 0 words in learning", text(screen, ViewIds.stats_all_time));
        // Bars run oldest to newest, six days back to today.
        assertEquals("[0, 0, 0, 0, 1, 2, 3]", barCounts(screen).toString());
        assertEquals("Languages: English, Russian, German, Spanish", text(screen, ViewIds.stats_languages));
    }

    @Test
    public void eachRangeShowsItsTotalsInItsBuckets() {
        View screen = open();
        DateTime tomorrow = today.plusDays(1);
        // The year's start and its month count both come from tomorrow: if tomorrow is in March,
        // the year range expects 3 monthly bars and counts what was learned since 1 January of
        // that year.
        DateTime newYear = new DateTime(tomorrow.getYear(), 1, 1, 0, 0, 0, 0);

        // 30 days: 3 today, 2 + 1 the next two days, 5 from days 8 to 12 and 4 from day 20 = 15;
        // 90 days adds day 60's 5 for 20.
        showRange(screen, ViewIds.stats_range_30, "Learned 15,");
        assertEquals(30, barCounts(screen).size());
        showRange(screen, ViewIds.stats_range_90, "Learned 20,");
        assertEquals("weeks", 13, barCounts(screen).size());
        showRange(screen, ViewIds.stats_range_year, "Learned " + learnedSince(newYear) + ",");
        assertEquals("months", tomorrow.getMonth().intValue(), barCounts(screen).size());
        showRange(screen, ViewIds.stats_range_all, "Learned 33,");
        // All time runs in months from January of the earliest entry's year: with that year one
        // before tomorrow's and tomorrow in March, 12 + 3 = 15 bars.
        DateTime first = today.minusDays(400);
        assertEquals("months since the first year", (tomorrow.getYear() - first.getYear()) * 12 + tomorrow.getMonth(),
                barCounts(screen).size());
        assertEquals(33, sum(barCounts(screen)));
    }

    @Test
    public void discountBannerShowsOnlyForServerPlansOverOnePercent() {
        // Lets the server's purchases show; cleared in finally with the plans restored, since the
        // server outlives the test.
        server.config().put("android_server_purchases_visibility", "always");
        List<Map<String, Object>> plans = new ArrayList<>(server.plans());
        try {
            newActivity();
            TestObserver<Void> fetched = app.getRemoteConfigStorage().waitForFetch(5, true).test();
            waitFor(() -> fetched.completions() > 0);
            View banner = showScreen().findViewById(ViewIds.stats_discount);
            waitFor(() -> banner.getVisibility() == View.VISIBLE);
            // 1 - 1990 / 3588 is about 0.445, which shows as 45%.
            assertEquals("a year at 1990 instead of 3588", "Premium now 45% off", ((TextView) banner).getText().toString());

            server.plans().clear();
            // Only plan 1 is discounted, by exactly 1%, which is not over the threshold.
            server.plans().add(BackendServer.plan(1, "990000", "1000000", null, null, null));
            server.plans().add(BackendServer.plan(4, "2990000", null, null, null, null));
            int served = server.served().size();
            View screen = reopen();
            // The banner stays hidden either way, so the test waits for a premium/plans request
            // made after reopening, counted from the saved size, then settles to let its result
            // reach the screen.
            waitFor(() -> server.served().subList(served, server.served().size()).contains("premium/plans"));
            settle();
            assertEquals("exactly 1% off", View.GONE, screen.findViewById(ViewIds.stats_discount).getVisibility());
        } finally {
            server.config().clear();
            server.plans().clear();
            server.plans().addAll(plans);
        }
    }

    @Test
    public void premiumStatusFollowsThePurchaseManager() {
        assertEquals("Free version", text(open(), ViewIds.stats_status));

        learnToday(4L, 5L);
        // Two more words make 5 learned today, which the status reports as all of today's free
        // words.
        assertEquals("today's 5 free words", "Free version: today's free words are learned", text(reopen(), ViewIds.stats_status));

        ((StoreProductRepository) app.getProductRepository()).setPurchase(ProductId.FOREVER_400);
        assertEquals("Premium: forever", text(reopen(), ViewIds.stats_status));
    }

    private View open() {
        newActivity();
        return showScreen();
    }

    private void newActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen from the hub's menu item and waits for its figures. */
    private View showScreen() {
        shadowOf(activity).clickMenuItem(ViewIds.main_statistics);
        // The fragment and its view appear once the click is processed, then the figures fill in
        // asynchronously, so each needed text and at least one chart row must be present.
        waitFor(() -> fragment() != null && fragment().getView() != null);
        View screen = fragment().getView();
        waitFor(() -> !text(screen, ViewIds.stats_streaks).isEmpty() && !text(screen, ViewIds.stats_status).isEmpty()
                && !text(screen, ViewIds.stats_languages).isEmpty()
                && ((LinearLayout) screen.findViewById(ViewIds.stats_chart)).getChildCount() > 0);
        return screen;
    }

    private View reopen() {
        // Waiting until the old fragment is gone keeps fragment() from handing it to showScreen.
        fragment().dismiss();
        waitFor(() -> fragment() == null);
        return showScreen();
    }

    private StatisticsFragment fragment() {
        return (StatisticsFragment) activity.getSupportFragmentManager().findFragmentByTag("statistics");
    }

    private void showRange(View screen, int rangeId, String totals) {
        screen.findViewById(rangeId).performClick();
        // The expected prefix ends with a comma, so Learned 15 cannot match Learned 150.
        waitFor(() -> text(screen, ViewIds.stats_totals).startsWith(totals));
    }

    private void learnToday(Long... ids) {
        for (Long id : ids) {
            // Marks the word in progress, then saves it as LEARNED with repetition 0, shown now
            // and offset 600 s.
            words.updateWordProgressAsync(words.markWordAsInProgressAsync(id, true).blockingGet(), null,
                    WordStatus.LEARNED, 0, System.currentTimeMillis() / 1000, 600L).blockingAwait();
        }
    }

    private void log(DateTime day, int repetition, WordStatus status) {
        // Noon of that day in the default time zone, so the row's time falls inside its date
        // string's day.
        long timestamp = day.getMilliseconds(TimeZone.getDefault()) / 1000 + 12 * 3600;
        app.getDatabaseProvider().getLogDao().insert(new LogEntry(null, timestamp, day.format("YYYY-MM-DD"), 1L,
                repetition, status.getCode(), false));
        if (repetition == 0 && status == WordStatus.LEARNED) {
            learnedDays.add(day);
        }
    }

    private int learnedSince(DateTime from) {
        // Today's 3 repository words count whenever today is on or after from.
        int learned = today.gteq(from) ? 3 : 0;
        for (DateTime day : learnedDays) {
            learned += day.gteq(from) ? 1 : 0;
        }
        return learned;
    }

    private static List<Integer> barCounts(View screen) {
        LinearLayout chart = screen.findViewById(ViewIds.stats_chart);
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < chart.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) chart.getChildAt(i);
            // Each row's last child holds its count as text.
            counts.add(Integer.parseInt(((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString()));
        }
        return counts;
    }

    private static int sum(List<Integer> counts) {
        int sum = 0;
        for (int count : counts) {
            sum += count;
        }
        return sum;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of about 10 ms, roughly 5 s, before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settleOnce();
        }
        assertTrue("waited 5 s", condition.getAsBoolean());
    }

    private static void settle() {
        // A fixed 20 rounds, about 200 ms, for changes with no condition to wait on.
        for (int i = 0; i < 20; i++) {
            settleOnce();
        }
    }

    private static void settleOnce() {
        // Runs queued main-thread tasks, then sleeps so background work can finish and post more.
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
