/*
 * Dagger factory that builds a PurchaseManager from four providers. get resolves every provider at
 * call time and constructs a new manager through provide, so each call returns a separate
 * instance. newInstance wraps the providers. provide takes already-resolved dependencies directly.
 */
package billing.purchase;

import core.SupportInfo;

import dagger.internal.Factory;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.SubscriptionRepository;

import javax.inject.Provider;

public final class PurchaseManagerFactory implements Factory<PurchaseManager> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SupportInfo> billingRepositoryProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public PurchaseManagerFactory(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SupportInfo> billingRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  /**
   * Each call asks all four providers again, so any reuse of dependencies depends on the
   * providers, not on this class.
   */
  @Override
  public PurchaseManager get() {
    return provide(productRepositoryProvider.get(), billingRepositoryProvider.get(), subscriptionRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  /**
   * Does the same as the constructor: it stores the providers without resolving them.
   */
  public static PurchaseManagerFactory newInstance(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SupportInfo> billingRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new PurchaseManagerFactory(productRepositoryProvider, billingRepositoryProvider, subscriptionRepositoryProvider, accountRepositoryProvider);
  }

  /**
   * Skips the providers entirely. This is the only place in the factory where a PurchaseManager is
   * constructed.
   */
  public static PurchaseManager provide(
      ProductRepository productRepository,
      SupportInfo billingRepository,
      SubscriptionRepository subscriptionRepository,
      AccountRepository accountRepository) {
    return new PurchaseManager(productRepository, billingRepository, subscriptionRepository, accountRepository);
  }
}
