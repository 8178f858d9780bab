package billing.purchase;

import support.SupportInfo;

import l6.d_2;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.SubscriptionRepository;

import w7.a_2;

/**
 * Provider-backed factory for PurchaseManager. Each get fetches all four dependencies again.
 */
public final class PurchaseManagerFactory implements d_2<PurchaseManager> {
  private final a_2<ProductRepository> productRepositoryProvider;

  private final a_2<SupportInfo> billingRepositoryProvider;

  private final a_2<SubscriptionRepository> subscriptionRepositoryProvider;

  private final a_2<AccountRepository> accountRepositoryProvider;

  public PurchaseManagerFactory(
      a_2<ProductRepository> productRepositoryProvider,
      a_2<SupportInfo> billingRepositoryProvider,
      a_2<SubscriptionRepository> subscriptionRepositoryProvider,
      a_2<AccountRepository> accountRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public PurchaseManager get() {
    // Nothing is cached here, so every call returns a new manager.
    return provide(productRepositoryProvider.get(), billingRepositoryProvider.get(), subscriptionRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static PurchaseManagerFactory newInstance(
      a_2<ProductRepository> productRepositoryProvider,
      a_2<SupportInfo> billingRepositoryProvider,
      a_2<SubscriptionRepository> subscriptionRepositoryProvider,
      a_2<AccountRepository> accountRepositoryProvider) {
    return new PurchaseManagerFactory(productRepositoryProvider, billingRepositoryProvider, subscriptionRepositoryProvider, accountRepositoryProvider);
  }

  /**
   * Builds the manager directly, for callers that already hold the dependencies.
   */
  public static PurchaseManager provide(
      ProductRepository productRepository,
      SupportInfo billingRepository,
      SubscriptionRepository subscriptionRepository,
      AccountRepository accountRepository) {
    return new PurchaseManager(productRepository, billingRepository, subscriptionRepository, accountRepository);
  }
}
