/*
 * Drives a word-quiz screen. Each answer action saves the current word's status, repeat count and
 * review interval, then reads today's progress and fetches the next word. createState turns that
 * word into a WordView state, which the attached view renders. loadState runs every load: it drops
 * calls while one is in flight, cancels any pending delayed load, and renders only states that
 * differ from lastState. currentWord holds the word of the last rendered Loaded state, and most
 * actions do nothing while it is null or paused is set. attachView must run first, since it sets
 * wordCount and firstWordPending and starts the subscriber that feeds pushed category lists to
 * addSelectedCategories.
 */
package ru.prideren.englishwords.word;

import android.app.Activity;
import android.util.Pair;

import common.Result;

import config.TranscriptionMode;
import ld.SelectionMode;

import nd.BuildFlags;
import res.StringIds;

import billing.purchase.PurchaseManager;

import hirondelle.date4j.DateTime;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.handler.scheduler.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import learning.WordProgress;
import app.categories.WordStatus;

import learning.LearningMode;
import bd.ProgressStatistics;
import bd.QuizWord;

import app.mvp.SubscriptionFragment;

import core.AppSettings;
import prefs.DateStorage;
import kd.Preferences;
import kd.UserRepository;

import app.dialog.RateAppFragment;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.data.repository.DailyStatsRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.TestDataGenerator;
import ru.prideren.data.repository.WordRepository;

import scheduling.AppScheduler;

import app.subscription.SubscriptionPlan;

import analytics.MenuTracker;

import dd.Category;

import util.ErrorHandler;
import util.FeedbackLauncher;
import util.ReviewLauncher;
import util.StoreLauncher;

/**
 * Generic over WordView, so getView() returns the screen that receives render, showProgress and
 * the other callbacks used below.
 */
public class WordPresenter extends SubscriptionFragment<WordView> {

    /**
     * Receives the category ids pushed by onWordLearned. attachView turns each push into its own
     * addSelectedCategories run through flatMapCompletable.
     */
    private final Subject<List<String>> updateCategories = BehaviorSubject.create();

    private final MenuTracker analytics;
    private final Preferences appPreferences;
    private final AppScheduler scheduler;
    private final UserRepository settings;
    private final CategoryRepository categoryRepository;
    private final WordRepository wordRepository;
    private final DailyStatsRepository dailyStatsRepository;
    private final ErrorHandler errorHandler;
    private final ModeResolver modeResolver;
    private final TestDataGenerator statisticsRepository;
    private final RemoteConfigRepository configRepository;
    private final DateStorage dateStorage;
    private final AppSettings sharedPrefs;
    private final PurchaseManager ratingManager;

    /**
     * Compared with each new state so that equal states are not rendered again; its class also
     * decides the newClass flag passed to render.
     */
    private volatile WordView.State lastState;
    /**
     * Set only in loadState: it holds the word of a Loaded state and is null for every other
     * state. It is also set to null after a successful deleteWord.
     */
    private volatile QuizWord currentWord;

    /**
     * The ticker started by scheduleDelayedLoad, kept so that cancelDelayed can stop it before
     * another load or schedule.
     */
    private Disposable disposable;
    private boolean paused;
    /**
     * True from the start of loadState until its chain ends in doFinally. While it is true, new
     * loads are dropped rather than queued, so a second tap during a save does nothing.
     */
    private boolean loading;
    /**
     * True when the learned count read in attachView was zero. onWordLearned uses it to show the
     * first-word message once and then clears it.
     */
    private boolean firstWordPending;
    //текущее значение счетчика слов
    private Integer wordCount = null;

