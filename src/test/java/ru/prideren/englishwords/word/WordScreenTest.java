/*
 * Runs the learning tab of MainActivity under Robolectric, with io Rx work on the trampoline, and
 * checks both what is shown and what is stored. start() builds the activity, screen() finds the
 * WordFragment, shown() asks its presenter for the current word and stored() reads the row back
 * from the repository. sql() rewrites WORD rows to set up a state, and comeBack() switches tabs so
 * the learning screen loads again from that state. idle() moves the main looper's clock on by two
 * seconds, so delayed UI steps run too.
 */
package ru.prideren.englishwords.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.categories.WordStatus;
import app.dialog.DailyGoalFragment;
import app.dialog.RateAppFragment;
import core.AppSettings;
import data.TutorialSettings;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import me.toptas.fancyshowcase.FancyShowCaseView;
import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.widget.WordCardView;

/**
 * The learning tab of MainActivity on the seeded database (words 1-16 are in the selected
 * categories animals and food).
 */
@RunWith(RobolectricTestRunner.class)
public class WordScreenTest {
    /**
     * Set in setUp before every test; gives the tests the repositories and the database.
     */
    private AppComponent app;
    private MainActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = EnglishWordsApp.getInstance().getAppComponent();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
    }

    private static void idle() {
        // Unlike a bare idle(), idleFor also moves the clock, so work posted with a delay of up to
        // two seconds runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private WordFragment screen() {
        // Searches only the activity's top-level fragments and fails the test if the learning
        // screen is not attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WordFragment) {
                return (WordFragment) fragment;
            }
        }
        throw new AssertionError("no learning screen");
    }

    private Word shown() {
        return screen().getPresenter().getCurrentWord();
    }

    private Word stored(long id) {
        return app.getWordRepository().getWordByIdAsync(id).blockingGet();
    }

    private void sql(String sql, Object... args) {
        app.getDatabaseProvider().getDatabase().execSQL(sql, args);
    }

    /** Leaves the given word in progress and due, and every other word already known. */
    private void onlyInProgress(long id) {
        // The other words are marked known first, so the given word is left in progress and due as
        // the only word to learn.
        sql("UPDATE WORD SET STATUS = ?, TS_LAST_DISPLAYED = 0, OFFSET_TO_NEXT_DISPLAY = 0 WHERE ID <> ?",
                WordStatus.ALREADY_KNOWN.getCode(), id);
        sql("UPDATE WORD SET STATUS = ?, TS_LAST_DISPLAYED = 0, OFFSET_TO_NEXT_DISPLAY = 30 WHERE ID = ?",
                WordStatus.NEW_IN_PROGRESS.getCode(), id);
    }

    /** Shows the categories tab and the learning tab again, which reloads an empty screen. */
    private void comeBack() {
        activity.selectTab(R.id.nav_categories);
        activity.selectTab(R.id.nav_learn);
        idle();
    }

    private void click(int viewId) {
        // requireView() throws if the fragment has no view, which fails the test.
        screen().requireView().findViewById(viewId).performClick();
        idle();
    }

    private String text(SwipeButton button) {
        return ((TextView) button.findViewById(R.id.text)).getText().toString();
    }

    /** The variant with (right) or without (wrong) the shown word's translation. */
    private TextView variant(boolean right) {
        ViewGroup variants = screen().getBinding().variants;
        // A variant is right when its text equals, exactly, the translation the stats filter picks
        // for the shown word.
        String translation = app.getUserRepository().getStatsFilter().getTranslation(shown());
        for (int i = 0; i < variants.getChildCount(); i++) {
            TextView variant = (TextView) variants.getChildAt(i);
            // Comparing the match with right returns the first right or the first wrong variant,
            // as asked.
            if (variant.getText().toString().equals(translation) == right) {
                return variant;
            }
        }
        throw new AssertionError("no such variant");
    }

    private Fragment overlay() {
        // Returns null when no overlay is attached under that tag.
        return screen().getChildFragmentManager().findFragmentByTag("word_overlay");
    }

    private void chooseAction(int index) {
        click(R.id.word_more);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the item at index in the menu that word_more opens, passing its child view as the
        // clicked view.
        list.performItemClick(list.getChildAt(index), index, index);
        idle();
    }

    @Test
    public void newWordIsShownAndBothAnswersSaveProgressAndShowTheNext() {
        start();
        Word first = shown();
        assertEquals(WordStatus.NEW, first.getStatusEnum());
        assertTrue(texts(screen().getBinding().cardContainer).contains(first.getWord()));
        assertEquals("I know it", text(screen().getBinding().swipeLeftButton));

        // On a new word, left marks it known and right puts it in progress, as the stored statuses
        // below show.
        click(R.id.swipe_left_button);
        assertEquals(WordStatus.ALREADY_KNOWN, stored(first.getId()).getStatusEnum());
        Word second = shown();
        assertNotEquals(first.getId(), second.getId());

        click(R.id.swipe_right_button);
        assertEquals(WordStatus.NEW_IN_PROGRESS, stored(second.getId()).getStatusEnum());
        assertNotEquals(second.getId(), shown().getId());
    }

    @Test
    public void aWrongChoiceKeepsTheWordInProgressAndTheRightOneLearnsIt() {
        onlyInProgress(3);
        start();
        assertEquals(3L, (long) shown().getId());
        // An in-progress word is asked through answer variants rather than swipes.
        assertEquals(View.VISIBLE, screen().getBinding().variants.getVisibility());
        WordCardView card = ((WordPager) screen().getBinding().cardContainer.getChildAt(0)).getWordView();
        TextView word = (TextView) card.getChildAt(0);
        assertEquals(shown().getWord(), word.getText().toString());
        // The word's text must lie inside the card vertically and be at least one line tall.
        assertTrue(word.getTop() >= 0 && word.getHeight() >= word.getLineHeight() && word.getBottom() <= card.getHeight());
        variant(false).performClick();
        idle();
        assertEquals(WordStatus.NEW_IN_PROGRESS, stored(3).getStatusEnum());
        // A wrong answer keeps the status but stamps the time it was shown.
        assertTrue(stored(3).getTsLastDisplayed() > 0);

        // Clearing the stamp makes word 3 due again at once.
        sql("UPDATE WORD SET TS_LAST_DISPLAYED = 0 WHERE ID = 3");
        comeBack();
        assertEquals(3L, (long) shown().getId());
        variant(true).performClick();
        idle();
        assertEquals(WordStatus.LEARNED, stored(3).getStatusEnum());
    }

    @Test
    public void aLearnedWordComesBackForReviewWhenDue() {
        onlyInProgress(3);
        start();
        variant(true).performClick();
        idle();
        // No other word is due, so there is no current word.
        assertNull(shown());

        // Time moves on: the word was learned more than its 30 minutes ago.
        sql("UPDATE WORD SET TS_LAST_DISPLAYED = TS_LAST_DISPLAYED - 1900 WHERE ID = 3");
        comeBack();
        assertEquals(3L, (long) shown().getId());
        assertEquals("Remember", text(screen().getBinding().swipeLeftButton));
        click(R.id.swipe_left_button);
        assertEquals(1, stored(3).getCountRepeated());

        // A third right review waits longer than the second's 24 hours: 8 days.
        sql("UPDATE WORD SET COUNT_REPEATED = 2, TS_LAST_DISPLAYED = TS_LAST_DISPLAYED - 86400 WHERE ID = 3");
        comeBack();
        assertEquals(3L, (long) shown().getId());
        click(R.id.swipe_left_button);
        // Eight days is 8 × 86400 = 691200 seconds.
        assertEquals(8 * 86400L, (long) stored(3).getOffsetToNextDisplay());
    }

    @Test
    public void theReachedGoalShowsTheGoalScreenWhereARaisedGoalIsSaved() {
        // Today's stats are set with 1 as the second value; with that, one right answer is enough
        // for the goal screen to show.
        app.getDailyStatsRepository().setTodayValuesAsync(null, 1L).blockingGet();
        onlyInProgress(3);
        start();
        variant(true).performClick();
        idle();

        assertTrue(overlay() instanceof DailyGoalFragment);
        assertTrue(texts(overlay().requireView()).contains("1 new word learned"));
        click(R.id.finish_button);
        assertNull(overlay());
        // After finishing, the cards and swipe buttons stay hidden.
        assertFalse(screen().getBinding().cardContainer.isShown());
        assertFalse(screen().getBinding().swipeLeftButton.isShown());
        comeBack();
        overlay().requireView().findViewById(R.id.learn_new_words_button).performClick();
        idle();
        // The raising dialog is the overlay's first child fragment.
        DialogFragment increase = (DialogFragment) overlay().getChildFragmentManager().getFragments().get(0);
        TextView value = increase.getDialog().findViewById(R.id.edit_goal_value);
        assertEquals("5", value.getText().toString());
        // An emptied field is no goal: the buttons leave it and the dialog stays.
        value.setText("");
        // Both presses come while the field is empty, and the dialog must stay open.
        increase.getDialog().findViewById(R.id.goal_plus_button).performClick();
        increase.getDialog().findViewById(R.id.btn_goal_increase_ok).performClick();
        assertTrue(increase.getDialog().isShowing());
        value.setText("5");
        increase.getDialog().findViewById(R.id.goal_plus_button).performClick();
        increase.getDialog().findViewById(R.id.btn_goal_increase_ok).performClick();
        idle();
        // The stored count is checked after "5" and one press of plus.
        assertEquals(7L, (long) app.getDailyStatsRepository().getTodayStatsAsync(null).blockingGet().getCount());
    }

    @Test
    public void theRatingPromptTakesEachOfItsThreeAnswers() {
        // The selected categories are learned; new words are left only in unselected ones.
        sql("UPDATE WORD SET STATUS = ?, TS_LAST_DISPLAYED = ?, OFFSET_TO_NEXT_DISPLAY = 86400 WHERE ID <= 16",
                WordStatus.LEARNED.getCode(), System.currentTimeMillis() / 1000L);
        // Read after each answer to see what the prompt stored.
        AppSettings settings = new AppSettings(EnglishWordsApp.getInstance());
        start();
        assertEquals("Start", ((TextView) screen().requireView().findViewById(R.id.action_button)).getText());
        click(R.id.action_button);
        assertTrue(overlay() instanceof RateAppFragment);

        // "Later" stores the prompt time without marking the app rated.
        click(R.id.btn_later);
        assertFalse(overlay() instanceof RateAppFragment);
        assertFalse(settings.isRated());
        assertTrue(settings.getLastRatingPromptTime() > 0);

        // Clearing the prompt time lets the prompt appear again on the next visit.
        settings.setLastRatingPromptTime(0);
        comeBack();
        click(R.id.btn_like);
        assertTrue(settings.isRated());
        Intent store = shadowOf(activity).getNextStartedActivity();
        // "Like" marks the app rated and opens its page on the store.
        assertEquals("market://details?id=ru.prideren.englishwords", store.getDataString());

        settings.setRated(false);
        settings.setLastRatingPromptTime(0);
        comeBack();
        click(R.id.btn_dont_like);
        assertTrue(settings.isRated());
        // "Don't like" also marks it rated, and starts an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theCurrentWordCanBeResetAndDeleted() {
        onlyInProgress(1);
        start();
        // Item 1 resets the word to NEW, item 2 needs a category of the learner's own and only
        // shows a toast without one, and item 3 deletes the word.
        chooseAction(1);
        assertEquals(WordStatus.NEW, stored(1).getStatusEnum());
        assertEquals("I know it", text(screen().getBinding().swipeLeftButton));

        chooseAction(2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have no category of your own"));

        chooseAction(3);
        // An empty result means the row with id 1 is gone.
        assertTrue(app.getWordRepository().getWordByIdAsyncWithDelete(1L, false).isEmpty().blockingGet());
    }

    @Test
    public void theSwipeTutorialIsShownOnce() {
        start();
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The showcase is attached to the window's decor view, not to the fragment.
        FancyShowCaseView showcase = showcase(window);
        assertNotNull(showcase);
        showcase.performClick();
        // The tutorial has two steps, each closed by a click, after which no showcase is left.
        showcase(window).performClick();
        assertNull(showcase(window));
        assertTrue(new TutorialSettings(activity).isSwipeShowcaseDone());

        // Once marked done, the tutorial does not come back after an answer.
        click(R.id.swipe_left_button);
        assertNull(showcase(window));
    }

    private static FancyShowCaseView showcase(ViewGroup window) {
        // Only direct children of the decor view are searched; returns null when there is none.
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof FancyShowCaseView) {
                return (FancyShowCaseView) window.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Joins, depth first, the text of every TextView under view, one per line, so tests can check
     * with contains().
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder result = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result.toString();
    }
}
