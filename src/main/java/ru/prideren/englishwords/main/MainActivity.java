package ru.prideren.englishwords.main;

import java.util.Arrays;
import java.util.List;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.backup.MenuFragment;
import app.categories.WordStatus;
import app.handler.scheduler.AndroidSchedulers;
import app.premium.StatisticsFragment;
import di.AppComponent;
import menu.MenuActions;
import purchase.PurchaseScreenView;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.ReviewReminderReceiver;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsService;
import ru.prideren.englishwords.browseflashcardssetup.WordStatusSelectionDialog;
import ru.prideren.englishwords.product.PremiumProductFragment;
import ru.prideren.englishwords.product.ProductPurchasePresenter;
import ru.prideren.englishwords.widget.CommonButton;
import ru.prideren.englishwords.word.WordFragment;

/**
 * The hub: every part of the app is reached from here. Each tab of the bottom navigation shows one
 * screen, made the first time the tab is chosen and kept while another tab is shown.
 */
public class MainActivity extends MainActivityBase implements PremiumProductFragment.PremiumHostCallbacks,
        WordStatusSelectionDialog.OnStatusesSelectedListener, PurchaseScreenView {
    private static final String PREMIUM = "premium";

    private BottomNavigationView navigation;
    private CommonButton premiumBuy;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private ProductPurchasePresenter purchaseCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        navigation = findViewById(ViewIds.main_navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        if (savedInstanceState == null) {
            showTab(navigation.getSelectedItemId());
            AppComponent component = EnglishWordsApp.getInstance().getAppComponent();
            component.getRemoteConfigStorage().fetchConfig(this);
            purchaseCheck = new ProductPurchasePresenter(component.getPurchaseManager(), component.getRemoteConfigRepository());
            purchaseCheck.attachView(this);
            purchaseCheck.checkPurchase(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }
        premiumBuy = findViewById(ViewIds.premium_buy);
        premiumBuy.setOnClickListener(v -> ((PremiumProductFragment) getSupportFragmentManager().findFragmentByTag(PREMIUM)).purchaseSelected());
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean paywall = getSupportFragmentManager().findFragmentByTag(PREMIUM) != null;
            navigation.setVisibility(paywall ? View.GONE : View.VISIBLE);
            if (!paywall) {
                premiumBuy.setVisibility(View.GONE);
                showSubscriptionInMenu();
            }
        });
    }

    /** Shows the screen of the tab, and selects the tab. */
    public void selectTab(int tabId) {
        navigation.setSelectedItemId(tabId);
    }

    private void showTab(int tabId) {
        FragmentManager fragments = getSupportFragmentManager();
        FragmentTransaction transaction = fragments.beginTransaction();
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            Fragment tab = fragments.findFragmentByTag(tabTag(item.getItemId()));
            if (tab != null && item.getItemId() != tabId) {
                transaction.hide(tab);
            }
        }
        Fragment tab = fragments.findFragmentByTag(tabTag(tabId));
        if (tab != null) {
            transaction.show(tab);
        } else {
            tab = createTab(tabId);
            if (tab != null) {
                transaction.add(ViewIds.main_content, tab, tabTag(tabId));
            }
        }
        transaction.commitNow();
    }

    private static String tabTag(int tabId) {
        return "tab" + tabId;
    }

    /** The screen of a tab; null where the tab has none. */
    private Fragment createTab(int tabId) {
        if (tabId == ViewIds.nav_learn) {
            return new WordFragment();
        }
        if (tabId == ViewIds.nav_categories) {
            return new CategoriesFragment();
        }
        if (tabId == ViewIds.nav_menu) {
            return new MenuFragment();
        }
        return null;
    }

    /**
     * The menu tab calls this when its views are made (true) and after its account changed
     * (false); either way it is given the current plan again.
     */
    public void setMenuShown(boolean shown) {
        showSubscriptionInMenu();
    }

    /** Gives the menu tab, when there is one, the current plan and where it comes from. */
    private void showSubscriptionInMenu() {
        subscriptions.add(EnglishWordsApp.getInstance().getAppComponent().getPurchaseManager().observeState(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    Fragment menu = getSupportFragmentManager().findFragmentByTag(tabTag(ViewIds.nav_menu));
                    if (menu instanceof MenuActions) {
                        ((MenuActions) menu).showSubscription(state.first, state.second);
                    }
                }, Throwable::printStackTrace));
    }

    /** Back from another screen (sign-in, for one): the tabs and the menu's plan are shown afresh. */
    @Override
    protected void onRestart() {
        super.onRestart();
        for (Fragment tab : getSupportFragmentManager().getFragments()) {
            if (tab instanceof Refreshable) {
                ((Refreshable) tab).refresh();
            }
        }
        showSubscriptionInMenu();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        if (purchaseCheck != null) {
            purchaseCheck.destroy();
        }
        super.onDestroy();
    }

    /** Shows the paywall over the tabs; back closes it. */
    public void showPremium() {
        if (getSupportFragmentManager().findFragmentByTag(PREMIUM) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.main_content, PremiumProductFragment.newInstance(null), PREMIUM)
                    .addToBackStack(PREMIUM)
                    .commit();
        }
    }

    /** The paywall shows its own progress. */
    @Override
    public void hideProgress() {
    }

    @Override
    public void onProductsShown() {
        premiumBuy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActiveSubscription() {
        premiumBuy.setVisibility(View.GONE);
    }

    @Override
    public void onSubscriptionChecked() {
        premiumBuy.setVisibility(View.GONE);
    }

    /** Leaving the app sets the reminder for the next review. */
    @Override
    protected void onStop() {
        super.onStop();
        ReviewReminderReceiver.schedule(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, ViewIds.main_statistics, Menu.NONE, StringIds.stats_title)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, ViewIds.menu_browse_words, Menu.NONE, StringIds.browse_words_menu);
        return true;
    }

    /** Statistics; hands-free browsing, whose word statuses are chosen first. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.main_statistics) {
            showStatistics();
            return true;
        }
        if (item.getItemId() == ViewIds.menu_browse_words) {
            WordStatusSelectionDialog.newInstance(Arrays.asList(WordStatus.NEW_IN_PROGRESS, WordStatus.LEARNED), true)
                    .show(getSupportFragmentManager(), "word_statuses");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStatusesSelected(List<WordStatus> selectedStatuses) {
        startService(BrowseFlashcardsService.createIntent(this, selectedStatuses));
    }


    /** Shows the statistics screen over the tabs. */
    public void showStatistics() {
        new StatisticsFragment().show(getSupportFragmentManager(), "statistics");
    }

    /** A purchase found at start: the screens show premium from now on. */
    @Override
    public void onPremiumActivated() {
        Toast.makeText(this, StringIds.premium_product_active_subscription, Toast.LENGTH_LONG).show();
        reload(true);
    }

    @Override
    public void reload(boolean needRefresh) {
        recreate();
    }
}
