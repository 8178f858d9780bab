/*
 * Runs a premium paywall: it decides whether to offer server-side plans or store billing products,
 * builds the list the view shows (optionally with a rewarded-ad entry), and sends the user's
 * choice down the matching payment path. setupPaywall pushes a true/false eligibility flag into
 * eligibilitySubject, and refreshPremiumStatus waits for the first decided value, then loads
 * server plans through loadPlans or store products through loadPremiumState. selectedPlan and
 * plans are shared by onPlanSelected, onPurchaseClicked, onPlanListLoaded and the checkout
 * methods, so a numeric plan id can only be matched after a plan list has arrived. Each Rx chain
 * subscribes on the io scheduler, delivers on the main thread and is registered through
 * addSubscription.
 */
package ru.prideren.englishwords.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import analytics.MenuTracker;

import billing.purchase.ProductOffer;
import billing.purchase.PurchaseManager;

import appconfig.BuildConfig;
import common.Result;
import appconfig.StoreType;

import events.AnalyticsEvent;

import io.reactivex.Observable;
import io.reactivex.Single;
import app.handler.scheduler.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import language.LanguageCodes;

import app.mvp.SubscriptionFragment;

import prices.Prices;

import app.categories.ProductId;
import products.TrialEligibility;

import res.PluralIds;
import res.StringIds;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.premium.CreateYookassaPaymentResult;
import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.api.premium.ServerPremiumPlan;
import ru.prideren.data.repository.AuthSession;
import ru.prideren.data.repository.PremiumRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.RemoteConfigStorage;
import ru.prideren.data.repository.StatisticsRepository;
import ru.prideren.data.repository.WordRepository;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;

import kd.Preferences;
import kd.UserRepository;

import app.subscription.PurchaseSource;
import app.subscription.SubscriptionPlan;

import trial.TrialRepository;

import xe.AppLanguage;
import utils.ErrorLogger;
import util.PriceFormatter;

/**
 * getView and addSubscription come from the base class; every view call here runs on the main
 * thread because each chain uses observeOn(mainThread) before subscribe.
 */
class PremiumPresenter extends SubscriptionFragment<ProductView> {

    private final ProductRepository productRepository;
    private final PurchaseManager billingManager;
    private final MenuTracker analytics;
    private final RemoteConfigStorage remoteConfig;
    private final ErrorLogger errorLogger;
    private final UserRepository userStorage;
    private final WordRepository userPreferences;
    private final Preferences premiumState;
    private final RemoteConfigRepository adConfig;
    private final Context context;
    private final PremiumRepository planRepository;
    private final AuthSession authRepository;
    private final StatisticsRepository rewardedAdRepository;
    private final TrialRepository trialRepository;
    private final PremiumService premiumService;
    /**
     * Starts as Result.empty, meaning undecided, and later holds true (server plans) or false
     * (store products); code that reads getValue directly treats undecided the same as false.
     */
    private final BehaviorSubject<Result<Boolean>> eligibilitySubject = BehaviorSubject.createDefault(Result.empty());
    /**
     * Cleared at the start of each onPlanSelected and set only when the tapped id matches a loaded
     * server plan; startYooKassaSdk, startYooKassaPayment and onPurchaseClicked do nothing
     * plan-specific while it is null.
     */
    private ServerPremiumPlan selectedPlan;
    /**
     * Stays null until loadPlans or onPlanListLoaded succeeds, and onPlanSelected looks plans up
     * by id here.
     */
    private List<ServerPremiumPlan> plans;
    /**
     * Set by setupPaywall and read by both list builders, so it must be set before either list is
     * built for the rewarded-ad item to appear.
     */
    private boolean rewardedAdVisible = false;

    PremiumPresenter(ProductRepository productRepository, PurchaseManager billingManager,
                     MenuTracker analytics, RemoteConfigStorage remoteConfig, ErrorLogger errorLogger,
                     UserRepository userStorage, WordRepository userPreferences, Preferences premiumState,
                     RemoteConfigRepository adConfig, Context context, PremiumRepository planRepository,
                     AuthSession authRepository, StatisticsRepository rewardedAdRepository,
                     TrialRepository trialRepository, PremiumService premiumService) {
        this.productRepository = productRepository;
        this.billingManager = billingManager;
        this.analytics = analytics;
        this.remoteConfig = remoteConfig;
        this.errorLogger = errorLogger;
        this.userStorage = userStorage;
        this.userPreferences = userPreferences;
        this.premiumState = premiumState;
        this.adConfig = adConfig;
        this.context = context;
        this.planRepository = planRepository;
        this.authRepository = authRepository;
        this.rewardedAdRepository = rewardedAdRepository;
        this.trialRepository = trialRepository;
        this.premiumService = premiumService;
    }

