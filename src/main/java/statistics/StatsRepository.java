package statistics;

import app.categories.PremiumStatus;
import app.subscription.SubscriptionPlan;

import billing.purchase.PurchaseManager;

import io.reactivex.Single;

import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.TestDataGenerator;

/**
 * The premium status the statistics screen shows: the plan PurchaseManager holds, and for a free
 * user whether the words learned today have reached the free words of a day.
 */
public class StatsRepository {
    private final PurchaseManager purchaseManager;
    private final RemoteConfigRepository remoteConfig;
    private final TestDataGenerator statistics;

    public StatsRepository(PurchaseManager purchaseManager, RemoteConfigRepository remoteConfig, TestDataGenerator statistics) {
        this.purchaseManager = purchaseManager;
        this.remoteConfig = remoteConfig;
        this.statistics = statistics;
    }

    public Single<PremiumStatus> getPremiumStatus() {
        return statistics.observeLearnedTodayCount().map(learnedToday -> {
            SubscriptionPlan plan = purchaseManager.currentState();
            return new PremiumStatus(plan, plan == SubscriptionPlan.FREE && learnedToday >= remoteConfig.getFreeWords());
        });
    }
}
