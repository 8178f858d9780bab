package app.premium;

import analytics.MenuTracker;

import app.mvp.MvpFragment;

import apps.OtherLangsChecker;

import core.AppSettings;

import kd.UserRepository;

import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.englishwords.word.WordStore;

import services.AnalyticsTracker;
import services.PurchaseHelper;

/**
 * Base of the statistics screen: holds what PremiumPresenterMembersInjector fills in.
 */
public abstract class BasePremiumPresenter extends MvpFragment<PremiumView, PremiumPresenter> {
    MenuTracker menuTracker;
    AnalyticsTracker analytics;
    PurchaseHelper purchaseHelper;
    AppSettings settings;
    OtherLangsChecker otherLangsChecker;
    RemoteConfigRepository remoteConfigRepository;
    UserRepository userRepository;
    WordStore wordStore;
}
