package app.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.x_2;

import ru.prideren.englishwords.EnglishWordsApp;

import t4.e_2;
import t4.f_2;

import u4.c_2;
import u4.d_2;

import w7.a_2;

import di.AppComponent;

/**
 * Base fragment that forwards its lifecycle callbacks to a delegate and obtains presenters from
 * presenterProvider. Every override calls super first, so the delegate always sees the fragment
 * already in its new state.
 */
public abstract class MvpFragment<V extends f_2, P extends e_2<V>> extends x_2 implements u4.e_2<V, P> {
    protected a_2<P> presenterProvider;

    private P presenter;
    private c_2<V, P> mvpDelegate;

    private AppComponent appComponent;

    /**
     * Created on the first lifecycle call that needs it, so any callback may be the first one and
     * still finds a delegate.
     */
    private c_2<V, P> getDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new d_2<>(this, this, true, true);
        }
        return mvpDelegate;
    }

    @Override
    public P e0() {
        // presenterProvider must be injected through MvpFragmentInjector before this runs, or this
        // throws NullPointerException.
        return presenterProvider.get();
    }

    @Override
    public V getMvpView() {
        // Unchecked cast, so every concrete subclass must itself implement V.
        return (V) this;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().d(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getDelegate().a(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getDelegate().onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getDelegate().b();
    }

    @Override
    public void onPause() {
        super.onPause();
        getDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDelegate().c(view, savedInstanceState);
    }

    protected AppComponent getAppComponent() {
        if (appComponent == null) {
            // Looked up once and then cached. The application instance must already exist.
            appComponent = EnglishWordsApp.getInstance().getAppComponent();
        }
        return appComponent;
    }
}
