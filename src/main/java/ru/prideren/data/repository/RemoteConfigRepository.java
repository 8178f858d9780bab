/*
 * Turns raw remote-config values read from a RemoteConfigStorage by key into typed settings, each
 * with a built-in default when the stored value is missing, unrecognized or unparsable. Plain
 * string keys map to enums by exact match. JSON keys are parsed with Gson into RewardedAds or
 * RateAppStrategy, and text keys may hold a per-language JSON object that is resolved against the
 * device locale. getProductOffers combines product ids, full-price ids and localized discount
 * texts into a CategoryGroup. Sign-in visibility also reads the AuthSession token, and the promo
 * checks also read BuildFlags.DEBUG, the current app language and string resources.
 */
package ru.prideren.data.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import appconfig.BuildConfig;
import appconfig.StoreType;

import nd.BuildFlags;
import res.StringIds;

import xe.AppLanguage;

import app.categories.CategoryGroup;
import app.categories.CategoryGroup.CategoryEntry;
import app.categories.ProductId;

public class RemoteConfigRepository {

  private final Context context;
  private final RemoteConfigStorage storage;
  private final AuthSession authSession;

  RemoteConfigRepository(Context context, RemoteConfigStorage storage, AuthSession authSession) {
    this.context = context;
    this.storage = storage;
    this.authSession = authSession;
  }


  /**
   * Returns null for an empty value; otherwise it returns the trimmed value unchanged, unless it
   * starts with '{'. In that case the value is read as a language map and looked up by the
   * resources locale, then the default locale, then "eng". The result is null when the JSON is
   * invalid or empty, or has none of those keys. Example: {"rus":"a","eng":"b"} on a German device
   * finds no "deu" and returns "b".
   */
  private String getLocalizedString(String key) {
    String value = storage.getString(key, "");
    if (TextUtils.isEmpty(value)) {
      return null;
    }
    value = value.trim();
    // A JSON object maps ISO 639-2 language codes to localized text
    if (value.charAt(0) == '{') {
      Map<String, String> map = null;
      try {
        //noinspection unchecked
        map = (Map<String, String>) new Gson().fromJson(value, Map.class);
      } catch (JsonSyntaxException ignore) {}
      if (map == null || map.isEmpty()) {
        return null;
      }
      // getISO3Language gives a three-letter code such as "rus", which is the form the map keys
      // must use.
      value = map.get(context.getResources().getConfiguration().locale.getISO3Language());
      if (value == null) {
        value = map.get(Locale.getDefault().getISO3Language());
      }
      if (value == null) {
        value = map.get("eng");
      }
    }
    return value;
  }

  /**
   * The literal "none" switches the product off and yields null. Any id that ProductId.fromId maps
   * to UNKNOWN yields fallbackIfUnknown instead, and callers may pass null there to leave the slot
   * empty unless it is configured.
   */
  private ProductId getProduct(String key, ProductId fallbackIfUnknown) {
    final String id = storage.getString(key, "");
    if (id.equals("none")) {
      return null;
    }
    final ProductId result = ProductId.fromId(id);
    return result != ProductId.UNKNOWN ? result : fallbackIfUnknown;
  }

  public boolean isAdsEnabled() {
    return storage.getBoolean("android_ads_enabled", true);
  }

  public AdsNetwork getAdsNetwork() {
    // Only the exact value "yandex_ads" selects Yandex; any other string, including a typo, falls
    // back to AdMob.
    if (storage.getString("android_ads_impl", "admob").equals("yandex_ads")) {
      return AdsNetwork.YANDEX_ADS;
    }
    return AdsNetwork.ADMOB;
  }

  public int getAdsIntervalSeconds() {
    return storage.getInt("ads_interval_seconds", 60);
  }

  public int getAdsIntervalSwipes() {
    return storage.getInt("android_ads_interval_swipes", 20);
  }

