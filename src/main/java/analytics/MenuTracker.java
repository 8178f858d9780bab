package analytics;

import android.util.Log;

/**
 * The app's analytics: each event goes to the log.
 */
public class MenuTracker {

    public void trackCancelled() {
        Log.d("MenuTracker", "purchase_cancelled");
    }

    public void trackPurchaseError() {
        Log.d("MenuTracker", "purchase_error");
    }

    public void trackPaymentSuccess() {
        Log.d("MenuTracker", "payment_success");
    }

    public void trackPaymentError() {
        Log.d("MenuTracker", "payment_error");
    }

    public void trackPurchaseAttempt(long installTime, long wordsLearned) {
        Log.d("MenuTracker", "purchase_attempt " + installTime + " " + wordsLearned);
    }

    public void trackPurchaseSuccess(long installTime, long wordsLearned) {
        Log.d("MenuTracker", "purchase_success " + installTime + " " + wordsLearned);
    }

    public void trackOneTime() {
        Log.d("MenuTracker", "purchase_one_time");
    }

    public void trackOneTimeAllLangs() {
        Log.d("MenuTracker", "purchase_one_time_all_langs");
    }

    public void trackSubscription() {
        Log.d("MenuTracker", "purchase_subscription");
    }

    public void trackForever() {
        Log.d("MenuTracker", "purchase_forever");
    }

    public void trackProduct(String productId) {
        Log.d("MenuTracker", "purchase_product " + productId);
    }

    public void logPremiumFaqClick() {
        Log.d("MenuTracker", "premium_faq_click");
    }
}
