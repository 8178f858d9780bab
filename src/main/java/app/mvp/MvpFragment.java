/*
 * Base dialog fragment that plugs Mosby's MVP delegate into the fragment lifecycle, so each
 * subclass gets a presenter that is created, attached and released with the fragment. Every
 * lifecycle override calls super first, then forwards to the delegate, which is created lazily on
 * first use. Presenters come from presenterProvider, which must be set, for example by
 * MvpFragmentInjector, before the delegate calls createPresenter. The fragment itself serves as
 * the MVP view.
 */
package app.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import ru.prideren.englishwords.EnglishWordsApp;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;

import javax.inject.Provider;

import di.AppComponent;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatDialogFragment implements MvpDelegateCallback<V, P> {
    /**
     * Protected so the injector in this package can assign it.
     */
    protected Provider<P> presenterProvider;

    private P presenter;
    private FragmentMvpDelegate<V, P> mvpDelegate;

    private AppComponent appComponent;

    /**
     * The two true flags ask the delegate to keep the presenter across screen rotations and while
     * the fragment sits on the back stack.
     */
    private FragmentMvpDelegate<V, P> getDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMvpDelegateImpl<>(this, this, true, true);
        }
        return mvpDelegate;
    }

    /**
     * Called by the delegate when it needs a presenter. A null provider here throws.
     */
    @Override
    public P createPresenter() {
        return presenterProvider.get();
    }

    /**
     * The cast is unchecked: subclasses must implement V, or a mismatch surfaces only where the
     * view is used as V.
     */
    @Override
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    /**
     * The delegate stores its presenter through this setter, and getPresenter returns it.
     */
    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    /**
     * Uses the Activity overload because the delegate's onAttach takes an Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getDelegate().onAttach(activity);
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
        getDelegate().onDetach();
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
        getDelegate().onViewCreated(view, savedInstanceState);
    }

    /**
     * Looked up from the application once, then cached for later calls.
     */
    protected AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = EnglishWordsApp.getInstance().getAppComponent();
        }
        return appComponent;
    }
}
