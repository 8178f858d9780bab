package kd;

import android.util.Log;

import java.util.UUID;

import events.AnalyticsEvent;

import app.categories.StatsFilter;

import config.TranscriptionMode;

import java.util.UUID;

import ld.SelectionMode;

import ru.prideren.data.repository.SettingsStorage;

/**
 * The learner's choices, kept in the Setting table: the language words are translated into, the
 * region and transcription language, and which categories learning draws from.
 */
public class UserRepository {
    private static final String KEY_STATS_FILTER = "stats_filter";
    private static final String KEY_SELECTION_MODE = "selection_mode";
    private static final String KEY_REGION = "region";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_INSTALLATION_ID = "installation_id";

    private final SettingsStorage storage;

    public UserRepository(SettingsStorage storage) {
        this.storage = storage;
    }

    /** The id of this install's user, made the first time it is asked for. */
    public String getUserId() {
        if (!storage.hasKey("user_id")) {
            storage.putStringValue("user_id", UUID.randomUUID().toString());
        }
        return storage.getStringValue("user_id", null);
    }

    /** Records an analytics event of the user. */
    public void trackEvent(AnalyticsEvent event) {
        Log.d("UserRepository", event.getName());
    }

    public User currentUser() {
        return new User(optionalLong(KEY_REGION), optionalLong(KEY_LANGUAGE));
    }

    /** The translation language; Russian until one is chosen. */
    public StatsFilter getStatsFilter() {
        return StatsFilter.valueOf(storage.getStringValue(KEY_STATS_FILTER, StatsFilter.RUS.name()));
    }

    /** Which categories learning draws from; the selected ones until changed. */
    public SelectionMode getSelectionMode() {
        return SelectionMode.valueOf(storage.getStringValue(KEY_SELECTION_MODE, SelectionMode.SELECTED.name()));
    }

    /** This installation of the app, under an id made on first use. */
    public Device getDevice() {
        if (!storage.hasKey(KEY_INSTALLATION_ID)) {
            storage.putStringValue(KEY_INSTALLATION_ID, UUID.randomUUID().toString());
        }
        return new Device(storage.getStringValue(KEY_INSTALLATION_ID, null));
    }

    /** Whether learning asks for a word among choices; it does until turned off. */
    public TranscriptionMode getTranscriptionMode() {
        return TranscriptionMode.valueOf(storage.getStringValue("transcription_mode", TranscriptionMode.ENABLED.name()));
    }

    /** Whether a swipe to the right means "I know it"; a swipe to the left does until changed. */
    public boolean isRightSwipePositive() {
        return storage.getBooleanValue("right_swipe_positive", false);
    }

    private Long optionalLong(String key) {
        return storage.hasKey(key) ? storage.getLongValue(key, 0) : null;
    }

    /** The learner's region (null: words of every region) and transcription language. */
    public static class User {
        private final Long regionId;
        private final Long languageId;

        User(Long regionId, Long languageId) {
            this.regionId = regionId;
            this.languageId = languageId;
        }

        public Long getRegionId() {
            return regionId;
        }

        public Long getLanguageId() {
            return languageId;
        }
    }

    /** An installation of the app, as the app's server knows it. */
    public static class Device {
        private final String id;

        Device(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
