/*
 * Stores typed settings as string values in rows of the Setting DAO, keyed by name. The put
 * methods convert each type to text and write it through putStringValue with insertOrReplace. The
 * get methods load the row and return the caller's default when the row or its value is null.
 */
package ru.prideren.data.repository;

import dd.Setting;

import java.util.Locale;

import app.categories.DatabaseProvider;

public class SettingsStorage {
    private final DatabaseProvider database;

    public SettingsStorage(DatabaseProvider database) {
        this.database = database;
    }

    public boolean hasKey(String key) {
        return database.getSettingDao().load(key) != null;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        Setting setting = database.getSettingDao().load(key);
        // Only the exact text "0" reads as false, so "1", "true" and even "false" read as true.
        return setting == null || setting.getValue() == null ? defValue : setting.getValue().equals("0") ? false : true;
    }

    public float getFloatValue(String key, float defaultValue) {
        Setting setting = database.getSettingDao().load(key);
        if (setting == null) {
            return defaultValue;
        }

        String value = setting.getValue();
        if (value == null) {
            return defaultValue;
        }

        // A comma decimal separator is accepted, so "1,5" reads as 1.5, and unparsable text gives
        // the default.
        value = value.replace(',', '.');
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public long getLongValue(String key, long defaultValue) {
        Setting setting = database.getSettingDao().load(key);
        // Unlike getFloatValue, non-numeric text throws NumberFormatException instead of returning
        // the default.
        return setting == null || setting.getValue() == null ? defaultValue : Long.parseLong(setting.getValue());
    }

    public String getStringValue(String key, String defaultValue) {
        Setting setting = database.getSettingDao().load(key);
        return setting == null || setting.getValue() == null ? defaultValue : setting.getValue();
    }

    public void putBooleanValue(String key, boolean value) {
        putStringValue(key, value ? "1" : "0");
    }

    public void putFloatValue(String key, float value) {
        // Locale.US forces a dot separator and four decimals, so 1.5f is stored as "1.5000", which
        // getFloatValue reads back.
        putStringValue(key, String.format(Locale.US, "%.04f", value));
    }

    public void putLongValue(String key, long value) {
        putStringValue(key, Long.toString(value));
    }

    public void putStringValue(String key, final String value) {
        Setting setting = new Setting(key, value);
        // Replaces any existing row with the same key, so a put always overwrites.
        database.getSettingDao().insertOrReplace(setting);
    }

}
