package app.mvp;

import ru.prideren.englishwords.EnglishWordsApp;

import t4.c_2;
import t4.e_2;
import t4.f_2;

import w7.a_2;

import di.AppComponent;

/**
 * Holder that creates presenters from an injected provider. presenterProvider must be set before
 * e0 is called.
 */
public abstract class MvpPresenterHolder<V extends f_2, P extends e_2<V>>
    extends c_2<V, P> {
  protected a_2<P> presenterProvider;
  private AppComponent appComponent;

  protected final AppComponent getAppComponent() {
    if (appComponent == null) {
      appComponent = EnglishWordsApp.getInstance().getAppComponent();
    }
    return appComponent;
  }

  @Override
  public P e0() {
    return presenterProvider.get();
  }
}
