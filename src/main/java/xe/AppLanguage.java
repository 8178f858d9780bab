package xe;

/**
 * The language of the words the app teaches.
 */
public final class AppLanguage {
    private AppLanguage() {
    }

    /** Its ISO 639-1 code. */
    public static String current() {
        return "en";
    }
}
