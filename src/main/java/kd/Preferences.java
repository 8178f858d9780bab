package kd;

import ld.WordOrder;

import ru.prideren.data.repository.SettingsStorage;

/**
 * The app's preferences, kept in the Setting table.
 */
public class Preferences {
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
}
