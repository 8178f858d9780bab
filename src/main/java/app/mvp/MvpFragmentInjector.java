package app.mvp;

import k6.b_2;

import t4.e_2;
import t4.f_2;

import w7.a_2;

public final class MvpFragmentInjector<V extends f_2, P extends e_2<V>>
   implements b_2<MvpFragment<V, P>> {

  public static <V extends f_2, P extends e_2<V>> void injectPresenterProvider(
      MvpFragment<V, P> instance, a_2<P> presenterProvider) {
    // Writes the protected field directly. It must run before the fragment first calls e0.
    instance.presenterProvider = presenterProvider;
  }
}
