/*
 * Turns store product details and purchase state into offers and plan information. observeItems
 * loads details for every ProductId and keeps the ones the current CategoryGroup names. It then
 * builds one ProductOffer per group entry, with prices and discount percentages. observeState
 * combines the plan from in-app purchases with the account plan and prefers a non-FREE account
 * plan. currentState and currentSource apply the same rule synchronously, using the SupportInfo
 * repository.
 */
package billing.purchase;

import android.app.Activity;
import android.util.Pair;

import app.categories.CategoryGroup;
import app.categories.ProductId;
import app.subscription.PurchaseSource;
import app.subscription.SubscriptionPlan;

import util.PriceFormatter;
import products.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import core.SupportInfo;
import common.Result;

import nd.BuildFlags;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.SubscriptionRepository;

import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

public class PurchaseManager {
    private final ProductRepository productRepository;
    /**
     * Supplies the server plan, the purchased SKU and the unlock flag used by the synchronous
     * checks below.
     */
    private final SupportInfo billingRepository;
    private final SubscriptionRepository subscriptionRepository;
    private final AccountRepository accountRepository;

    public PurchaseManager(
            ProductRepository productRepository,
            SupportInfo billingRepository,
            SubscriptionRepository subscriptionRepository, AccountRepository accountRepository
    ) {
        this.productRepository = productRepository;
        this.billingRepository = billingRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.accountRepository = accountRepository;
    }

    /**
     * Percentage saved per month by a multi-month product compared with the one-month product,
     * rounded up. Example: a 12-month item at 60 against a one-month item at 10 gives 60/12 = 5
     * per month, and (10 - 5) / 10 * 100 = 50.
     */
    private double calcDiscount(ProductDetails item, ProductDetails itemOneMonth, int months) {
        double price = item.getPriceAmount() / months;
        double priceOneMonth = itemOneMonth.getPriceAmount();

        return Math.ceil((priceOneMonth - price) / priceOneMonth * 100);
    }

    /**
     * Walks the group's entries in order and yields at most one offer per entry. The result keeps
     * group order and drops entries whose primary product is missing or unavailable.
     */
    private List<ProductOffer> buildItems(List<ProductDetails> list, CategoryGroup group) {
        List<ProductOffer> items = new ArrayList<>();

        String groupName = group.getName();
        String description;

        for (CategoryGroup.CategoryEntry item : group.getCategories()) {
            // Reset for each entry so that a description set by an earlier entry's discount branch
            // does not carry over into later offers.
            description = null;
            String priceLocaleOneMonth = null;
            ProductDetails item1 = null, item2 = null;
            // Finds the details matching the entry's primary SKU and its optional secondary SKU.
            // If several details match, the last one in the list wins.
            for (ProductDetails item3 : list) {
                if (item3.getSku().equals(item.getPrimary().getSku())) {
                    item1 = item3;
                } else if (item.getSecondary() != null && item3.getSku().equals(item.getSecondary().getSku())) {
                    item2 = item3;
                }
            }
            if (item1 == null || !item1.isAvailable()) {
                continue;
            }
            double discount = 0;
            String discountText = null, trialText = null;
            // The discount against the secondary product applies only when it is available and
            // strictly more expensive. Example: primary 70 and secondary 100 give diff 30 and a
            // discount of 30.0. Unlike calcDiscount, this value is not rounded.
            if (item2 != null && item2.isAvailable() && item1.getPriceAmount() < item2.getPriceAmount()) {
                description = item.getTitle();

                double diff = item2.getPriceAmount() - item1.getPriceAmount();
                discountText = item2.getPrice();
                discount = diff / item2.getPriceAmount() * 100;
                trialText = item2.getCurrency();
            } else {
                // Otherwise, a multi-month primary is compared with the group's one-month product.
                // If no one-month product is found, the discount stays 0.
                if (item.getPrimary().getMonths() > 1) {
                    ProductDetails i1 = findPrimary(list, group.getCategories());
                    if (i1 != null) {
                        discount = calcDiscount(item1, i1, item.getPrimary().getMonths());
                    }
                }
            }

            // localPrice stays null unless the primary product asks for a monthly price.
            if (item.getPrimary().showsMonthlyPrice()) {
                priceLocaleOneMonth = PriceFormatter.formatMonthlyPrice(item1.getPrice(), item1.getCurrencyCode(), item.getPrimary().getMonths());
            }

            // Arguments are positional. The currency code fills the discountText slot, and the
            // secondary product's price and currency fill discountText2 and trialText. purchased
            // is true only when the primary SKU equals the group's name.
            ProductOffer iItem = new ProductOffer(item.getPrimary(), item1.getTitle(), item1.getDescription(), item1.getPrice(), item1.getCurrency(),
                    priceLocaleOneMonth,
                    item1.getCurrencyCode(),
                    discountText, trialText,
                    description,
                    item1.getSku().equals(groupName), discount);
            items.add(iItem);
        }

        return items;
    }

