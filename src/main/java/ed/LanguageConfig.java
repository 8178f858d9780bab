package ed;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * How text of a language is compared and sorted. Words and names are stored without articles and
 * compared ignoring case, in every language the app has.
 */
public final class LanguageConfig {
    private final Locale locale;

    private LanguageConfig(Locale locale) {
        this.locale = locale;
    }

    /** The settings of a language, by its ISO 639-1 code. */
    public static LanguageConfig of(String language) {
        return new LanguageConfig(new Locale(language));
    }

    public Locale getLocale() {
        return locale;
    }

    public boolean isCaseSensitive() {
        return false;
    }

    /** A leading article to strip from words, or null when words carry none. */
    public Pattern articlePattern() {
        return null;
    }

    /** A part of names that sorting skips, or null when there is none. */
    public Pattern getIgnoredPartPattern() {
        return null;
    }
}
