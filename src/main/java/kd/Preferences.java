package kd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ld.WordOrder;

import ru.prideren.data.repository.SettingsStorage;

/**
 * The app's preferences, kept in the Setting table.
 */
public class Preferences {
    private static final String KEY_REMOTE_CONFIG = "remote_config";
    private static final String KEY_REMOTE_CONFIG_UPDATE_TIME = "remote_config_update_time";
    private static final String KEY_DISCOUNT_PUSH_MESSAGE = "discount_push_message";
    private static final String KEY_PICTURES_COUNT = "pictures_count";

    private final SettingsStorage storage;

    public Preferences(SettingsStorage storage) {
        this.storage = storage;
    }

    /** How the category's word list is ordered; DEFAULT until the user picks another order. */
    public WordOrder getWordOrder(String categoryId) {
        return WordOrder.valueOf(storage.getStringValue("word_order_" + categoryId, WordOrder.DEFAULT.name()));
    }

    public void setWordOrder(String categoryId, WordOrder order) {
        storage.putStringValue("word_order_" + categoryId, order.name());
    }

    /** The remote config last fetched; empty before the first fetch. */
    public Map<String, String> getRemoteConfig() {
        Map<String, String> config = new Gson().fromJson(storage.getStringValue(KEY_REMOTE_CONFIG, "{}"),
                new TypeToken<Map<String, String>>() { }.getType());
        return config == null ? new HashMap<>() : config;
    }

    public void setRemoteConfig(Map<String, String> config) {
        storage.putStringValue(KEY_REMOTE_CONFIG, new Gson().toJson(config));
    }

    public long getRemoteConfigUpdateTime() {
        return storage.getLongValue(KEY_REMOTE_CONFIG_UPDATE_TIME, 0);
    }

    public void setRemoteConfigUpdateTime(long time) {
        storage.putLongValue(KEY_REMOTE_CONFIG_UPDATE_TIME, time);
    }

    /** The message of the best server discount, for a push; null clears it. */
    public void setDiscountPushMessage(String message) {
        storage.putStringValue(KEY_DISCOUNT_PUSH_MESSAGE, message);
    }

    public void setPicturesCount(int count) {
        storage.putLongValue(KEY_PICTURES_COUNT, count);
    }

    /** The categories the learner has taken words from so far. */
    public List<String> getSelectedCategories() {
        List<String> categories = new Gson().fromJson(storage.getStringValue("selected_categories", "[]"),
                new TypeToken<List<String>>() { }.getType());
        return categories == null ? new ArrayList<>() : categories;
    }

    public void setSelectedCategories(List<String> categories) {
        storage.putStringValue("selected_categories", new Gson().toJson(categories));
    }

    /** Whether the learner has reached the first word of the learning screen. */
    public boolean isOnboardingSeen() {
        return storage.getBooleanValue("onboarding_seen", false);
    }

    public void setOnboardingSeen(boolean seen) {
        storage.putBooleanValue("onboarding_seen", seen);
    }

    /** Whether a purchase of premium has been seen on this device. */
    public boolean isPremium() {
        return storage.getBooleanValue("premium", false);
    }

    public void setPremium(boolean premium) {
        storage.putBooleanValue("premium", premium);
    }
}