  /**
   * Each slot's product comes from getProduct, so a slot disappears when it is set to "none", or
   * when its id is unknown and it has no fallback, as with sub12. Full-price ids and descriptions
   * may be null even when the product is present.
   */
  public CategoryGroup getProductOffers() {
    final ProductId forever = getProduct("product_id_forever", ProductId.FOREVER_400);
    final ProductId sub1 = getProduct("product_id_sub1", ProductId.SUB1_100);
    final ProductId sub3 = getProduct("product_id_sub3", ProductId.SUB3_200);
    final ProductId sub12 = getProduct("product_id_sub12", null);
    final ProductId foreverFullPrice = getProduct("product_id_forever_full_price", ProductId.FOREVER_800);
    final ProductId sub1FullPrice = getProduct("product_id_sub1_full_price", null);
    final ProductId sub3FullPrice = getProduct("product_id_sub3_full_price", null);
    final ProductId sub12FullPrice = getProduct("product_id_sub12_full_price", null);
    final String foreverDesc = getLocalizedString("discount_description_forever");
    final String sub1Desc = getLocalizedString("discount_description_sub1");
    final String sub3Desc = getLocalizedString("discount_description_sub3");
    final String sub12Desc = getLocalizedString("discount_description_sub12");
    final String bestValue = storage.getString("product_id_best_value", "");

    // Entries are appended in the fixed order sub1, sub3, sub12, forever, skipping null products.
    // Example: with product_id_sub3 set to "none" and an unknown sub12 id, the list is sub1 then
    // forever.
    List<CategoryEntry> categories = new ArrayList<>();
    if (sub1 != null) {
      categories.add(new CategoryEntry(
          sub1,
          sub1FullPrice,
          sub1Desc
      ));
    }
    if (sub3 != null) {
      categories.add(new CategoryEntry(
          sub3,
          sub3FullPrice,
          sub3Desc
      ));
    }
    if (sub12 != null) {
      categories.add(new CategoryEntry(
          sub12,
          sub12FullPrice,
          sub12Desc
      ));
    }
    if (forever != null) {
      categories.add(new CategoryEntry(
          forever,
          foreverFullPrice,
          foreverDesc
      ));
    }
    // The best-value id is passed through as a raw string; an empty string becomes null.
    return new CategoryGroup(categories, bestValue.isEmpty() ? null : bestValue);
  }

  public int getFreeSeconds() {
    return storage.getInt("free_seconds", 0);
  }

  public int getFreeWords() {
    return storage.getInt("free_words", 5);
  }

  public PictureMode getPictureMode() {
    final String value = storage.getString("pictures_mode", "paid");
    // Only "free" and "trial" are recognized; anything else, including the default "paid", gives
    // PAID.
    if (value.equals("free")) {
      return PictureMode.FREE;
    } else if (value.equals("trial")) {
      return PictureMode.PAID_WITH_TRIAL;
    }
    return PictureMode.PAID;
  }

  public String getPremiumFaqButtonTitle() {
    return getLocalizedString("android_premium_faq_button_title");
  }

  public boolean isPremiumFaqButtonVisible() {
    return storage.getBoolean("android_premium_faq_button_visible", true);
  }

  /**
   * The fallback strategy asks after 15 learned words and after a premium purchase, without the
   * system dialog. Its askOnGoalReached stays null, so isAskOnGoalReached returns false.
   */
  public RateAppStrategy getRateAppStrategy() {
    final String value = storage.getString("rate_app_strategy", "");
    try {
      // Gson returns null for an empty string, which covers an unset key. JSON that omits fields
      // leaves those fields null, and the getters supply their own defaults.
      final RateAppStrategy result = new Gson().fromJson(value, RateAppStrategy.class);
      if (result != null) {
        return result;
      }
    } catch (JsonSyntaxException e) {}
    // Значение не задано или json невалидный
    return new RateAppStrategy(15, true, false);
  }

  /**
   * The all-null fallback makes isEnabled false, the placement LAST and isSelectedByDefault false.
   */
  public RewardedAds getRewardedAds() {
    final String value = storage.getString("rewarded_ads", "");
    try {
      final RewardedAds result = new Gson().fromJson(value, RewardedAds.class);
      if (result != null) {
        return result;
      }
    } catch (JsonSyntaxException e) {}
    // Значение не задано или json невалидный
    return new RewardedAds(
        false,
        null,
        null,
        null,
        null,
        null,
        null
    );
  }

  public int getTrialPicturesCount() {
    return storage.getInt("trial_pictures_count", 50);
  }

