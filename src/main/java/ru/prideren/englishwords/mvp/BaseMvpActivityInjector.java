package ru.prideren.englishwords.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import javax.inject.Provider;

public final class BaseMvpActivityInjector {

  public static <V extends MvpView, P extends MvpPresenter<V>> void injectPresenterProvider(
      BaseMvpActivity<V, P> instance, Provider<P> presenterProvider) {
    // Must run before super.onCreate, where Mosby asks for the presenter.
    instance.presenterProvider = presenterProvider;
  }
}
