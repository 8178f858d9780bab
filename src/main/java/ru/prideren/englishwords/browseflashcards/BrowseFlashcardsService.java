/*
 * Runs a timed slideshow of words without a screen. It loads the words of the given statuses, then
 * shows one word every WORD_DURATION_MS: it speaks the word and replaces a notification. Start,
 * pause and swipe intents all come through onStartCommand and are told apart by their action. All
 * playback state is read and changed on the main thread, through a main-looper Handler and
 * main-thread observers. The nextWord runnable is the single scheduled step, so cancelling it
 * stops the clock.
 */
package ru.prideren.englishwords.browseflashcards;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.categories.WordStatus;
import app.handler.scheduler.AndroidSchedulers;

import bd.QuizWord;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import res.StringIds;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.repository.WordRepository;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.NotificationHelper;
import ru.prideren.englishwords.main.MainActivity;

import util.Pronouncer;

/**
 * Hands-free browsing: goes through the words of the chosen statuses, speaks each one and shows it
 * in a notification. The notification's button pauses and plays; swiping it away stops the service.
 */
public class BrowseFlashcardsService extends Service {
    /**
     * The state is sent to the notification builder. FINISHED is also the starting value, so a
     * pause before any words load stops the service.
     */
    public enum PlaybackState {
        PLAYING,
        PAUSED,
        FINISHED
    }

    private static final String ACTION_PAUSE = "pause";
    private static final String ACTION_SWIPE = "swipe";
    private static final String EXTRA_STATUSES = "statuses";
    /** How long a word is shown before the next one. */
    static final long WORD_DURATION_MS = 4000;

    /**
     * Bound to the main looper, so scheduled steps run on the same thread as the load callback and
     * the intent handling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks can cancel exactly the pending step.
     */
    private final Runnable nextWord = this::showNextWord;
    private NotificationHelper notificationHelper;
    private Pronouncer pronouncer;
    private Disposable loading;
    private List<Word> words = Collections.emptyList();
    /**
     * Position in words; the notification shows it against the total.
     */
    private int index;
    private PlaybackState state = PlaybackState.FINISHED;

    public static Intent createIntent(Context context, List<WordStatus> statuses) {
        // Copied into an ArrayList so the extra is serializable whatever list type the caller
        // passed.
        return new Intent(context, BrowseFlashcardsService.class)
                .putExtra(EXTRA_STATUSES, new ArrayList<>(statuses));
    }

    public static Intent createPauseIntent(Context context) {
        return new Intent(context, BrowseFlashcardsService.class).setAction(ACTION_PAUSE);
    }

    public static Intent createSwipeIntent(Context context) {
        return new Intent(context, BrowseFlashcardsService.class).setAction(ACTION_SWIPE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
        pronouncer = EnglishWordsApp.getInstance().getAppComponent().getPronouncer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any intent without the swipe or pause action counts as a start request carrying
        // statuses.
        if (ACTION_SWIPE.equals(intent.getAction())) {
            stopSelf();
        } else if (ACTION_PAUSE.equals(intent.getAction())) {
            togglePause();
        } else {
            load((List<WordStatus>) intent.getSerializableExtra(EXTRA_STATUSES));
        }
        // START_NOT_STICKY: a killed service is not recreated by the system, so playback does not
        // resume on its own.
        return START_NOT_STICKY;
    }

    /**
     * A new start replaces any running slideshow: the pending step and the earlier load are
     * cancelled first. A failed load stops the service.
     */
    private void load(List<WordStatus> statuses) {
        handler.removeCallbacks(nextWord);
        if (loading != null) {
            loading.dispose();
        }
        loading = EnglishWordsApp.getInstance().getAppComponent().getWordRepository()
                .loadWordsWithCategoriesAsync(true, true, null, statuses, Collections.emptyList(), false,
                        WordRepository.WordOrder.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::start, error -> stopSelf());
    }

    private void start(List<QuizWord> loaded) {
        // Only the Word of each loaded QuizWord is kept.
        words = new ArrayList<>(loaded.size());
        for (QuizWord quizWord : loaded) {
            words.add(quizWord.word);
        }
        index = 0;
        // With nothing to show, the user is told so and the service stops before words.get is ever
        // reached.
        if (words.isEmpty()) {
            Toast.makeText(this, StringIds.browse_words_none, Toast.LENGTH_LONG).show();
            stopSelf();
            return;
        }
        state = PlaybackState.PLAYING;
        showWord();
    }

    private void showWord() {
        Word word = words.get(index);
        pronouncer.pronounce(word.getWord(), word.getId(), true, true);
        postNotification();
        // Each word schedules the next. For example, 10 words show at 0, 4, up to 36 seconds, and
        // the run finishes at 40 seconds.
        handler.postDelayed(nextWord, WORD_DURATION_MS);
    }

    private void showNextWord() {
        // After the last word, one more FINISHED notification is posted before the service stops.
        if (index + 1 < words.size()) {
            index++;
            showWord();
        } else {
            state = PlaybackState.FINISHED;
            postNotification();
            stopSelf();
        }
    }

    /** A fresh service (its process was gone) has nothing to pause, so it stops. */
    private void togglePause() {
        if (state == PlaybackState.PLAYING) {
            state = PlaybackState.PAUSED;
            handler.removeCallbacks(nextWord);
            pronouncer.stop();
            postNotification();
        } else if (state == PlaybackState.PAUSED) {
            state = PlaybackState.PLAYING;
            showWord();
        } else {
            stopSelf();
        }
    }

    private void postNotification() {
        Word word = words.get(index);
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent mainIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), flags);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(
                NotificationHelper.NotificationId.HANDS_FREE.id,
                notificationHelper.buildNotification(index, words.size(), word.getWord(),
                        word.getTranscription(), state, mainIntent));
    }

    /**
     * Cancels the timer and the load, and silences speech, so nothing runs after the service is
     * gone.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(nextWord);
        if (loading != null) {
            loading.dispose();
        }
        pronouncer.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
