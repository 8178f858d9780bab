/*
 * Drives the premium statistics screen. loadAll seeds the stored stats date and starts the
 * streaks, week-stats and premium-status loads. attachView merges these into snapshots for
 * showPremiumData, and merges premium status with the progress that startTimer polls into
 * showSubscription. The other entry points run a single repository query on the io scheduler and
 * deliver the result on the main thread: discount lookup, date-range stats, languages, stats-date
 * update and user properties. Every subscription is registered through addSubscription.
 */
package app.premium;

import billing.purchase.ProductOffer;
import billing.purchase.PurchaseManager;

import android.app.Activity;
import android.util.Pair;

import bd.ProgressStatistics;

import app.handler.scheduler.AndroidSchedulers;
import app.mvp.SubscriptionFragment;

import statistics.StatsRepository;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.UserRepository;

import ru.prideren.data.api.premium.ServerPremiumPlan;
import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.data.repository.DailyStatsRepository;
import ru.prideren.data.repository.PremiumRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.WordStatisticsRepository;
import ru.prideren.data.repository.WordStatisticsQueries;
import ru.prideren.data.repository.TestDataGenerator;
import ru.prideren.data.repository.WordRepository;

import stats.DayStats;
import stats.LearningStreaks;
import stats.StatsOverview;

import analytics.MenuTracker;

import util.PremiumSnapshot;
import common.Result;

import app.categories.StatsFilter;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.categories.PremiumStatus;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import hirondelle.date4j.DateTime;

/**
 * Presenter for the statistics screen; loaders feed five subjects, and attachView combines them into
 * the two streams the view renders.
 */
public class PremiumPresenter extends SubscriptionFragment<PremiumView> {

    private final WordStatisticsRepository learningStatsRepository;
    private final DailyStatsRepository dailyStatsRepository;
    private final StatsRepository statsRepository;
    private final UserRepository userRepository;
    private final TestDataGenerator testDataGenerator;
    private final CategoryRepository categoryRepository;
    private final WordRepository progressRepository;
    private final PurchaseManager purchaseManager;
    private final RemoteConfigRepository remoteConfigRepository;
    private final PremiumRepository premiumRepository;

    /**
     * The Behavior subjects replay their latest value, so the combineLatest streams in attachView
     * and the firstOrError in loadDiscount still see values that were pushed before they
     * subscribed.
     */
    private final BehaviorSubject<PremiumStatus> premiumStatusSubject = BehaviorSubject.create();
    private final BehaviorSubject<ProgressStatistics> progressSubject = BehaviorSubject.create();
    private final BehaviorSubject<List<DayStats>> weekStatsSubject = BehaviorSubject.create();
    private final BehaviorSubject<LearningStreaks> streaksSubject = BehaviorSubject.create();
    /**
     * Holds a Result rather than a bare Long; onSnapshotLoaded unwraps it with get().
     */
    private final BehaviorSubject<Result<Long>> statsDateSubject = BehaviorSubject.create();
    /**
     * Non-null only while the polling timer runs; stopTimer disposes it and sets it back to null.
     */
    private Disposable timerDisposable;

    PremiumPresenter(
            WordStatisticsRepository learningStatsRepository,
            DailyStatsRepository dailyStatsRepository,
            StatsRepository statsRepository,
            UserRepository userRepository,
            TestDataGenerator testDataGenerator,
            CategoryRepository categoryRepository,
            WordRepository progressRepository,
            PurchaseManager purchaseManager,
            RemoteConfigRepository remoteConfigRepository,
            PremiumRepository premiumRepository
    ) {
        this.learningStatsRepository = learningStatsRepository;
        this.dailyStatsRepository = dailyStatsRepository;
        this.statsRepository = statsRepository;
        this.userRepository = userRepository;
        this.testDataGenerator = testDataGenerator;
        this.categoryRepository = categoryRepository;
        this.progressRepository = progressRepository;
        this.purchaseManager = purchaseManager;
        this.remoteConfigRepository = remoteConfigRepository;
        this.premiumRepository = premiumRepository;
    }

    /**
     * Errors are dropped, so a failed store query simply shows no discount.
     */
    private void loadStoreOffers(Activity activity) {
        addSubscription(purchaseManager.observeItems(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::calcLocalDiscount, PremiumPresenter::ignoreLocalError)
        );
    }

