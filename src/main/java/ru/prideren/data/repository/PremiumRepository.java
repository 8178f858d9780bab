/*
 * Fetches the premium plans for the device language and keeps only those whose id maps to a known
 * SubscriptionPlan. As a side effect, it stores one discount push message in Preferences. getPlans
 * chains unwrapPlans, PlansResult::getPlans, filterValidPlans and updatePushMessage, so a failure
 * at any step ends the Single with an error.
 */
package ru.prideren.data.repository;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.subscription.SubscriptionPlan;

import kd.Preferences;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.premium.PlansResult;
import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.api.premium.ServerPremiumPlan;

import io.reactivex.Single;

public class PremiumRepository {

    private final Context context;
    private final PremiumService premiumService;
    private final Preferences notificationPrefs;

    public PremiumRepository(Context context, PremiumService premiumService, Preferences notificationPrefs) {
        this.context = context;
        this.premiumService = premiumService;
        this.notificationPrefs = notificationPrefs;
    }

    /**
     * A failure flag or missing data both throw, using the server error when one is present.
     */
    private static PlansResult unwrapPlans(ServerResponse<PlansResult> result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            return result.getData();
        } else {
            String error = result.getError();
            throw new Exception(error == null ? "Server plans error" : error);
        }
    }

    private static List<ServerPremiumPlan> filterValidPlans(List<ServerPremiumPlan> plans) throws Exception {
        List<ServerPremiumPlan> newList = new ArrayList<>(plans.size());
        for (ServerPremiumPlan plan : plans) {
            // null is passed as the default, so an unknown id yields null and the plan is dropped.
            // Kept plans stay in server order.
            SubscriptionPlan parsedPlan = SubscriptionPlan.fromCode(plan.getId(), null);
            if (parsedPlan != null) {
                newList.add(plan);
            }
        }
        return newList;
    }

    // Keeps the push message of the plan with the highest strikethrough price
    private void updatePushMessage(List<ServerPremiumPlan> plans) throws Exception {
        ServerPremiumPlan selectedPlan = null;
        for (ServerPremiumPlan plan : plans) {
            // Plans with no strikethrough price or an empty message are skipped, and a tie keeps
            // the earlier plan. For prices 1990000 and 2990000 the second wins. A price that does
            // not parse as a number throws, which fails getPlans.
            if (plan.getTotalPriceStrikethroughMicros() != null && !TextUtils.isEmpty(plan.getDiscountPushMessage())) {
                if (selectedPlan == null ||
                        Double.parseDouble(plan.getTotalPriceStrikethroughMicros()) > Double.parseDouble(selectedPlan.getTotalPriceStrikethroughMicros()))
                    selectedPlan = plan;
            }
        }
        if (selectedPlan != null) {
            notificationPrefs.setDiscountPushMessage(selectedPlan.getDiscountPushMessage());
        } else {
            // Clears any earlier message when no plan qualifies.
            notificationPrefs.setDiscountPushMessage(null);
        }
    }

    public Single<List<ServerPremiumPlan>> getPlans() {
        String clientLanguage = context.getResources().getConfiguration().locale.getLanguage();
        return premiumService.getPlans("zh_en", clientLanguage)
                .map(PremiumRepository::unwrapPlans)
                .map(PlansResult::getPlans)
                .map(PremiumRepository::filterValidPlans)
                .doOnSuccess(this::updatePushMessage);
    }
}
