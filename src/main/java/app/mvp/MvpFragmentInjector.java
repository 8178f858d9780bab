package app.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import javax.inject.Provider;

public final class MvpFragmentInjector<V extends MvpView, P extends MvpPresenter<V>> {

  public static <V extends MvpView, P extends MvpPresenter<V>> void injectPresenterProvider(
      MvpFragment<V, P> instance, Provider<P> presenterProvider) {
    // Writes the protected field directly. It must run before the fragment first calls createPresenter.
    instance.presenterProvider = presenterProvider;
  }
}