  /**
   * Debug builds never show the promo. Otherwise every condition must hold: the app language is
   * "eng", the comma-separated memeglish_promo list contains the exact token "other_langs", and
   * both promo strings are non-empty in the current resources.
   */
  public boolean isMemeglishOtherLangsPromo() {
    if (BuildFlags.DEBUG) {
      return false;
    }
    // split does not trim, so "start_menu,other_langs" matches but "start_menu, other_langs" does
    // not, because the second token keeps its leading space.
    return AppLanguage.getCurrentLanguage().equals("eng")
        && Arrays.asList(storage.getString("memeglish_promo", "").split(",")).contains("other_langs")
        && !TextUtils.isEmpty(context.getString(StringIds.memeglish_app_title))
        && !TextUtils.isEmpty(context.getString(StringIds.memeglish_memorize_words_from_memes));
  }

  /**
   * Same checks as isMemeglishOtherLangsPromo, but with the token "start_menu" and the
   * scroll-memes string also required to be non-empty.
   */
  public boolean isMemeglishStartMenuPromo() {
    if (BuildFlags.DEBUG) {
      return false;
    }
    return AppLanguage.getCurrentLanguage().equals("eng")
        && Arrays.asList(storage.getString("memeglish_promo", "").split(",")).contains("start_menu")
        && !TextUtils.isEmpty(context.getString(StringIds.memeglish_app_title))
        && !TextUtils.isEmpty(context.getString(StringIds.memeglish_scroll_memes))
        && !TextUtils.isEmpty(context.getString(StringIds.memeglish_memorize_words_from_memes));
  }

  /**
   * Unlike the Memeglish checks, only the token list is consulted; no language or string-resource
   * condition applies.
   */
  public boolean isSmartBookOtherLangsPromo() {
    if (BuildFlags.DEBUG) {
      return false;
    }
    return Arrays.asList(storage.getString("smart_book_promo", "").split(","))
        .contains("other_langs");
  }

  public boolean isSmartBookStartMenuPromo() {
    if (BuildFlags.DEBUG) {
      return false;
    }
    return Arrays.asList(storage.getString("smart_book_promo", "").split(","))
        .contains("start_menu");
  }

  /**
   * Unrecognized values, including the default "default", give DEFAULT.
   */
  public PurchaseOptionButtonBehavior getPurchaseOptionButtonBehavior() {
    final String value = storage.getString("android_purchase_option_button_behavior", "default");
    if (value.equals("open_website")) {
      return PurchaseOptionButtonBehavior.OPEN_WEBSITE;
    }
    if (value.equals("yookassa_sdk")) {
      return PurchaseOptionButtonBehavior.YOOKASSA_SDK;
    }
    return PurchaseOptionButtonBehavior.DEFAULT;
  }

  /**
   * Any string outside the four listed cases falls into default and yields NEVER.
   */
  public ServerPurchasesVisibility getServerPurchasesVisibility() {
    final String value = storage.getString("android_server_purchases_visibility", "never");
    switch (value) {
      case "always_except_onboarding":
        return ServerPurchasesVisibility.ALWAYS_EXCEPT_ONBOARDING;
      case "always":
        return ServerPurchasesVisibility.ALWAYS;
      case "when_limit_reached":
        return ServerPurchasesVisibility.WHEN_LIMIT_REACHED;
      case "never":
      default:
        return ServerPurchasesVisibility.NEVER;
    }
  }

  public boolean isShowPremiumOnOnboarding() {
    // When the key is unset, the default depends on the build: true for every store type other
    // than Google Play.
    return storage.getBoolean("android_show_premium_on_onboarding", BuildConfig.getStoreType() != StoreType.GOOGLE_PLAY);
  }

  public SignInFlow getSignInFlow() {
    final String value = storage.getString("android_sign_in_flow", "sign_in_first");
    if ("sign_up_first".equals(value)) {
      return SignInFlow.SIGN_UP_FIRST;
    }
    return SignInFlow.SIGN_IN_FIRST;
  }

  public boolean isSignInVisible() {
    // A non-empty auth token forces true regardless of the remote flag.
    return storage.getBoolean("android_sign_in_visible", false) || !TextUtils.isEmpty(authSession.getToken());
  }

  public boolean isSignInVisibleIfBoughtInapp() {
    return storage.getBoolean("android_sign_in_visible_if_bought_inapp", false);
  }

  public boolean isNotificationsUseRtc() {
    return storage.getBoolean("android_notifications_use_rtc", true);
  }

  public enum PictureMode {
    FREE, PAID_WITH_TRIAL, PAID,
  }

  public enum PurchaseOptionButtonBehavior {
    DEFAULT, OPEN_WEBSITE, YOOKASSA_SDK
  }

