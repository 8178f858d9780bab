package analytics;

import android.util.Log;

import events.WordEventParams;

/**
 * Records what the user does in the app, as analytics events written to the log.
 */
public class MenuTracker {

    public void trackCategoryOpened(boolean custom) {
        Log.i("MenuTracker", "category_opened custom=" + custom);
    }

    public void trackClearCategory(boolean custom) {
        Log.i("MenuTracker", "category_cleared custom=" + custom);
    }

    public void trackDeleteCategory(boolean custom) {
        Log.i("MenuTracker", "category_deleted custom=" + custom);
    }

    public void trackResetCategoryProgress(boolean custom) {
        Log.i("MenuTracker", "category_progress_reset custom=" + custom);
    }

    public void trackResetWord(WordEventParams params) {
        Log.i("MenuTracker", "word_reset " + params);
    }

    public void trackRemoveWord(WordEventParams params) {
        Log.i("MenuTracker", "word_removed " + params);
    }

    public void trackEditWord(WordEventParams params) {
        Log.i("MenuTracker", "word_edit " + params);
    }

    public void trackReportMistake(WordEventParams params) {
        Log.i("MenuTracker", "word_report_mistake " + params);
    }

    public void trackCopyWord(WordEventParams params) {
        Log.i("MenuTracker", "word_copied " + params);
    }

    public void trackLearnWordWithAnalytics() {
        Log.i("MenuTracker", "word_learn_started");
    }

    public void trackAddWordClick() {
        Log.i("MenuTracker", "add_word_clicked");
    }

    public void trackFinished() {
        Log.i("MenuTracker", "learning_finished");
    }

    public void trackCategoryAdded(String categoryId) {
        Log.i("MenuTracker", "category_added " + categoryId);
    }

    public void trackRateLater() {
        Log.i("MenuTracker", "rate_later");
    }

    public void trackRateLike() {
        Log.i("MenuTracker", "rate_like");
    }

    public void trackRateDislike() {
        Log.i("MenuTracker", "rate_dislike");
    }

    public void trackOnboardingSeen() {
        Log.i("MenuTracker", "onboarding_seen");
    }

    public void trackCancelled() {
        Log.i("MenuTracker", "purchase_cancelled");
    }

    public void trackPurchaseError() {
        Log.i("MenuTracker", "purchase_error");
    }

    public void trackPaymentSuccess() {
        Log.i("MenuTracker", "payment_success");
    }

    public void trackPaymentError() {
        Log.i("MenuTracker", "payment_error");
    }

    public void trackPurchaseAttempt(long installTime, long wordsLearned) {
        Log.i("MenuTracker", "purchase_attempt " + installTime + " " + wordsLearned);
    }

    public void trackPurchaseSuccess(long installTime, long wordsLearned) {
        Log.i("MenuTracker", "purchase_success " + installTime + " " + wordsLearned);
    }

    public void trackOneTime() {
        Log.i("MenuTracker", "purchase_one_time");
    }

    public void trackOneTimeAllLangs() {
        Log.i("MenuTracker", "purchase_one_time_all_langs");
    }

    public void trackSubscription() {
        Log.i("MenuTracker", "purchase_subscription");
    }

    public void trackForever() {
        Log.i("MenuTracker", "purchase_forever");
    }

    public void trackProduct(String productId) {
        Log.i("MenuTracker", "purchase_product " + productId);
    }

    public void logPremiumFaqClick() {
        Log.i("MenuTracker", "premium_faq_click");
    }
}
