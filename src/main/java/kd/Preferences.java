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
}
