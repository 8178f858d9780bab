package app.mvp;

import ru.prideren.englishwords.EnglishWordsApp;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import javax.inject.Provider;

import di.AppComponent;

/**
 * Holder that creates presenters from an injected provider. presenterProvider must be set before
 * createPresenter is called.
 */
public abstract class MvpPresenterHolder<V extends MvpView, P extends MvpPresenter<V>>
    extends MvpFragment<V, P> {
  protected Provider<P> presenterProvider;
  private AppComponent appComponent;

  protected final AppComponent getAppComponent() {
    if (appComponent == null) {
      appComponent = EnglishWordsApp.getInstance().getAppComponent();
    }
    return appComponent;
  }

  @Override
  public P createPresenter() {
    return presenterProvider.get();
  }
}
