package dd;

/**
 * A row of SETTING: one value, as text, by key.
 */
public class Setting {
    private final String key;
    private final String value;

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