    /**
     * Errors are dropped here too; without plans the view never gets showDiscount.
     */
    private void loadServerPlans() {
        addSubscription(premiumRepository.getPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::calcServerDiscount, PremiumPresenter::ignoreServerError)
        );
    }

    /**
     * Both queries use the same range; onRangeStatsLoaded gets the day stats as pair.first and the
     * overview as pair.second.
     */
    private void loadRangeStats(DateTime from, DateTime to, WordStatisticsRepository.Period period) {
        // zip waits until both Singles succeed and pairs their results; if either one fails, no
        // pair is produced.
        addSubscription(Single
                .zip(learningStatsRepository.observePeriodStats(from, to, period), learningStatsRepository.observeOverview(from, to), Pair::create)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> onRangeStatsLoaded(period, pair))
        );
    }

    /**
     * Called once every combined subject has a value, and again each time any of them changes; the
     * date shown is whatever statsDateSubject held last.
     */
    private void onSnapshotLoaded(PremiumSnapshot premiumSnapshot) throws Exception {
        PremiumStatus premiumStatus = premiumSnapshot.getPremiumStatus();
        List<DayStats> dayStats = premiumSnapshot.getDayStats();
        LearningStreaks learningStreaks = premiumSnapshot.getStreaks();
        Result<Long> storedStatsDate = premiumSnapshot.getStatsDate();
        Long currentTime = storedStatsDate.get();

        getView().showPremiumData(currentTime, premiumStatus, learningStreaks, dayStats);
    }

    private void onSnapshotError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    /**
     * Runs again whenever the premium status changes or a timer tick brings new progress.
     */
    private void onPremiumStatusLoaded(Pair<PremiumStatus, ProgressStatistics> pair) {
        PremiumStatus premiumStatus = pair.first;
        ProgressStatistics progress = pair.second;

        getView().showSubscription(premiumStatus, progress);
    }

    private void onProgressError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    /**
     * A reached limit sends the user to server plans; otherwise the store offers are checked.
     */
    private void onLimitStatusLoaded(Activity activity, PremiumStatus premiumStatus) throws Exception {
        if (premiumStatus.isLimitReached()) {
            loadServerPlans();
        } else {
            loadStoreOffers(activity);
        }
    }

    private static void ignoreStatusError(Throwable ignored) throws Exception {
    }

    /**
     * Worked example: discount text 1000 and price 750 give (1000 - 750) / 1000 = 0.25, so
     * showDiscount(25.0). Offers without discount text are skipped, and because maxDiscount starts
     * at 0 a markup never counts. A value that Long.parseLong cannot read throws, and the
     * subscriber then ends through ignoreLocalError.
     */
    private void calcLocalDiscount(List<ProductOffer> productOffers) throws Exception {
        double maxDiscount = 0;

        for (ProductOffer productOffer : productOffers) {
            if (productOffer.getDiscountText() == null) {
                continue;
            }
            long amountStrikethrough = Long.parseLong(productOffer.getDiscountText());
            long amount = Long.parseLong(productOffer.getPrice());

            double discount = (double) (amountStrikethrough - amount) / amountStrikethrough;
            if (discount > maxDiscount) {
                maxDiscount = discount;
            }
        }

        // The ratio must be strictly above 0.01, so a discount of exactly 1% or less is not shown.
        if (maxDiscount > 0.01) {
            getView().showDiscount(maxDiscount * 100);
        }
    }

    private static void ignoreLocalError(Throwable ignored) throws Exception {
    }

    /**
     * Uses the same formula as calcLocalDiscount, applied to the micros strings; plans without a
     * strikethrough price are skipped.
     */
    private void calcServerDiscount(List<ServerPremiumPlan> serverPremiumPlans) throws Exception {
        double maxDiscount = 0;

        for (ServerPremiumPlan plan : serverPremiumPlans) {
            if (plan.getTotalPriceStrikethroughMicros() == null) {
                continue;
            }
            long amountStrikethrough = Long.parseLong(plan.getTotalPriceStrikethroughMicros());
            long amount = Long.parseLong(plan.getTotalPriceMicros());

            double discount = (double) (amountStrikethrough - amount) / amountStrikethrough;
            if (discount > maxDiscount) {
                maxDiscount = discount;
            }
        }

        if (maxDiscount > 0.01) {
            getView().showDiscount(maxDiscount * 100);
        }
    }

    private static void ignoreServerError(Throwable ignored) throws Exception {
    }

    /**
     * The first year of the log goes in the constructor slot that loadThisYear fills from
     * now.getYear(), so the range starts from that year instead.
     */
    private void onFirstYearLoaded(Integer firstYear) throws Exception {
        DateTime now = WordStatisticsQueries.tomorrow();
        // Groups by MONTH from January 1 of the first logged year up to the same end date the
        // other ranges use.
        loadRangeStats(new DateTime(firstYear, 1, 1, 0, 0, 0, 0), now, WordStatisticsRepository.Period.MONTH);
    }

    private static void ignoreFirstYearError(Throwable ignored) throws Exception {
    }

    private void showLanguages(List<StatsFilter> usedLanguages) throws Exception {
        getView().showLanguages(usedLanguages);
    }

    private void onLanguagesError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    private void onRangeStatsLoaded(WordStatisticsRepository.Period period, Pair<List<DayStats>, StatsOverview> pair) {
        StatsOverview statsOverview = pair.second;
        List<DayStats> dayStats = pair.first;
        getView().showRangeStats(statsOverview, dayStats, period);
    }

    /**
     * The date is saved to the user repository before it is pushed, so the snapshot stream
     * re-emits with a value that is already persisted.
     */
    private void onStatsUpdated(Long currentTime, LearningStreaks learningStreaks) throws Exception {
        userRepository.setStatsDate(currentTime);
        statsDateSubject.onNext(Result.of(currentTime));
    }

    private void onStatsError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    private void onWeekStatsError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    private static void ignorePremiumStatusError(Throwable ignored) throws Exception {
    }

    private void onStreaksError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    /**
     * The tick value is ignored; every tick issues a fresh getProgressStatistics request.
     */
    private SingleSource<ProgressStatistics> fetchProgress(Long ignored) throws Exception {
        // Moves each request off the interval's timer thread onto the io scheduler.
        return progressRepository.getProgressStatisticsAsync().subscribeOn(Schedulers.io());
    }

    private void onTimerError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    private static void applyUserProperties(MenuTracker menuTracker, Map<String, String> properties) throws Exception {
        // Each entry becomes one user property in order of the map's iteration; an empty map sets
        // nothing.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            menuTracker.setUserProperty(entry.getKey(), entry.getValue());
        }
    }

    private static void ignoreUserPropertiesError(Throwable ignored) throws Exception {
    }

    /**
     * On error the subject gets no value, and the snapshot stream stays silent until a later load
     * succeeds.
     */
    private void loadWeekStats() {
        addSubscription(learningStatsRepository.observeWeekStats()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weekStatsSubject::onNext, this::onWeekStatsError)
        );
    }

    /**
     * Errors are dropped, which leaves premiumStatusSubject empty; both combined streams and the
     * WHEN_LIMIT_REACHED path of loadDiscount then wait.
     */
    private void loadPremiumStatus() {
        addSubscription(statsRepository.getPremiumStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(premiumStatusSubject::onNext, PremiumPresenter::ignorePremiumStatusError)
        );
    }

    private void loadStreaks() {
        addSubscription(learningStatsRepository.observeLearningStreaks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(streaksSubject::onNext, this::onStreaksError)
        );
    }

    @Override
    public void attachView(PremiumView view) {
        super.attachView(view);

        // Built from all four data subjects; loadAll seeds statsDateSubject and starts the loads
        // that feed the other three.
        Observable<PremiumSnapshot> premiumSnapshots = Observable.combineLatest(premiumStatusSubject, weekStatsSubject, streaksSubject, statsDateSubject, PremiumSnapshot::new);

        // combineLatest emits nothing until each of the four subjects holds a value, then re-emits
        // whenever any one of them changes.
        addSubscription(premiumSnapshots
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSnapshotLoaded, this::onSnapshotError)
        );

        // Shares premiumStatusSubject with the snapshot stream; in this class, progressSubject is fed only
        // by the timer in startTimer.
        Observable<Pair<PremiumStatus, ProgressStatistics>> statusWithProgress = Observable.combineLatest(premiumStatusSubject, progressSubject, Pair::create);

        addSubscription(statusWithProgress.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPremiumStatusLoaded, this::onProgressError)
        );
    }

    public void loadDiscount(Activity context) {
        // WHEN_LIMIT_REACHED waits on the premium status from premiumStatusSubject; ALWAYS and
        // ALWAYS_EXCEPT_ONBOARDING load server plans at once; any other value uses the store
        // offers.
        if (remoteConfigRepository.getServerPurchasesVisibility() == RemoteConfigRepository.ServerPurchasesVisibility.WHEN_LIMIT_REACHED) {
            // firstOrError takes the current status if there is one, or else waits for the first;
            // the class never completes the subject, so this does not fail with no element.
            addSubscription(premiumStatusSubject.firstOrError().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(status -> onLimitStatusLoaded(context, status), PremiumPresenter::ignoreStatusError)
            );
        } else if (remoteConfigRepository.getServerPurchasesVisibility() == RemoteConfigRepository.ServerPurchasesVisibility.ALWAYS
                || remoteConfigRepository.getServerPurchasesVisibility() == RemoteConfigRepository.ServerPurchasesVisibility.ALWAYS_EXCEPT_ONBOARDING) {
            loadServerPlans();
        } else {
            loadStoreOffers(context);
        }
    }

    /**
     * Ranges end at WordStatisticsQueries.tomorrow(); the 30- and 7-day ranges are grouped by DAY, the
     * 90-day range by WEEK.
     */
    void loadThirtyDays() {
        DateTime now = WordStatisticsQueries.tomorrow();
        // The start date is the end date minus 30 days, for example ending on the 31st gives a
        // range starting on the 1st.
        loadRangeStats(now.minusDays(30), now, WordStatisticsRepository.Period.DAY);
    }

    void loadSevenDays() {
        DateTime now = WordStatisticsQueries.tomorrow();
        loadRangeStats(now.minusDays(7), now, WordStatisticsRepository.Period.DAY);
    }

    void loadNinetyDays() {
        DateTime now = WordStatisticsQueries.tomorrow();
        // Covers 90 days grouped by WEEK, so each DayStats entry stands for one week rather than
        // one day.
        loadRangeStats(now.minusDays(90), now, WordStatisticsRepository.Period.WEEK);
    }

    void loadSinceFirstYear() {
        // Errors are dropped, so the view keeps its previous range when the earliest year cannot
        // be read.
        addSubscription(testDataGenerator.observeEarliestYear()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirstYearLoaded, PremiumPresenter::ignoreFirstYearError)
        );
    }

    void loadThisYear() {
        DateTime now = WordStatisticsQueries.tomorrow();
        // Starts on January 1 of the end date's year, so the range covers that year up to the end
        // date.
        loadRangeStats(new DateTime(now.getYear(), 1, 1, 0, 0, 0, 0), now, WordStatisticsRepository.Period.MONTH);
    }

    void loadLanguages() {
        // The used fields are shown as the language list; an error goes to the view's onError.
        addSubscription(categoryRepository.observeUsedFields()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLanguages, this::onLanguagesError)
        );
    }

    void updateStatsDate(Long statsDate) {
        // Recalculates with statsDate as both arguments, then reads the streaks; the date is
        // stored and pushed into statsDateSubject only on success.
        addSubscription(dailyStatsRepository.setTodayValuesAsync(statsDate, statsDate).ignoreElement()
                .andThen(learningStatsRepository.observeLearningStreaks())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(learningStreaks -> onStatsUpdated(statsDate, learningStreaks), this::onStatsError)
        );
    }

    // Refreshes the subscription info every 10 seconds.
    public void startTimer() {
        // Stopping first keeps repeated calls from leaving two intervals feeding progressSubject.
        stopTimer();

        // Initial delay 0 makes the first fetch start at once; switchMapSingle drops an unfinished
        // fetch when the next tick comes, and any error ends the interval until startTimer is
        // called again.
        addSubscription(timerDisposable = Observable
                .interval(0, 10, TimeUnit.SECONDS)
                .switchMapSingle(this::fetchProgress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubject::onNext, this::onTimerError)
        );
    }

    public void stopTimer() {
        // Does nothing when no timer is running, so it can be called repeatedly.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    void loadUserProperties(MenuTracker menuTracker) {
        // Errors are dropped and no properties are set.
        addSubscription(userRepository.getUserProperties()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(properties -> applyUserProperties(menuTracker, properties), PremiumPresenter::ignoreUserPropertiesError)
        );
    }

    void loadAll() {
        // The stored date is read on the calling thread so the fourth snapshot source has a value
        // before the three async loads start.
        statsDateSubject.onNext(Result.of(userRepository.getStatsDate()));

        loadStreaks();
        loadWeekStats();
        loadPremiumStatus();
    }
}
