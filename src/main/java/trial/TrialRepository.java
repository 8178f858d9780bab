package trial;

import java.util.List;

import app.subscription.SubscriptionPlan;

import io.reactivex.Single;

import products.TrialEligibility;

import ru.prideren.data.api.premium.ServerPremiumPlan;
import ru.prideren.data.repository.PremiumRepository;

/**
 * Tells whether the account may still take the free trial: the app's server lists the trial among
 * its plans only for an account that may take it.
 */
public class TrialRepository {
    private final PremiumRepository premiumRepository;

    public TrialRepository(PremiumRepository premiumRepository) {
        this.premiumRepository = premiumRepository;
    }

    public Single<TrialEligibility> getEligibility() {
        return premiumRepository.getPlans().map(TrialRepository::hasTrial);
    }

    private static TrialEligibility hasTrial(List<ServerPremiumPlan> plans) {
        for (ServerPremiumPlan plan : plans) {
            if (plan.getId() == SubscriptionPlan.FREE_TRIAL.getCode()) {
                return new TrialEligibility(true);
            }
        }
        return new TrialEligibility(false);
    }
}