    private void loadPlans(final Activity activity)
    {
        // zip waits for both sources; a failed purchase query becomes an empty Result so the plans
        // still show, while a failed plan request goes to onPlansLoadError. mapPlansPair runs on
        // the io thread, so list items are built off the main thread.
        addSubscription(
                Single.zip(
                        planRepository.getPlans().map(this::mapPlansPair),
                        productRepository.queryPurchases(activity).onErrorReturnItem(Result.empty()),
                        Pair::create)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onPlansFinished)
                .subscribe(this::onPlansWithProducts, this::onPlansLoadError));
    }

    /**
     * Keeps the raw plans next to the built items so onPlansWithProducts can store them for later
     * id lookups.
     */
    private Pair mapPlansPair(final List<ServerPremiumPlan> plans)
    {
        return Pair.create(buildPlanItems(plans), plans);
    }

    private void onPlansFinished()
    {
        // doFinally runs after success, error or disposal, turning off the enabled state that
        // refreshPremiumStatus switched on.
        getView().setPurchaseEnabled(false);
    }

    private void onPlansWithProducts(final Pair<Pair, Result<ProductId>> pair)
    {
        final Pair items = pair.first;
        final Result<ProductId> purchaseResult = pair.second;
        // Plans are stored even when an existing purchase is found, so later taps can still be
        // matched.
        plans = (List<ServerPremiumPlan>) items.second;
        // An existing purchase takes precedence: the view gets that product's payment options
        // instead of the list.
        if (purchaseResult.hasValue())
            getView().showPaymentOptions(purchaseResult.get());
        else
        {
            final Pair<List<ProductListAdapter.ProductItem>, Integer> productItems = (Pair<List<ProductListAdapter.ProductItem>, Integer>) items.first;
            // Server plans always pass false as the monthly flag, unlike the store path in
            // onPlansLoaded.
            getView().showProducts(productItems.first, productItems.second, false);
        }
    }

    private void onPlansLoadError(final Throwable e)
    {
        e.printStackTrace();
        getView().showError(e);
    }

    private void openWebsiteWithToken()
    {
        // With no token this returns silently, whereas onPlanSelected shows a sign-in prompt in
        // the same case.
        final String token = authRepository.getAccessToken();
        if (token == null)
            return;

        openPremiumWebsite(token);
    }

    private void openPremiumWebsite(String token)
    {
        // The path takes the encoded user id and the code of the current app language; the token
        // goes in as a query parameter.
        final String userEncoded = PriceFormatter.encode(userStorage.getUserId());
        final String locale = LanguageCodes.forLanguage(AppLanguage.current()).getCode();

        final String url = "https://premium.example/" + userEncoded + "/" + locale + "/premium?access_token=" + token;

        getView().openWebsite(url);
    }

    void refreshPremiumStatus(final Activity activity)
    {
        // Enabled before waiting; the doFinally of whichever loader runs switches it off again.
        getView().setPurchaseEnabled(true);
        // BehaviorSubject replays its latest value, so calling this before or after setupPaywall
        // both work; filter skips the initial empty value and firstOrError takes only the first
        // decided one.
        addSubscription(eligibilitySubject
                .filter(Result::hasValue)
                .map(Result::get)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(premium -> onPremiumCheck(activity, premium), e -> onPremiumCheckError(activity, e)));
    }

    private void onPremiumCheck(final Activity activity, final Boolean isEligible) throws Exception
    {
        // true loads server plans, false loads store products.
        if (isEligible)
            loadPlans(activity);
        else
            loadPremiumState(activity);
    }

    private void onPremiumCheckError(final Activity activity, final Throwable e) throws Exception
    {
        // Any failure while waiting falls back to the store products.
        loadPremiumState(activity);
    }

    void onPlanSelected(final String planId, final Activity activity)
    {
        // Cleared first so a plan left from an earlier tap cannot reach the checkout.
        selectedPlan = null;
        // The rewarded-ad entry only shows loading here; the words are credited later by
        // onRewardedAd.
        if (planId.equals("rewarded_ad"))
        {
            getView().showLoading();
        }
        else if (!eligibilitySubject.getValue().hasValue() || !Boolean.TRUE.equals(eligibilitySubject.getValue().get()))
        {
            // Store path: used while eligibility is undecided or false, so the id is read as a
            // ProductId.
            final ProductId product = ProductId.fromId(planId);
            startPayment(product, activity);
        }
        else
        {
            // If no plan list has arrived yet, selectedPlan stays null and only the website branch
            // below can still act.
            if (plans != null)
            {
                // On this path the id must be numeric; a non-numeric id makes parseInt throw
                // NumberFormatException.
                final int id = Integer.parseInt(planId);
                for (final ServerPremiumPlan plan : plans)
                {
                    if (plan.getId() == id)
                    {
                        selectedPlan = plan;
                        break;
                    }
                }
            }

            // Checks run in order: a missing token wins, then a selected free trial, then the
            // remote-config button behavior; a behavior matching neither value does nothing.
            final String token = authRepository.getAccessToken();
            if (token == null)
                getView().showSignInRequired();
            else if (selectedPlan != null && SubscriptionPlan.fromCode(selectedPlan.getId(), null) == SubscriptionPlan.FREE_TRIAL)
                startFreeTrial(activity);
            else if (adConfig.getPurchaseOptionButtonBehavior() == RemoteConfigRepository.PurchaseOptionButtonBehavior.OPEN_WEBSITE)
                openPremiumWebsite(token);
            else if (adConfig.getPurchaseOptionButtonBehavior() == RemoteConfigRepository.PurchaseOptionButtonBehavior.YOOKASSA_SDK)
                startYooKassaSdk();
        }
    }

    private void startYooKassaSdk()
    {
        // Returns quietly when no plan was matched.
        if (selectedPlan == null)
            return;

        // Prices arrive as micros in a string, so "4990000000" gives 4990.0; a non-numeric string
        // throws NumberFormatException.
        final double total = Double.parseDouble(selectedPlan.getTotalPriceMicros()) / 1_000_000.0;
        final BigDecimal price = BigDecimal.valueOf(total);
        // Currency.getInstance throws IllegalArgumentException for a code it does not know.
        getView().startCheckout(getPlanTitle(selectedPlan), new Amount(price, Currency.getInstance(selectedPlan.getCurrencyCode())));
    }

    private void startFreeTrial(final Activity activity)
    {
        getView().setProgressVisible(true);
        // The server response body is dropped; only success matters, after which
        // billingManager.observeState reports the plan now in force. A failure at either step goes
        // to onFreeTrialError, and the progress indicator is hidden in doFinally.
        addSubscription(premiumService
                .createFreeTrial("zh_en", context.getResources().getConfiguration().locale.getLanguage())
                .ignoreElement()
                .andThen(billingManager.observeState(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onFreeTrialDone)
                .subscribe(this::onFreeTrialSuccess, this::onFreeTrialError));
    }

    private void onFreeTrialDone() throws Exception {
        getView().setProgressVisible(false);
    }

    private void onFreeTrialSuccess(final Pair<SubscriptionPlan, PurchaseSource> pair) throws Exception {
        // FREE means nothing was granted, so no status is shown.
        if (pair.first != SubscriptionPlan.FREE)
            getView().showPurchaseStatus(pair.first);
    }

    private void onFreeTrialError(Throwable e) throws Exception {
        getView().showErrorMessage(e.getLocalizedMessage());
    }

    private void startPayment(final ProductId product, final Activity activity)
    {
        // Only the purchase flow's own result comes back here; completed purchases also arrive
        // through observeProductUpdates in attachView.
        addSubscription(productRepository.purchaseProduct(activity, product)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaymentResult, this::onPaymentError));
    }

    /**
     * Returns the items plus a default selection index; offset counts a rewarded item placed first
     * so indices into products map to list positions. Example: ad first, three products, the
     * second purchased gives selection 1 + 1 = 2.
     */
    private Pair<List<ProductListAdapter.ProductItem>, Integer> buildProductItems(List<ProductOffer> products)
    {
        final List<ProductListAdapter.ProductItem> productItems = new ArrayList<>();
        int selection = -1;
        int offset = 0;
        if (rewardedAdVisible && adConfig.getRewardedAds().getPlacementPosition() == RemoteConfigRepository.RewardedAds.PlacementPosition.FIRST)
        {
            productItems.add(buildRewardedAdItem());
            if (adConfig.getRewardedAds().isSelectedByDefault())
                selection = 0;
            ++offset;
        }

        boolean hasLifetime = false;
        int recurringCount = 0;
        // One pass counts one-time and recurring products for the price rule below.
        for (final ProductOffer product : products)
        {
            if (product.getProduct().isOneTime())
                hasLifetime = true;
            if (product.getProduct().isRecurring())
                recurringCount++;
        }

        // Per-month prices are hidden when a one-time product sits next to exactly one recurring product
        final boolean monthly = !hasLifetime || recurringCount != 1;

        for (final ProductOffer product : products)
        {
            // When monthly is false the price and per-month label are null; discount text is
            // passed only when the product has a discount.
            productItems.add(new ProductListAdapter.ProductItem(
                    product.getProduct().getId(),
                    getProductTitle(product),
                    !monthly ? null : product.getLocalPrice(),
                    !monthly ? null : context.getResources().getQuantityString(PluralIds.premium_product_per_month, 1, 1),
                    product.getCurrency(),
                    product.hasDiscount() ? product.getTrialText() : null,
                    product.getDescription(),
                    product.isPurchased(),
                    false, false));
        }
        if (rewardedAdVisible && adConfig.getRewardedAds().getPlacementPosition() == RemoteConfigRepository.RewardedAds.PlacementPosition.LAST)
        {
            productItems.add(buildRewardedAdItem());
            if (adConfig.getRewardedAds().isSelectedByDefault())
                selection = productItems.size() - 1;
        }

        // The default selection falls through in priority order: rewarded ad chosen by config,
        // first purchased product, first subscription, first product with discount text, then the
        // last product.
        if (selection == -1)
            for (int i = 0; i < products.size(); i++)
                if (products.get(i).isPurchased())
                {
                    selection = offset + i;
                    break;
                }
        if (selection == -1)
            for (int i = 0; i < products.size(); i++)
                if (products.get(i).getProduct().isSubscription())
                {
                    selection = offset + i;
                    break;
                }
        if (selection == -1)
            for (int i = 0; i < products.size(); i++)
                if (!TextUtils.isEmpty(products.get(i).getDiscountText()))
                {
                    selection = offset + i;
                    break;
                }
        if (selection == -1)
            selection = offset + products.size() - 1;
        return Pair.create(productItems, selection);
    }

    /**
     * Server plans need no offset because the fallback uses the position of the last plan actually
     * added.
     */
    private Pair<List<ProductListAdapter.ProductItem>, Integer> buildPlanItems(List<ServerPremiumPlan> products)
    {
        final List<ProductListAdapter.ProductItem> productItems = new ArrayList<>();
        int selection = -1;
        if (rewardedAdVisible && adConfig.getRewardedAds().getPlacementPosition() == RemoteConfigRepository.RewardedAds.PlacementPosition.FIRST)
        {
            productItems.add(buildRewardedAdItem());
            if (adConfig.getRewardedAds().isSelectedByDefault())
                selection = 0;
        }

        for (final ServerPremiumPlan plan : products)
        {
            final String title = getPlanTitle(plan);
            final SubscriptionPlan planInfo = SubscriptionPlan.fromCode(plan.getId(), null);
            // getPlanTitle returns null and fromCode is given null as its default for codes it
            // does not know, so such plans are left out.
            if (title == null || planInfo == null)
                continue;

            // A free trial carries no price: price fields are null and the currency field is
            // empty.
            if (planInfo == SubscriptionPlan.FREE_TRIAL)
            {
                productItems.add(new ProductListAdapter.ProductItem(
                        String.valueOf(plan.getId()),
                        title,
                        null,
                        null,
                        "",
                        null,
                        plan.getDiscountDescription(),
                        false, false, false));
            }
            else
            {
                // Only recurring plans get a monthly price, computed by Prices.formatMonthly over
                // the plan's month count; the struck-through old price is shown only when the
                // server sends one.
                productItems.add(new ProductListAdapter.ProductItem(
                        String.valueOf(plan.getId()),
                        title,
                        !planInfo.isRecurring() ? null : Prices.formatMonthly(plan.getTotalPriceMicros(), plan.getCurrencyCode(), planInfo.getMonths()),
                        !planInfo.isRecurring() ? null : context.getResources().getQuantityString(PluralIds.premium_product_per_month, 1, 1),
                        Prices.format(plan.getTotalPriceMicros(), plan.getCurrencyCode()),
                        plan.getTotalPriceStrikethroughMicros() == null ? null : Prices.format(plan.getTotalPriceStrikethroughMicros(), plan.getCurrencyCode()),
                        plan.getDiscountDescription(),
                        false, false, false));
            }
        }
        // Plans left out above are not in the list: the last plan shown is the last item so far.
        final int lastPlanPosition = productItems.size() - 1;
        if (rewardedAdVisible && adConfig.getRewardedAds().getPlacementPosition() == RemoteConfigRepository.RewardedAds.PlacementPosition.LAST)
        {
            productItems.add(buildRewardedAdItem());
            if (adConfig.getRewardedAds().isSelectedByDefault())
                selection = productItems.size() - 1;
        }

        // Falls back to the last plan shown.
        if (selection == -1)
            selection = lastPlanPosition;
        return Pair.create(productItems, selection);
    }

    /**
     * The id "rewarded_ad" is the one onPlanSelected checks for; the last two flags are true for
     * LAST and FIRST placement respectively.
     */
    private ProductListAdapter.ProductItem buildRewardedAdItem() {
        final RemoteConfigRepository.RewardedAds rewardedAds = adConfig.getRewardedAds();
        // A config with no count shows 0 words; onRewardedAd then saves nothing.
        final int wordsAdded = rewardedAds.getWordsAddedPerAd() == null ? 0 : rewardedAds.getWordsAddedPerAd();
        final RemoteConfigRepository.RewardedAds.PlacementPosition pos = rewardedAds.getPlacementPosition();
        return new ProductListAdapter.ProductItem(
                "rewarded_ad",
                context.getResources().getQuantityString(PluralIds.rewarded_ad_new_words, wordsAdded, wordsAdded),
                context.getString(StringIds.rewarded_ad_for_today),
                null,
                context.getString(StringIds.rewarded_ad_watch_ad),
                null,
                null,
                true, pos == RemoteConfigRepository.RewardedAds.PlacementPosition.LAST, pos == RemoteConfigRepository.RewardedAds.PlacementPosition.FIRST);
    }

    /**
     * Each known code maps to its own string; null for any other code tells buildPlanItems to skip
     * the plan.
     */
    private String getPlanTitle(final ServerPremiumPlan plan) {
        if (plan.getId() == SubscriptionPlan.FOREVER.getCode())
            return context.getString(StringIds.premium_product_forever_title);
        if (plan.getId() == SubscriptionPlan.FOREVER_ALL_LANGS.getCode())
            return context.getString(StringIds.premium_product_forever_all_langs_title);
        if (plan.getId() == SubscriptionPlan.SUB_1_MONTH.getCode())
            return context.getResources().getQuantityString(PluralIds.premium_product_for_month, 1, 1);
        if (plan.getId() == SubscriptionPlan.SUB_3_MONTHS.getCode())
            return context.getResources().getQuantityString(PluralIds.premium_product_for_month, 3, 3);
        if (plan.getId() == SubscriptionPlan.SUB_12_MONTHS.getCode())
            return context.getResources().getQuantityString(PluralIds.premium_product_for_year, 1, 1);
        // A trial with a day count uses the plural form with that count, and without one it uses a
        // generic title.
        if (plan.getId() == SubscriptionPlan.FREE_TRIAL.getCode())
            return plan.getFreeTrialDays() == null
                    ? context.getString(StringIds.premium_product_free_trial_title)
                    : context.getResources().getQuantityString(PluralIds.premium_product_free_trial_for_days_title, plan.getFreeTrialDays(), plan.getFreeTrialDays());
        return null;
    }

    /**
     * Month counts divisible by 12 are shown in years, so 24 uses the year plural with 2 and 3
     * uses the month plural with 3; a non-forever product with 0 months takes the year branch with
     * count 0.
     */
    private String getProductTitle(ProductOffer product)
    {
        if (product.getProduct().isForever())
            return context.getString(StringIds.premium_product_forever_title);
        else if (product.getProduct().getMonths() % 12 == 0)
            return context.getResources().getQuantityString(PluralIds.premium_product_for_year, product.getProduct().getMonths() / 12, product.getProduct().getMonths() / 12);
        else
            return context.getResources().getQuantityString(PluralIds.premium_product_for_month, product.getProduct().getMonths(), product.getProduct().getMonths());
    }

    /**
     * The repository handles the returned intent, and outcomes reach onPurchaseResult through
     * observeProductUpdates.
     */
    public void onActivityResult(final Activity activity, final Intent data)
    {
        this.productRepository.handlePurchaseIntent(activity, data);
    }

    @Override
    public void attachView(final ProductView view)
    {
        super.attachView(view);
        // combineLatest emits on each product update once the learned-word count has produced a
        // value, and that count feeds the purchase analytics.
        addSubscription(Observable.combineLatest(
                productRepository.observeProductUpdates(),
                userPreferences.getLearnedCount().toObservable(),
                Pair::create)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchaseResult, this::onPurchaseError));
    }

    private void onPurchaseResult(final Pair<ProductRepository.ProductLoadResult, Integer> pair) throws Exception {
        final ProductRepository.ProductLoadResult result = pair.first;
        // The learned-word count is widened to long and passed on as wordsLearned.
        final long orders = pair.second;
        // A product means success, a cancellation is only tracked, any other error is tracked and
        // shown, and a result with neither does nothing.
        if (result.product != null) {
            final long installTime = BuildConfig.getInstallTime(context);
            handlePurchaseResult(result.product, installTime, orders);

            if (adConfig.getPictureMode() == RemoteConfigRepository.PictureMode.PAID_WITH_TRIAL)
                userStorage.trackEvent(AnalyticsEvent.paidWithTrial());

            getView().showPurchaseStatus(SubscriptionPlan.fromStatus(result.product));
        } else if (result.error instanceof ProductRepository.PurchaseCancelledException)
            analytics.trackCancelled();
        else if (result.error != null) {
            analytics.trackPurchaseError();
            getView().showErrorMessage(result.error.getLocalizedMessage());
        }
    }

    /**
     * An error ends this combined stream, so no later purchase updates are observed through it.
     */
    private void onPurchaseError(final Throwable throwable) throws Exception {
        errorLogger.log(throwable);
        getView().showErrorMessage(throwable.getLocalizedMessage());
    }

    private void onPaymentResult(final ProductRepository.ProductPurchaseResult result) throws Exception {
        // Payment success is tracked for every result, including a pending one that shows the
        // product details.
        if (result instanceof ProductRepository.PendingPurchaseResult)
            getView().showProductDetails((ProductRepository.PendingPurchaseResult) result);
        analytics.trackPaymentSuccess();
    }

    private void onPaymentError(final Throwable e) throws Exception {
        analytics.trackPaymentError();
        getView().showErrorMessage(e.getLocalizedMessage());
    }

    /**
     * Reads the billing state after a payment succeeds and shows the plan unless it is still FREE.
     */
    void activatePremium(final Activity activity)
    {
        getView().setProgressVisible(true);
        addSubscription(billingManager.observeState(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onPurchaseFinished)
                .subscribe(this::onPremiumActivated, this::onActivationError));
    }

    private void onPurchaseFinished() throws Exception
    {
        getView().setProgressVisible(false);
    }

    private void onPremiumActivated(final Pair<SubscriptionPlan, PurchaseSource> pair) throws Exception
    {
        if (pair.first != SubscriptionPlan.FREE)
            getView().showPurchaseStatus(pair.first);
    }

    private void onActivationError(final Throwable e) throws Exception {
        getView().showErrorMessage(e.getLocalizedMessage());
    }

    /**
     * The attempt is always tracked, but success tracking and the premium flag are set only while
     * the user is not yet premium, so repeated emissions count once; the first matching product
     * type is tracked.
     */
    private void handlePurchaseResult(final ProductId product, final long installTime, final long wordsLearned)
    {
        analytics.trackPurchaseAttempt(installTime, wordsLearned);
        if (!premiumState.isPremium()) 
        {
            analytics.trackPurchaseSuccess(installTime, wordsLearned);
            premiumState.setPremium(true);
            if (product.isOneTime())
                analytics.trackOneTime();
            else if (product.isOneTimeAllLangs())
                analytics.trackOneTimeAllLangs();
            else if (product.isSubscription())
                analytics.trackSubscription();
            else if (product.isForever())
                analytics.trackForever();
            analytics.trackProduct(product.getId());
        }
    }

    /**
     * Unlike loadPlans, a failed purchase query here fails the whole zip and goes to onPlansError.
     */
    private void loadPremiumState(final Activity activity)
    {
        addSubscription(Single.zip(
                        billingManager.observeItems(activity),
                        productRepository.queryPurchases(activity),
                        Pair::create)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(this::onPlansLoadedDone)
                        .subscribe(this::onPlansLoaded, this::onPlansError));
    }

    private void onPlansLoadedDone() throws Exception
    {
        getView().setPurchaseEnabled(false);
    }

    private void onPlansLoaded(final Pair<List<ProductOffer>, Result<ProductId>> pair) throws Exception
    {
        final List<ProductOffer> products = pair.first;
        final Result<ProductId> purchaseResult = pair.second;
        // The view's monthly flag is true when any product is recurring, which is separate from
        // buildProductItems' own rule for hiding prices.
        boolean monthly = false;
        for (final ProductOffer product : products)
            if (product.getProduct().isRecurring())
            {
                monthly = true;
                break;
            }
        if (purchaseResult.hasValue())
            getView().showPaymentOptions(purchaseResult.get());
        else
        {
            final Pair<List<ProductListAdapter.ProductItem>, Integer> productItems = buildProductItems(products);
            getView().showProducts(productItems.first, productItems.second, monthly);
		}
    }

    private void onPlansError(final Throwable e) throws Exception
    {
        e.printStackTrace();
        getView().showError(e);
    }

    /**
     * An RU_STORE build or force marks the user eligible at once; otherwise eligibility is decided
     * only after the remote-config fetch, bounded by waitForFetch(5, false), finishes.
     */
    void setupPaywall(final boolean onboarding, final boolean rewardedAdVisible, final boolean force)
    {
        this.rewardedAdVisible = rewardedAdVisible;
        if (BuildConfig.getStoreType() == StoreType.RU_STORE || force)
            eligibilitySubject.onNext(Result.of(true));
        else
            addSubscription(remoteConfig.waitForFetch(5, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> checkTrialEligibility(onboarding), this::onCheckError));
    }

    /**
     * NEVER gives false; ALWAYS, or ALWAYS_EXCEPT_ONBOARDING outside onboarding, gives true
     * because && binds before ||; any other case, including onboarding under
     * ALWAYS_EXCEPT_ONBOARDING, asks trialRepository.
     */
    private void checkTrialEligibility(final boolean onboarding) throws Exception
    {
        final RemoteConfigRepository.ServerPurchasesVisibility visibility = adConfig.getServerPurchasesVisibility();
        if (visibility == RemoteConfigRepository.ServerPurchasesVisibility.NEVER)
            eligibilitySubject.onNext(Result.of(false));
        else if (visibility == RemoteConfigRepository.ServerPurchasesVisibility.ALWAYS ||
                visibility == RemoteConfigRepository.ServerPurchasesVisibility.ALWAYS_EXCEPT_ONBOARDING && !onboarding)
            eligibilitySubject.onNext(Result.of(true));
        else
            addSubscription(trialRepository.getEligibility()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTrialEligibility, this::onTrialEligibilityError));
    }

    private void onTrialEligibility(final TrialEligibility eligibility) throws Exception
    {
        eligibilitySubject.onNext(Result.of(eligibility.isEligible()));
    }

    /**
     * A failed eligibility lookup counts as not eligible, so refreshPremiumStatus takes the store
     * path.
     */
    private void onTrialEligibilityError(final Throwable throwable) throws Exception
    {
        eligibilitySubject.onNext(Result.of(false));
    }

    /**
     * A failed config fetch is treated as not eligible as well.
     */
    private void onCheckError(final Throwable throwable) throws Exception
    {
        eligibilitySubject.onNext(Result.of(false));
    }

    void onRewardedAd()
    {
        // With no per-ad count in the config nothing is saved and no success is shown.
        final Integer wordsToAdd = adConfig.getRewardedAds().getWordsAddedPerAd();
        if (wordsToAdd != null)
            addSubscription(rewardedAdRepository.saveDailyCount(wordsToAdd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRewardedAdCompleted, e -> getView().showError(e)));
    }

    private void onRewardedAdCompleted() throws Exception
    {
        getView().showPurchaseSuccess();
    }

    void onPurchaseClicked(final Activity activity)
    {
        // An active paid plan is shown instead of starting any new purchase.
        final SubscriptionPlan activeProduct = billingManager.currentState();
        if (activeProduct != SubscriptionPlan.FREE)
            getView().showPurchaseStatus(activeProduct);
        else if (selectedPlan != null && SubscriptionPlan.fromCode(selectedPlan.getId(), null) == SubscriptionPlan.FREE_TRIAL)
            startFreeTrial(activity);
        else
        {
            // When not eligible the button does nothing on this branch.
            if (!eligibilitySubject.getValue().hasValue() || !Boolean.TRUE.equals(eligibilitySubject.getValue().get()))
                return;

            getView().setProgressVisible(true);
            // Plans are fetched again so the chosen plan is matched against fresh data in
            // onPlanListLoaded.
            addSubscription(planRepository.getPlans()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::onPlanListFinished)
                    .subscribe(this::onPlanListLoaded, this::onPlanListError));
        }
    }

    private void onPlanListError(final Throwable throwable) throws Exception {
        throwable.printStackTrace();
        getView().showErrorMessage(throwable.getLocalizedMessage());
    }

    private void onPlanListFinished() throws Exception {
        getView().setProgressVisible(false);
    }

    /**
     * Rebuilds the list, replaces plans, then finds selectedPlan again by id to pick up current
     * prices before continuing to the website or checkout; if the plan is gone the selection is
     * cleared.
     */
    private void onPlanListLoaded(final List<ServerPremiumPlan> plans) throws Exception {
        final Pair<List<ProductListAdapter.ProductItem>, Integer> productItems = buildPlanItems(plans);
        this.plans = plans;
        getView().showProducts(productItems.first, productItems.second, false);
        if (selectedPlan == null)
            return;

        for (final ServerPremiumPlan plan : plans)
        {
            if (selectedPlan.getId() == plan.getId())
            {
                selectedPlan = plan;
                if (adConfig.getPurchaseOptionButtonBehavior() == RemoteConfigRepository.PurchaseOptionButtonBehavior.OPEN_WEBSITE)
                    openWebsiteWithToken();
                else if (adConfig.getPurchaseOptionButtonBehavior() == RemoteConfigRepository.PurchaseOptionButtonBehavior.YOOKASSA_SDK)
                    startYooKassaSdk();
                return;
            }
        }
        selectedPlan = null;
    }

    /**
     * Sends the payment token and the selected plan id to premiumService; the response is handled
     * in handlePaymentResponse, and progress is hidden in doFinally.
     */
    void startYooKassaPayment(final String paymentToken, final PaymentMethodType paymentMethodType, final Activity activity)
    {
        if (selectedPlan == null)
            return;

        getView().setProgressVisible(true);
        addSubscription(premiumService
                .createYooKassaPayment("zh_en", context.getResources().getConfiguration().locale.getLanguage(), selectedPlan.getId(), "YOUR_SHOP_ID", paymentToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onYooKassaFinished)
                .subscribe(r -> handlePaymentResponse(activity, paymentMethodType, r), this::onYooKassaError));
    }

    private void onYooKassaError(final Throwable e) throws Exception {
        getView().showErrorMessage(e.getLocalizedMessage());
    }

    private void onYooKassaFinished() throws Exception {
        getView().setProgressVisible(false);
    }

    private void handlePaymentResponse(final Activity activity, final PaymentMethodType paymentMethodType, final ServerResponse<CreateYookassaPaymentResult> response) throws Exception {
        // A server error message is shown first, then a generic error for missing data; only then
        // is the payment status read.
        if (response.getError() != null)
            getView().showErrorMessage(response.getError());
        else if (response.getData() == null)
            getView().showErrorMessage(activity.getString(StringIds.error_has_ocurred));
        else
        {
            switch (response.getData().getStatus()) {
                case PENDING:
                    switch (response.getData().getConfirmationType()) {
                        // Redirect-style confirmations open the URL only when it is non-empty; an
                        // empty URL leaves the screen as it is.
                        case REDIRECT:
                        case OTHER:
                            if (!TextUtils.isEmpty(response.getData().getConfirmationUrl()))
                                getView().startPayment(response.getData().getConfirmationUrl(), paymentMethodType);
                            break;
                        // An external confirmation only hides loading and returns.
                        case EXTERNAL:
                            getView().hideLoading();
                            return;
                    }
                    break;
                case SUCCEEDED:
                    // A completed payment reads the billing state to show the new plan.
                    activatePremium(activity);
                    break;
                default:
                    // Any other status shows the generic error.
                    getView().showErrorMessage(activity.getString(StringIds.error_has_ocurred));
            }
        }
    }
}
