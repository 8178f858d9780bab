package purchase;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * A screen told when a purchase check finds premium active.
 */
public interface PurchaseScreenView extends MvpView {
    void onPremiumActivated();
}
