package app.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Collects Rx subscriptions and clears them when {@code detachView} is called with {@code false}.
 */
public class SubscriptionFragment<View extends MvpView> extends MvpBasePresenter<View> {
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void detachView(boolean isVisibleToUser) {
        super.detachView(isVisibleToUser);
        if (!isVisibleToUser) {
            // Subscriptions are cleared only on the transition to hidden. Becoming visible leaves
            // them as they are.
            subscriptions.clear();
        }
    }

    /**
     * Returns its argument so a new subscription can be registered inline.
     */
    protected Disposable addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
        return subscription;
    }
}
