/*
 * Checks that a presenter's subscription, made before any view exists and never ending on its own,
 * is disposed during detachView and destroy while getView() still returns the attached view.
 */
package app.mvp;

import static org.junit.Assert.assertEquals;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import io.reactivex.Single;

public class SubscriptionFragmentTest {

    /** A screen that closes while its load runs: the load's final action still finds the view. */
    @Test
    public void subscriptionsEndWhileTheViewIsStillAttached() {
        List<String> finalActions = new ArrayList<>();
        SubscriptionFragment<MvpView> presenter = new SubscriptionFragment<MvpView>() {
            {
                // The initializer adds the subscription at construction; Single.never never emits,
                // so doFinally runs only when the subscription is disposed.
                addSubscription(Single.never()
                        .doFinally(() -> finalActions.add(getView() != null ? "view" : "no view"))
                        .subscribe());
            }
        };
        presenter.attachView(new MvpView() { });

        presenter.detachView();
        presenter.destroy();

        assertEquals(Collections.singletonList("view"), finalActions);
    }
}