    /**
     * Package-private and only stores its dependencies; WordPresenterFactory.newInstance calls it
     * from the same package.
     */
    WordPresenter(CategoryRepository categoryRepository,
                  WordRepository wordRepository,
                  ErrorHandler errorHandler,
                  UserRepository settings,
                  Preferences appPreferences,
                  MenuTracker analytics,
                  DateStorage dateStorage,
                  AppScheduler scheduler,
                  ModeResolver modeResolver,
                  DailyStatsRepository dailyStatsRepository,
                  TestDataGenerator statisticsRepository,
                  RemoteConfigRepository configRepository,
                  AppSettings sharedPrefs,
                  PurchaseManager ratingManager) {
        this.categoryRepository = categoryRepository;
        this.wordRepository = wordRepository;
        this.errorHandler = errorHandler;
        this.settings = settings;
        this.appPreferences = appPreferences;
        this.analytics = analytics;
        this.dateStorage = dateStorage;
        this.scheduler = scheduler;
        this.modeResolver = modeResolver;
        this.dailyStatsRepository = dailyStatsRepository;
        this.statisticsRepository = statisticsRepository;
        this.configRepository = configRepository;
        this.sharedPrefs = sharedPrefs;
        this.ratingManager = ratingManager;
    }

    @Override
    public void attachView(WordView view) {
        super.attachView(view);
        // Errors are swallowed here, which leaves wordCount null, and shouldAskFeedback then never
        // asks for a rating.
        addSubscription(wordRepository.getLearnedCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    firstWordPending = count.intValue() == 0;
                    wordCount = count;
                }, throwable -> {
                }));
        // An error from any addSelectedCategories run terminates this whole subscription, and
        // category lists pushed after that are not processed.
        addSubscription(updateCategories
                .flatMapCompletable(categories -> addSelectedCategories(categories))
                .subscribe(() -> {
                }, throwable -> {
                }));
    }

    /**
     * The single path to the view for every load: it subscribes on io, hands results to the main
     * thread, and records the state and current word before rendering.
     */
    private void loadState(LearningMode mode, Single<Pair<WordView.State, WordProgress>> source) {
        if (loading) {
            return;
        }
        loading = true;

        // Stops a ticker from an earlier Review or Smart state so that it cannot start its own
        // loadWord after this load has settled.
        cancelDelayed();
        addSubscription(source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> loading = false)
                .subscribe(pair -> {
                    WordView.State state = pair.first;
                    WordProgress progress = pair.second;

                    // currentWord is refreshed before the equality check, so even a state that is
                    // not re-rendered updates which word the actions apply to.
                    if (state instanceof WordView.Loaded) {
                        currentWord = ((WordView.Loaded) state).word;
                    } else {
                        currentWord = null;
                    }

                    // Equal states skip delay scheduling, finish tracking and rendering alike, so
                    // this depends on the equals method of WordView.State.
                    if (state.equals(lastState)) {
                        return;
                    }

                    // Review and Smart mean that no word is available now but one comes due after
                    // progress.getNextReviewDelay(), so a delayed reload is armed.
                    if (state instanceof WordView.Review || state instanceof WordView.Smart) {
                        scheduleDelayedLoad(mode, progress);
                    }

                    if (state instanceof WordView.SmartFinished
                            || state instanceof WordView.Smart
                            || state instanceof WordView.Finished) {
                        analytics.trackFinished();
                    }

                    // True on the first render or when the state type changes, for example from
                    // Loaded to Finished. It is false from Loaded to Loaded.
                    boolean newClass = lastState == null || lastState.getClass() != state.getClass();
                    WordView view = getView();
                    // lastState is updated before render, so a load that render starts compares
                    // against this state.
                    lastState = state;
                    view.render(state, newClass);
                }, throwable -> {
                    // lastState is left unchanged on failure, so a retry that produces the earlier
                    // state still renders.
                    errorHandler.handle(throwable);
                    getView().onError(throwable);
                }));
    }

    private Single<Pair<WordView.State, WordProgress>> loadWordFlow(LearningMode mode,
                                                                    WordProgress progress,
                                                                    Long previousWordId) {
        // The same progress travels with the state so that loadState can schedule a delayed reload
        // from its review delay.
        return fetchWord(mode, progress, previousWordId)
                .map(result -> Pair.create(createState(mode, progress, result.get()), progress));
    }

    private Single<Result<QuizWord>> fetchWord(LearningMode mode,
                                                            WordProgress progress,
                                                            Long previousWordId) {
        // SMART turns on all three mode flags, NEW_ONLY the first two and REVIEW_ONLY only the
        // third; any other mode leaves all three false. previousWordId is null for a fresh load
        // and is the just-saved word's id after an answer.
        return wordRepository.getWordForQuizAsync(null, previousWordId, progress,
                mode == LearningMode.SMART || mode == LearningMode.NEW_ONLY,
                mode == LearningMode.SMART || mode == LearningMode.NEW_ONLY,
                mode == LearningMode.SMART || mode == LearningMode.REVIEW_ONLY,
                settings.getTranscriptionMode() != TranscriptionMode.DISABLED,
                false);
    }

    /**
     * Adds to the saved selection every category in candidateIds that exists in the database and is not yet
     * selected. Each addition is tracked once. The selection is written back even when nothing
     * changed, and again on every emission of the database stream.
     */
    private Completable addSelectedCategories(List<String> candidateIds) {
        return categoryRepository.observeSelectedCategories()
                .map(dbCategories -> {
                    // The selection is read again on each run, so ids added by an earlier run
                    // count as selected and are not added twice.
                    List<String> selectedCategories = appPreferences.getSelectedCategories();
                    List<String> changedCategories = new ArrayList<>();
                    // Each candidate is checked against the list read above, not against this
                    // run's additions, so an id repeated in candidateIds is added and tracked once
                    // per occurrence.
                    for (String newCategory : candidateIds) {
                        boolean existInDb = false;
                        for (Category category : dbCategories) {
                            if (category.getId().equals(newCategory)) {
                                existInDb = true;
                                break;
                            }
                        }

                        boolean selected = false;
                        for (String selectedCategory : selectedCategories) {
                            if (selectedCategory.equals(newCategory)) {
                                selected = true;
                                break;
                            }
                        }

                        if (existInDb && !selected) {
                            changedCategories.add(newCategory);
                        }
                    }
                    //add new categories in preferences
                    List<String> resultCategory = new ArrayList<>(selectedCategories);
                    for (String changedCategory : changedCategories) {
                        analytics.trackCategoryAdded(changedCategory);
                        resultCategory.add(changedCategory);
                    }

                    //update category list in preferences
                    appPreferences.setSelectedCategories(resultCategory);
                    // The value only satisfies map; ignoreElement drops it, so the caller sees
                    // just completion or an error.
                    return Boolean.TRUE;
                })
                .ignoreElement()
                .subscribeOn(Schedulers.io());
    }

    // Review interval in seconds; null means the word needs no further review
    private static Long intervalFor(WordStatus status, int rightAnswers) {
        // A word still being learned is always due again after 30 s, whatever its count.
        if (status == WordStatus.NEW_IN_PROGRESS) {
            return 30L;
        }
        if (status == WordStatus.ALREADY_KNOWN || status == WordStatus.COMPLETELY_LEARNED) {
            return null;
        }
        // The interval grows with the count of right answers: 0 gives 1800 s, 1 gives 10800 s, 2
        // gives 86400 s, 3 gives 691200 s, 4 gives 1209600 s and 5 gives 5184000 s. Any other
        // count, including a negative one, gives null.
        switch (rightAnswers) {
            case 0:
                return 30L * 60;
            case 1:
                return 3L * 3600;
            case 2:
                return 24L * 3600;
            case 3:
                return 8L * 86400;
            case 4:
                return 14L * 86400;
            case 5:
                return 60L * 86400;
            default:
                return null;
        }
    }

    /**
     * Every check must pass, and the cheap local checks come before the remote config and
     * timestamp reads.
     */
    private boolean shouldAskFeedback(WordProgress progress, LearningMode mode) {
        if (BuildFlags.RATING_DISABLED) {
            return false;
        }
        if (mode != LearningMode.NEW_ONLY) {
            return false;
        }
        Integer wordCount = this.wordCount;
        // wordCount is null until the learned-count query in attachView emits.
        if (wordCount == null) {
            return false;
        }
        if (wordCount.intValue() < 5) {
            return false;
        }
        if (sharedPrefs.isRated()) {
            return false;
        }
        RemoteConfigRepository.RateAppStrategy rateConfig = configRepository.getRateAppStrategy();
        // Passes when the configured learned-word threshold is set and is at most wordCount, or
        // when the config asks on goal reached and today's goal is reached. A threshold of 10 with
        // wordCount 12 passes. A threshold below 5 acts as 5, because smaller counts have already
        // returned.
        if (!(rateConfig.getAskOnWordsLearnedCount() != null && rateConfig.getAskOnWordsLearnedCount().intValue() <= this.wordCount.intValue()
                || rateConfig.isAskOnGoalReached() && progress.isGoalReached())) {
            return false;
        }
        // Stored in epoch seconds, like now. Zero means no prompt has been shown yet.
        long lastPromptTime = sharedPrefs.getLastRatingPromptTime();
        long now = System.currentTimeMillis() / 1000L;
        // ask again no sooner than two days after the last prompt
        return lastPromptTime == 0L || now - lastPromptTime >= 172800L;
    }

    // Ticks the view every 5 seconds until the next review is due, then loads the next word
    private void scheduleDelayedLoad(LearningMode mode, WordProgress progress) {
        // Any earlier ticker is stopped first, so at most one ticker runs at a time.
        cancelDelayed();

        // Without a review delay, nothing is scheduled and the state stays as rendered.
        if (progress.getNextReviewDelay() == null) {
            return;
        }

        // The interval emits first after 5 s and then every 5 s, and the timer ends it 5 s after
        // the delay. A 30 s delay gives ticks at 5, 10, … s and completion at about 35 s. Both run
        // on the default computation scheduler of RxJava.
        long firstDelaySeconds = 5;
        TimeUnit unit = TimeUnit.SECONDS;
        // The ticker is stored in the field and also registered, so either cancelDelayed or
        // presenter teardown disposes it.
        addSubscription(disposable = Observable.interval(firstDelaySeconds, unit)
                .takeUntil(Observable.timer(progress.getNextReviewDelay() + firstDelaySeconds, unit))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    cancelDelayed();
                    loadWord(mode);
                })
                .subscribe(ignored -> getView().showLoading()));
    }

    private void cancelDelayed() {
        // Reading the field into a local makes the dispose and the reset apply to the same ticker.
        Disposable current = disposable;
        if (current != null) {
            current.dispose();
            disposable = null;
        }
    }

    /**
     * Returns true when no date is stored or the stored date is today, and stores today only in
     * that case. After a day change is seen, the old date stays stored, so later calls keep
     * returning false.
     */
    private boolean isStillSameDay() {
        DateTime current = DateTime.now(TimeZone.getDefault()).truncate(DateTime.Unit.DAY);
        DateTime lastDate = dateStorage.getLastDate();
        boolean changed = lastDate != null && !current.isSameDayAs(lastDate);
        //сохранение текущего значения в случае, если не день не изменился
        if (!changed) {
            dateStorage.setLastDate(current);
        }
        return !changed;
    }

    /**
     * Decides in a fixed order: rating prompt, finished NEW_ONLY goal, a loaded word, then the
     * no-word outcomes, and finally Study. It runs upstream of the observeOn(mainThread) in
     * loadState, so its blockingGet calls stay off the main thread.
     */
    private WordView.State createState(LearningMode mode,
                                       WordProgress progress,
                                       QuizWord word) {
        // The rating prompt replaces even a fetched word, which is dropped; onRateAnswer then
        // calls loadWord.
        if (shouldAskFeedback(progress, mode)) {
            return new WordView.Rating();
        }

        // This check comes before the word check, so a finished NEW_ONLY goal shows Finished even
        // when a word was fetched.
        if (mode == LearningMode.NEW_ONLY && progress.isFinished()) {
            boolean sameDay = isStillSameDay();
            return new WordView.Finished(progress, sameDay);
        }

        // Only NEW_ONLY and REVIEW_ONLY fill the progress counts; SMART and other modes pass
        // nulls.
        if (word != null) {
            Long learnedWordCount;
            Long maxWordCount;
            switch (mode) {
                case NEW_ONLY:
                    maxWordCount = progress.getGoal();
                    learnedWordCount = (long) progress.getLearnedCount();
                    break;
                case REVIEW_ONLY: {
                    // In review mode the bar counts the words repeated today against learned words
                    // plus those. Example: 40 learned and 10 repeated today gives 10 of 50.
                    ProgressStatistics wordCountStats = wordRepository.getProgressStatisticsAsync().blockingGet();
                    long repeatedTodayCount = statisticsRepository.observeRepeatedTodayCount(false).blockingGet().intValue();
                    // The base is selectedLearned in SELECTED selection mode and totalLearned
                    // otherwise.
                    maxWordCount = (settings.getSelectionMode() == SelectionMode.SELECTED
                            ? wordCountStats.selectedLearned : wordCountStats.totalLearned) + repeatedTodayCount;
                    learnedWordCount = repeatedTodayCount;
                    break;
                }
                default:
                    learnedWordCount = null;
                    maxWordCount = null;
                    break;
            }
            return new WordView.Loaded(word, progress.isGoalReached(), learnedWordCount, maxWordCount);
        }

        final Long interval = progress.getNextReviewDelay();
        switch (mode) {
            case NEW_ONLY:
                // NEW_ONLY without a word shows Free only when the free limit is reached;
                // otherwise it falls through to Study.
                if (progress.isFreeLimitReached()) {
                    return new WordView.Free(progress.getFreeLimit());
                }
                break;
            case REVIEW_ONLY:
                // REVIEW_ONLY with a pending review shows Review, which makes loadState arm a
                // delayed reload.
                if (interval != null) {
                    return new WordView.Review(progress);
                }
                break;
            case SMART:
                // A finished SMART session waits with Smart when a review is still due, or ends
                // with SmartFinished otherwise. Each of these calls isStillSameDay, which may
                // store today's date.
                if (progress.isFinished()) {
                    if (interval != null) {
                        return new WordView.Smart(progress, isStillSameDay());
                    }
                    return new WordView.SmartFinished(progress, isStillSameDay());
                }
                if (progress.isFreeLimitReached()) {
                    return new WordView.Free(progress.getFreeLimit());
                }
                break;
            default:
                break;
        }
        // The fallback for every remaining case, for example REVIEW_ONLY with neither a word nor a
        // pending review. ModeResolver picks the suggested mode and count from the current
        // statistics.
        ModeResolver.Result modeResult = modeResolver.resolve(wordRepository.getProgressStatisticsAsync().blockingGet(), mode);
        return new WordView.Study(modeResult.mode, modeResult.count);
    }

    private Completable updateProgress(QuizWord word, WordStatus status, int countRepeated, Long interval) {
        // Records the answer time in epoch seconds, alongside the word's positive categories.
        return wordRepository.updateWordProgressAsync(word.getWord(), word.getPositiveCategories(), status, countRepeated,
                System.currentTimeMillis() / 1000L, interval);
    }

    private Single<Pair<WordView.State, WordProgress>> saveAndLoadNext(LearningMode mode,
                                                                       QuizWord word,
                                                                       WordStatus status,
                                                                       int countRepeated,
                                                                       Long interval) {
        // Progress is saved before today's progress is read, so the next word is picked from the updated
        // data. The saved word's id is passed along as the previous word.
        return updateProgress(word, status, countRepeated, interval)
                .andThen(scheduler.getTodayProgress())
                .flatMap(progress -> loadWordFlow(mode, progress, word.getWord().getId()));
    }

    /**
     * A fresh load passes no previous word id. It is ignored while paused.
     */
    void loadWord(LearningMode mode) {
        if (paused) {
            return;
        }
        loadState(mode, scheduler.getTodayProgress().flatMap(progress -> loadWordFlow(mode, progress, null)));
    }

    void postponeWord(LearningMode mode) {
        // Keeps the word's status and repeat count and only pushes the next review one day out
        // (86400 s).
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            WordStatus statusEnum = currentWord.getWord().getStatusEnum();
            int countRepeated = currentWord.getWord().getCountRepeated();
            loadState(mode, saveAndLoadNext(mode, currentWord, statusEnum, countRepeated, 86400L));
        }
    }

    void onRateAnswer(LearningMode mode, Activity activity, RateAppFragment.RateAppAction answer) {
        // Stamped for every answer, so the two-day gap in shouldAskFeedback counts from now. LATER
        // leaves rated unset, so the prompt can return after that gap.
        sharedPrefs.setLastRatingPromptTime(System.currentTimeMillis() / 1000L);
        switch (answer) {
            case LATER:
                analytics.trackRateLater();
                loadWord(mode);
                break;
            case LIKE:
                analytics.trackRateLike();
                sharedPrefs.setRated(true);
                // With the system dialog, the next word loads only from the dialog callback.
                // Otherwise the store page opens and the next word loads at once.
                if (configRepository.getRateAppStrategy().isUseSystemDialog()) {
                    ReviewLauncher.launch(activity, () -> loadWord(mode));
                    break;
                }
                StoreLauncher.openAppPage(activity, activity.getPackageName(),
                        activity.getString(StringIds.app_gallery_app_id), null, null);
                loadWord(mode);
                break;
            case DONT_LIKE:
                analytics.trackRateDislike();
                sharedPrefs.setRated(true);
                FeedbackLauncher.open(activity);
                loadWord(mode);
                break;
            default:
                break;
        }
    }

    void deleteWord() {
        // Does not load a replacement itself. Clearing currentWord makes the word actions do
        // nothing until the view triggers the next load.
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            getView().showProgress(true);
            addSubscription(wordRepository.removeWordFromCategoriesAsync(currentWord.getWord().getId(), currentWord.getPositiveCategories())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> getView().showProgress(false))
                    .subscribe(() -> {
                        currentWord = null;
                        getView().onWordDeleted();
                    }, throwable -> getView().onError(throwable)));
        }
    }

    void resetWord() {
        // The returned word replaces the one inside currentWord. That is the same QuizWord object
        // the Loaded state in lastState holds, so lastState changes too.
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            getView().showProgress(true);
            addSubscription(wordRepository.markWordAsInProgressAsync(currentWord.getWord().getId(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> getView().showProgress(false))
                    .subscribe(word -> {
                        currentWord.setWord(word);
                        getView().onWordUpdated(currentWord);
                    }, throwable -> getView().onError(throwable)));
        }
    }

    /**
     * Only gates the actions and loadWord; it does not stop a running ticker.
     */
    void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Watches the shown word in the database. An equal copy changes nothing, a changed copy is
     * pushed to the view, and a missing word or an error (mapped to an empty result) loads the
     * next word.
     */
    void observeCurrentWord(LearningMode mode) {
        if (currentWord != null && currentWord.getWord() != null) {
            addSubscription(wordRepository.getWordByIdAsyncWithDelete(currentWord.getWord().getId(), true)
                    .map(Result::of)
                    .onErrorReturnItem(Result.empty())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.hasValue()) {
                            if (!result.get().equals(currentWord.getWord())) {
                                currentWord.setWord(result.get());
                                getView().onWordChanged(currentWord);
                            }
                        } else {
                            loadWord(mode);
                        }
                    }, throwable -> getView().onError(throwable)));
        }
    }

    /**
     * Nothing is observed when the feature is already enabled. Otherwise, any plan other than FREE
     * notifies the view, and errors are ignored.
     */
    void checkSubscription(Activity activity) {
        if (ratingManager.isFeatureEnabled()) {
            return;
        }
        addSubscription(ratingManager.observeState(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    if (pair.first != SubscriptionPlan.FREE) {
                        getView().onSubscriptionActive();
                    }
                }, throwable -> {
                }));
    }

    /**
     * The view is told of the word and category only after the link succeeds, and the spinner is
     * hidden on both success and error.
     */
    void addToCategory(String chosenCategoryId) {
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            getView().showProgress(true);
            addSubscription(wordRepository.linkWordToCategoryAsync(currentWord.getWord().getId(), chosenCategoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> getView().showProgress(false))
                    .subscribe(() -> getView().onWordAddedToCategory(currentWord.getWord(), chosenCategoryId),
                            throwable -> getView().onError(throwable)));
        }
    }

    void markOnboardingSeen() {
        // Guarded, so tracking happens only on the first call.
        if (!appPreferences.isOnboardingSeen()) {
            appPreferences.setOnboardingSeen(true);
            analytics.trackOnboardingSeen();
        }
    }

    /**
     * Moves the word into learning with count 0, which gives a 30 s interval.
     */
    void startLearning(LearningMode mode) {
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            WordStatus status = WordStatus.NEW_IN_PROGRESS;
            Long interval = intervalFor(status, 0);
            loadState(mode, saveAndLoadNext(mode, currentWord, status, 0, interval));
        }
    }

    /**
     * Lists the categories the word is not yet in, for the view to offer before addToCategory.
     */
    void loadCategories(QuizWord word) {
        addSubscription(categoryRepository.observeCategoriesNotIn(word.getPositiveCategories())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categories -> getView().showCategories(word, categories),
                        throwable -> getView().onError(throwable)));
    }

    /**
     * wordCount is raised locally so that shouldAskFeedback sees the new total without another
     * query; going from 4 to 5 reaches its minimum. The interval uses the current count, so a
     * count of 0 gives 1800 s.
     */
    void onWordLearned(LearningMode mode) {
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            if (firstWordPending) {
                getView().showFirstWordLearned();
                firstWordPending = false;
            }
            Integer wordCount = this.wordCount;
            if (wordCount != null) {
                this.wordCount = wordCount.intValue() + 1;
            }
            WordStatus status = WordStatus.LEARNED;
            int countRepeated = currentWord.getWord().getCountRepeated();
            Long interval = intervalFor(status, countRepeated);
            List<String> categories = new ArrayList<>();
            for (Category category : currentWord.getPositiveCategories()) {
                categories.add(category.getId());
            }
            // The word's category ids are pushed to addSelectedCategories, which adds any that are
            // unselected database categories to the selection.
            updateCategories.onNext(categories);
            loadState(mode, saveAndLoadNext(mode, currentWord, status, countRepeated, interval));
        }
    }

    void onDontKnow(LearningMode mode) {
        // Sets the word back to learning with its count kept, which always gives a 30 s interval.
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            WordStatus status = WordStatus.NEW_IN_PROGRESS;
            int countRepeated = currentWord.getWord().getCountRepeated();
            Long interval = intervalFor(status, countRepeated);
            loadState(mode, saveAndLoadNext(mode, currentWord, status, countRepeated, interval));
        }
    }

    public Word getCurrentWord() {
        // Null when the last rendered state had no word, or after a delete.
        return currentWord == null ? null : currentWord.getWord();
    }

    void onRemembered(LearningMode mode) {
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            // The count goes up before the interval is picked. Example: 2 becomes 3, which gives 8
            // days. Reaching 6 marks the word completely learned, with no further review.
            int countRepeated = currentWord.getWord().getCountRepeated() + 1;
            WordStatus status = countRepeated >= 6 ? WordStatus.COMPLETELY_LEARNED : WordStatus.LEARNED;
            Long interval = intervalFor(status, countRepeated);
            loadState(mode, saveAndLoadNext(mode, currentWord, status, countRepeated, interval));
        }
    }

    void onForgotten(LearningMode mode) {
        // The count is capped at 2 while the status stays LEARNED, but the interval is taken for
        // NEW_IN_PROGRESS, so it is always 30 s. A count of 5 is saved as 2, and a later
        // onRemembered raises it to 3, giving 8 days.
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            WordStatus status = WordStatus.LEARNED;
            int countRepeated = currentWord.getWord().getCountRepeated();
            if (countRepeated > 2) {
                countRepeated = 2;
            }
            Long interval = intervalFor(WordStatus.NEW_IN_PROGRESS, countRepeated);
            loadState(mode, saveAndLoadNext(mode, currentWord, status, countRepeated, interval));
        }
    }

    void changeDailyGoal(LearningMode mode, WordProgress progress, int goal) {
        // Not gated by paused. The new goal is written for the progress's day, and the returned
        // value replaces the goal in a copy of progress before the first word loads without a
        // previous id.
        loadState(mode, dailyStatsRepository.setTodayValuesAsync(progress.getDay().getReg(), (long) goal)
                .map(result -> progress.withGoal(result))
                .flatMap(newProgress -> loadWordFlow(mode, newProgress, null)));
    }

    boolean isLoading() {
        return loading;
    }

    boolean isPaused() {
        return paused;
    }

    void onAlreadyKnown(LearningMode mode) {
        // An already known word gets a null interval, so it is saved with no further review.
        if (!paused && currentWord != null && currentWord.getWord() != null) {
            WordStatus status = WordStatus.ALREADY_KNOWN;
            Long interval = intervalFor(status, 0);
            loadState(mode, saveAndLoadNext(mode, currentWord, status, 0, interval));
        }
    }
}