    /**
     * Returns the first details entry, in list order, whose SKU belongs to a one-month primary in
     * the group. Returns null when there is none.
     */
    private ProductDetails findPrimary(List<ProductDetails> sr, List<CategoryGroup.CategoryEntry> intents) {
        for (ProductDetails s : sr) {
            for (CategoryGroup.CategoryEntry item : intents) {
                if (item.getPrimary().isOneMonth() && s.getSku().equals(item.getPrimary().getSku())) {
                    return s;
                }
            }
        }

        return null;
    }

    /**
     * Zips the plan derived from queried purchases with the account plan. The Single emits once
     * both sources succeed and fails if either one fails. resolveType then picks which plan to
     * report.
     */
    public Single<Pair<SubscriptionPlan, PurchaseSource>> observeState(Activity activity) {
        return Single.zip(
                productRepository.queryPurchases(activity).compose(Result.transformer()).map(PurchaseManager::extractState),
                accountRepository.getPlan(), Pair::create).map(PurchaseManager::resolveType);
    }

    /**
     * Casts the unwrapped Result value to ProductId, and the cast throws if the value holds
     * anything else.
     */
    private static SubscriptionPlan extractState(Result res) throws Exception {
        return SubscriptionPlan.fromStatus((ProductId) res.get());
    }

    /**
     * A non-FREE account plan always wins and is tagged SERVER. Only a FREE account plan falls
     * back to the purchase plan, tagged IN_APP.
     */
    private static Pair<SubscriptionPlan, PurchaseSource> resolveType(Pair<SubscriptionPlan, SubscriptionPlan> subscriptions) throws Exception {
        SubscriptionPlan billingSubscriptionPlan = subscriptions.first;
        SubscriptionPlan accountSubscriptionPlan = subscriptions.second;

        return accountSubscriptionPlan != SubscriptionPlan.FREE ? new Pair<>(accountSubscriptionPlan, PurchaseSource.SERVER) : new Pair<>(billingSubscriptionPlan, PurchaseSource.IN_APP);
    }

    /**
     * Synchronous counterpart of observeState. A non-FREE server plan wins; otherwise the plan
     * comes from the stored purchased SKU.
     */
    public SubscriptionPlan currentState() {
        SubscriptionPlan s = billingRepository.getServerPlan();

        if (s != SubscriptionPlan.FREE) {
            return s;
        }

        return SubscriptionPlan.fromStatus(ProductId.fromSku(billingRepository.getPurchasedSku()));
    }

    /**
     * The group is read once, when this method is called, not when the Single runs. Details are
     * flattened, filtered to the SKUs the group names, collected back into a list and turned into
     * offers.
     */
    public Single<List<ProductOffer>> observeItems(Activity activity) {
        CategoryGroup group = subscriptionRepository.getCategoryGroup();
        return productRepository.loadProductDetails(activity, ProductId.all())
                .flattenAsObservable(Functions.identity())
                .filter(d -> group.containsName(d.getSku())).toList()
                .map(r -> buildItems(r, group));
    }

    /**
     * Uses the same precedence as currentState: SERVER whenever the server plan is not FREE.
     */
    public PurchaseSource currentSource() {
        if (billingRepository.getServerPlan() != SubscriptionPlan.FREE) {
            return PurchaseSource.SERVER;
        } else {
            return PurchaseSource.IN_APP;
        }
    }

    /**
     * The build flag enables the feature whatever the unlock state is.
     */
    public boolean isFeatureEnabled() {
        return BuildFlags.galaxy || billingRepository.isUnlocked();
    }
}
