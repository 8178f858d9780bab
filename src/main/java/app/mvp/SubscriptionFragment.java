package app.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Collects Rx subscriptions and clears them when the view detaches, while the view is still there
 * for the subscriptions' final actions (doFinally) to reach.
 */
public class SubscriptionFragment<View extends MvpView> extends MvpBasePresenter<View> {
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void detachView(boolean isVisibleToUser) {
        subscriptions.clear();
        super.detachView(isVisibleToUser);
    }

    /**
     * Returns its argument so a new subscription can be registered inline.
     */
    protected Disposable addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
        return subscription;
    }
}
