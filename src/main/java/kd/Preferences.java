package kd;

import ru.prideren.data.repository.SettingsStorage;

/**
 * The app's preferences, kept in the Setting table.
 */
public class Preferences {
    private final SettingsStorage storage;

    public Preferences(SettingsStorage storage) {
        this.storage = storage;
    }

    /** Whether a purchase of premium has been seen on this device. */
    public boolean isPremium() {
        return storage.getBooleanValue("premium", false);
    }

    public void setPremium(boolean premium) {
        storage.putBooleanValue("premium", premium);
    }
}
