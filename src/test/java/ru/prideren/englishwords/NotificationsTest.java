/*
 * Drives hands-free browsing in BrowseFlashcardsService and the review reminder through
 * Robolectric shadows, then reads back what the notification manager, alarm manager and
 * text-to-speech recorded. Tests set word statuses in the seeded DAO and start the service or
 * MainActivity. They advance the main looper by hand with idle or idleFor, so timed steps happen
 * only when a test asks for them. The service is built once per test and receives each intent
 * through onStartCommand with a rising start id. Notification id 2 holds the browsing card and id
 * 1 holds the reminder.
 */
package ru.prideren.englishwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.categories.WordStatus;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import res.DrawableIds;
import res.ViewIds;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.entities.db.WordDao;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsService;
import ru.prideren.englishwords.browseflashcardssetup.WordStatusSelectionDialog;
import ru.prideren.englishwords.main.MainActivity;

/**
 * Hands-free browsing from the hub's menu and the review reminder, on the seeded database, under
 * Robolectric's NotificationManager and AlarmManager.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Its shadow records the services and activities that clicks and pending intents start, which
     * the tests then read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built lazily by the first startService and reused afterwards, so pause and delete intents
     * reach the same instance whose stopSelf state is checked. JUnit makes a fresh test instance
     * per method, so this starts null in each test.
     */
    private BrowseFlashcardsService service;
    /**
     * Pre-incremented before every onStartCommand, so successive calls get ids 1, 2, 3 and so on.
     */
    private int startId;

    @Before
    public void setUp() {
        // Trampoline runs io-scheduled work inline on the calling thread, so database queries have
        // finished before the next assertion; tearDown resets the handler so it does not leak into
        // other tests.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void choosingStatusesInTheHubStartsBrowsingTheirWords() {
        // The word sheet's Done step below leaves only learned ticked, so browsing covers dog and
        // bird but not cow.
        setStatus(WordStatus.LEARNED, 0L, "dog", "bird");
        setStatus(WordStatus.NEW_IN_PROGRESS, 0L, "cow");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(ViewIds.menu_browse_words));
        idle();
        View sheet = ((WordStatusSelectionDialog) main.getSupportFragmentManager()
                .findFragmentByTag("word_statuses")).requireView();
        View done = sheet.findViewById(ViewIds.button_done);

        // The learning and learned words are ticked; with none ticked, Done is off.
        sheet.findViewById(ViewIds.learned_button).performClick();
        // The first click unticks learned while new-in-progress stays ticked, so Done is still
        // enabled; the next click unticks the last box.
        assertTrue(done.isEnabled());
        sheet.findViewById(ViewIds.new_in_progress_checkbox).performClick();
        assertFalse(done.isEnabled());
        sheet.findViewById(ViewIds.learned_button).performClick();
        assertTrue(done.isEnabled());
        // Only learned is ticked now, so the service gets two words: amount 2, index 0 on dog.
        done.performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("word_statuses"));

        // Done only asks for the service to start; the shadow records that intent and the test
        // delivers it itself through startService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BrowseFlashcardsService.class.getName(), started.getComponent().getClassName());
        startService(started);
        assertShows(0, 2, "dog", "dɒɡ");
        // Nothing is spoken until TTS initialisation is reported, so the first word is read only
        // after spokenAfterInit fires onInit.
        assertEquals("dog", spokenAfterInit());
    }

    @Test
    public void browsingGoesOnPausesAndPlaysFromTheButtonAndFinishes() {
        // Three learned words give a progress bar with max 2. The trace: cat at index 0, dog at 1
        // after 4 seconds, paused through 20 seconds, then horse at 2 after resuming.
        setStatus(WordStatus.LEARNED, 0L, "cat", "dog", "horse");
        startService(BrowseFlashcardsService.createIntent(app, Arrays.asList(WordStatus.LEARNED)));
        assertEquals("cat", spokenAfterInit());
        assertEquals(DrawableIds.ic_pause_circle, buttonIcon());
        // Four seconds of looper time are enough to move to the next card while playing.
        passSeconds(4);
        assertShows(1, 3, "dog", "dɒɡ");

        // The same button both pauses and resumes. While paused, speech is stopped and the icon
        // switches to play, and the card does not move however long the looper runs.
        clickPause();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
        assertEquals(DrawableIds.ic_play_circle, buttonIcon());
        passSeconds(20);
        assertShows(1, 3, "dog", "dɒɡ");

        clickPause();
        assertEquals(DrawableIds.ic_pause_circle, buttonIcon());
        passSeconds(4);
        assertShows(2, 3, "horse", "hɔːs");
        // Horse is the last card, so further time leaves it shown; the pause button is hidden and
        // the service stops itself.
        passSeconds(4);
        assertShows(2, 3, "horse", "hɔːs");
        assertEquals(View.INVISIBLE, shownView(true).findViewById(ViewIds.pauseButton).getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Dog appears twice: once when its card came up and again after play resumed on it, before
        // horse.
        assertEquals(Arrays.asList("cat", "dog", "dog", "horse"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    @Test
    public void swipingTheNotificationAwayStopsBrowsing() {
        // With no statuses changed, the seeded data has 28 new words, with cat first.
        startService(BrowseFlashcardsService.createIntent(app, Arrays.asList(WordStatus.NEW)));
        assertShows(0, 28, "cat", "kæt");
        // The deleteIntent is what a swipe-away fires; its saved intent is handed straight to
        // onStartCommand, as the system would.
        Intent swipe = shadowOf(notification().deleteIntent).getSavedIntent();
        service.onStartCommand(swipe, 0, ++startId);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aLearnedWordDueForReviewPostsTheReminderThatOpensTheHub() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping the hub with no learned word due schedules nothing, which the empty alarm list
        // confirms.
        main.pause().stop();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        long now = System.currentTimeMillis() / 1000L;
        // Worked numbers: lastShown is now-600 and the offset is 3600, so the word is due at
        // now+3000 seconds. The alarm is set 30 seconds earlier, at (now+2970)*1000 ms of
        // wall-clock time.
        setStatus(WordStatus.LEARNED, now - 600, "cat");
        // Going through restart and stop again makes the hub re-evaluate, now that a learned word
        // is due.
        main.restart().resume().pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertEquals((now - 600 + 3600 - 30) * 1000L, alarm.triggerAtTime);

        // fireAlarm sends the alarm's pending intent, and idle runs what that posts, here the
        // reminder under id 1.
        alarms.fireAlarm(alarm);
        idle();
        Notification reminder = shadowOf(notificationManager()).getNotification(1);
        assertEquals("Time to review", shadowOf(reminder).getContentTitle().toString());
        assertEquals("Words you have learned are waiting for review.", shadowOf(reminder).getContentText().toString());
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Sending the content intent records an activity start on the app's shadow, which must be
        // MainActivity.
        reminder.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutRtcTheReminderAlarmCountsElapsedTime() {
        // Setting the remote flag to false switches the reminder from wall-clock RTC to
        // ELAPSED_REALTIME.
        EnglishWordsApp.getInstance().getAppComponent().getPreferences()
                .setRemoteConfig(Collections.singletonMap("android_notifications_use_rtc", "false"));
        long now = System.currentTimeMillis() / 1000L;
        setStatus(WordStatus.LEARNED, now - 600, "cat");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // The same due moment, now+2970 seconds in wall time, is converted to the elapsed-realtime
        // base: add SystemClock.elapsedRealtime and subtract the current wall milliseconds. For
        // example, this gives about elapsedRealtime+2,970,000 ms. The 1000 ms tolerance covers
        // truncating now to whole seconds and reading the clocks at different moments.
        long expected = SystemClock.elapsedRealtime() + (now + 3000 - 30) * 1000L - System.currentTimeMillis();
        assertTrue(Math.abs(alarm.triggerAtTime - expected) < 1000);
    }

    // ---- helpers ----

    /** Sets the words' status; a learned word comes due an hour after lastShown. */
    private void setStatus(WordStatus status, Long lastShown, String... texts) {
        WordDao dao = EnglishWordsApp.getInstance().getAppComponent().getDatabaseProvider().getWordDao();
        for (String text : texts) {
            // Expects exactly one seeded word with this text.
            Word word = dao.queryBuilder().where(WordDao.Properties.Word.eq(text)).unique();
            word.setStatus(status);
            word.setTsLastDisplayed(lastShown);
            word.setOffsetToNextDisplay(3600L);
            dao.update(word);
        }
    }

    /**
     * create() runs only onCreate, so every intent, including the first, is delivered explicitly
     * through onStartCommand, and the looper is then drained.
     */
    private void startService(Intent intent) {
        if (service == null) {
            service = Robolectric.buildService(BrowseFlashcardsService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, ++startId);
        idle();
    }

    private void clickPause() {
        // Clicking the button in the applied collapsed layout fires its pending intent, which the
        // shadow records as a started service. The test checks its action and forwards it, because
        // the service does not receive it by itself.
        shownView(false).findViewById(ViewIds.pauseButton).performClick();
        idle();
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals(BrowseFlashcardsService.createPauseIntent(app).getAction(), pause.getAction());
        service.onStartCommand(pause, 0, ++startId);
        idle();
    }

    /**
     * The progress max is amount-1 and the progress is the 0-based index, so three words show max
     * 2. The collapsed view joins word and transcription with " - ", for example "dog - dɒɡ".
     */
    private void assertShows(int index, int amount, String word, String transcription) {
        View big = shownView(true);
        assertEquals(word, text(big, ViewIds.notificationTitle));
        assertEquals(transcription, text(big, ViewIds.notificationSubtitle));
        ProgressBar progress = big.findViewById(ViewIds.notificationProgress);
        assertEquals(amount - 1, progress.getMax());
        assertEquals(index, progress.getProgress());
        assertEquals(word + " - " + transcription, text(shownView(false), ViewIds.notificationTitle));
    }

    private int buttonIcon() {
        ImageView button = shownView(true).findViewById(ViewIds.pauseButton);
        // The icon is identified by the drawable resource it was created from, for comparison with
        // DrawableIds.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private View shownView(boolean big) {
        Notification notification = notification();
        // RemoteViews.apply inflates the notification's layout into real views, so their text,
        // visibility and drawables can be read. Here big selects the expanded layout.
        return (big ? notification.bigContentView : notification.contentView).apply(app, new FrameLayout(app));
    }

    private Notification notification() {
        return shadowOf(notificationManager()).getNotification(2);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String spokenAfterInit() {
        // The latest instance is the one created most recently. onInit is called by hand because
        // the shadow never initialises it.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    private static void passSeconds(int seconds) {
        // Advances the main looper's clock by the given span and runs every task that comes due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
