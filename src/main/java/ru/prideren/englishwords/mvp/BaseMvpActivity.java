package ru.prideren.englishwords.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import javax.inject.Provider;

import di.AppComponent;

import ru.prideren.englishwords.EnglishWordsApp;

/**
 * An activity with a presenter (Mosby's lifecycle: made and attached in onCreate, detached and
 * destroyed in onDestroy). The presenter comes from presenterProvider, which the component sets
 * when it injects the activity, before super.onCreate.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    /** Hears the heights of the system bars over the window: status bar on top, navigation below. */
    public interface InsetsListener {
        void onInsetsChanged(int top, int bottom);
    }

    protected Provider<P> presenterProvider;
    private InsetsListener insetsListener;

    protected AppComponent getComponent() {
        return EnglishWordsApp.getInstance().getAppComponent();
    }

    protected AppComponent getAppComponent() {
        return getComponent();
    }

    @Override
    public P createPresenter() {
        return presenterProvider.get();
    }

    /** True lays the screen out behind the system bars; it then keeps clear of them by their insets. */
    protected boolean isEdgeToEdge() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEdgeToEdge()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> {
            if (insetsListener != null) {
                insetsListener.onInsetsChanged(insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetBottom());
            }
            return insets;
        });
    }

    /** Calls listener with the insets each time they change. */
    protected void setOnInsetsChangedListener(InsetsListener listener) {
        this.insetsListener = listener;
    }

    /** Calls listener with no insets now, so the screen starts laid out, and again each time they change. */
    protected void applyWindowInsetsToStart(InsetsListener listener) {
        setOnInsetsChangedListener(listener);
        listener.onInsetsChanged(0, 0);
        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
    }
}