  public enum ServerPurchasesVisibility {
    NEVER, WHEN_LIMIT_REACHED, ALWAYS_EXCEPT_ONBOARDING, ALWAYS
  }

  public enum AdsNetwork {
    ADMOB, YANDEX_ADS
  }

  public enum SignInFlow {
    SIGN_IN_FIRST, SIGN_UP_FIRST
  }

  /**
   * Rewarded-ads settings parsed by Gson from the rewarded_ads JSON. The boxed field types let
   * absent keys stay null, so the getters can tell a missing value from false or zero.
   */
  public static class RewardedAds {
    public enum PlacementPosition { FIRST, LAST }

    @SerializedName("enabled")
    private final Boolean enabled;

    @SerializedName("words_added_per_ad")
    private final Integer wordsAddedPerAd;

    @SerializedName("limit_days")
    private final Integer limitDays;

    @SerializedName("limit_ads_daily")
    private final Integer limitAdsDaily;

    @SerializedName("limit_ads_total")
    private final Integer limitAdsTotal;

    @SerializedName("placement")
    private final String placement;

    @SerializedName("selected_by_default")
    private final Boolean selectedByDefault;

    public RewardedAds(Boolean enabled, Integer wordsAddedPerAd, Integer limitDays,
                       Integer limitAdsDaily, Integer limitAdsTotal,
                       String placement, Boolean selectedByDefault) {
      this.enabled = enabled;
      this.wordsAddedPerAd = wordsAddedPerAd;
      this.limitDays = limitDays;
      this.limitAdsDaily = limitAdsDaily;
      this.limitAdsTotal = limitAdsTotal;
      this.placement = placement;
      this.selectedByDefault = selectedByDefault;
    }

    public Integer getLimitAdsDaily() {
      return limitAdsDaily;
    }

    public Integer getLimitAdsTotal() {
      return limitAdsTotal;
    }

    public Integer getLimitDays() {
      return limitDays;
    }

    /**
     * Matched case-insensitively; a null or any other placement gives LAST.
     */
    public PlacementPosition getPlacementPosition() {
      if ("first".equalsIgnoreCase(placement)) {
        return PlacementPosition.FIRST;
      }
      return PlacementPosition.LAST;
    }

    public Integer getWordsAddedPerAd() {
      return wordsAddedPerAd;
    }

    public boolean isEnabled() {
      // Requires enabled to be true and wordsAddedPerAd to be present, so {"enabled":true} alone
      // counts as disabled.
      return enabled != null && enabled && wordsAddedPerAd != null;
    }

    public boolean isSelectedByDefault() {
      return selectedByDefault != null && selectedByDefault;
    }

  }

  /**
   * Rate-app prompt settings parsed by Gson from the rate_app_strategy JSON; each getter resolves
   * a missing key to its own default.
   */
  public static class RateAppStrategy {

    @SerializedName("ask_on_words_learned_count")
    private final Integer askOnWordsLearnedCount;

    @SerializedName("ask_on_premium_bought")
    private final Boolean askOnPremiumBought;

    @SerializedName("android_use_system_dialog")
    private final Boolean useSystemDialog;

    /**
     * Not set by the constructor, so it is non-null only when parsed JSON supplies it.
     */
    @SerializedName("ask_on_goal_reached")
    private Boolean askOnGoalReached;

    public RateAppStrategy(Integer askOnWordsLearnedCount, Boolean askOnPremiumBought, Boolean useSystemDialog) {
      this.askOnWordsLearnedCount = askOnWordsLearnedCount;
      this.askOnPremiumBought = askOnPremiumBought;
      this.useSystemDialog = useSystemDialog;
    }

    /**
     * A missing ask_on_premium_bought means true.
     */
    public boolean isAskOnPremiumBought() {
      if (askOnPremiumBought != null) {
        return askOnPremiumBought;
      }
      return true;
    }

    /**
     * May return null when the JSON omits the count, so callers must handle null.
     */
    public Integer getAskOnWordsLearnedCount() {
      return askOnWordsLearnedCount;
    }

    /**
     * Whether reaching the day's goal is reason enough to ask; an absent key means false.
     */
    public boolean isAskOnGoalReached() {
      return askOnGoalReached != null && askOnGoalReached;
    }

    /**
     * A missing android_use_system_dialog means false.
     */
    public boolean isUseSystemDialog() {
      if (useSystemDialog != null) {
        return useSystemDialog;
      }
      return false;
    }

  }

}
