package language;

/**
 * How the app's website names a language in its links.
 */
public final class LanguageCodes {
    private final String code;

    private LanguageCodes(String code) {
        this.code = code;
    }

    /** The website's name of a language given by its ISO 639-1 code. */
    public static LanguageCodes forLanguage(String language) {
        return new LanguageCodes(language);
    }

    public String getCode() {
        return code;
    }
}
