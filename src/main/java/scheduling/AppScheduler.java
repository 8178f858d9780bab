package scheduling;

import billing.purchase.PurchaseManager;

import hirondelle.date4j.DateTime;

import io.reactivex.Single;

import java.util.TimeZone;

import kd.UserRepository;

import learning.WordProgress;

import ru.prideren.data.repository.DailyStatsRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.WordStatisticsRepository;
import ru.prideren.data.repository.WordRepository;

/**
 * Reads where today's learning stands each time the learning screen picks a word.
 */
public class AppScheduler {
    private final UserRepository userRepository;
    private final DailyStatsRepository dailyStatsRepository;
    private final WordStatisticsRepository statisticsRepository;
    private final WordRepository wordRepository;
    private final RemoteConfigRepository configRepository;
    private final PurchaseManager purchaseManager;

    public AppScheduler(UserRepository userRepository, DailyStatsRepository dailyStatsRepository, WordStatisticsRepository statisticsRepository,
                        WordRepository wordRepository, RemoteConfigRepository configRepository,
                        PurchaseManager purchaseManager) {
        this.userRepository = userRepository;
        this.dailyStatsRepository = dailyStatsRepository;
        this.statisticsRepository = statisticsRepository;
        this.wordRepository = wordRepository;
        this.configRepository = configRepository;
        this.purchaseManager = purchaseManager;
    }

    /**
     * Today's goal (kept in the day's row of the daily stats), the new words learned
     * today, the free limit of new words (none with the full version) and the seconds to the next
     * review of a learned word.
     */
    public Single<WordProgress> getTodayProgress() {
        DateTime today = DateTime.today(TimeZone.getDefault());
        return Single.zip(
                dailyStatsRepository.getTodayStatsAsync(userRepository.currentUser().getRegionId()),
                statisticsRepository.observePeriodStats(today, today.plusDays(1), WordStatisticsRepository.Period.DAY),
                wordRepository.getNextDisplayTimeAsync(),
                (day, stats, nextReview) -> {
                    int learned = stats.get(0).learned;
                    int freeLimit = configRepository.getFreeWords();
                    boolean free = !purchaseManager.isFeatureEnabled();
                    Long delay = nextReview.hasValue()
                            ? Math.max(0L, nextReview.get() - System.currentTimeMillis() / 1000L) : null;
                    return new WordProgress(day, learned, delay, freeLimit, free && learned >= freeLimit);
                });
    }
}
