package app.categories;

import java.util.function.BiConsumer;
import java.util.function.Function;

import dd.Category;

import ru.prideren.data.entities.db.Word;

/**
 * The language words are translated into. Each has its own translation column in WORD and its own
 * name column in CATEGORY; a NULL there hides the word or category in that language.
 */
public enum StatsFilter {
    ENG("ENG", "en", Word::getEng, Word::setEng),
    RUS("RUS", "ru", Word::getRus, Word::setRus),
    DEU("DEU", "de", Word::getDeu, Word::setDeu),
    SPA("SPA", "es", Word::getSpa, Word::setSpa),
    POR("POR", "pt", Word::getPor, Word::setPor),
    ITA("ITA", "it", Word::getIta, Word::setIta),
    FRA("FRA", "fr", Word::getFra, Word::setFra),
    UKR("UKR", "uk", Word::getUkr, Word::setUkr);

    private final String column;
    private final String language;
    private final Function<Word, String> translation;
    private final BiConsumer<Word, String> translationSetter;

    StatsFilter(String column, String language, Function<Word, String> translation,
                BiConsumer<Word, String> translationSetter) {
        this.column = column;
        this.language = language;
        this.translation = translation;
        this.translationSetter = translationSetter;
    }

    /** The WORD column with this language's translation. */
    public String getTranslationColumn() {
        return column;
    }

    /** The CATEGORY column with category names in this language. */
    public String getCategoryColumn() {
        return "NAME_" + column;
    }

    /** The ISO 639-1 code of the language. */
    public String getLanguage() {
        return language;
    }

    public String getTranslation(Word word) {
        return translation.apply(word);
    }

    /** What setTranslation takes back: the translation text. */
    public String getTranslationData(Word word) {
        return translation.apply(word);
    }

    /** Sets the translation; without overwrite, only where the word has none yet. */
    public void setTranslation(Word word, String data, boolean overwrite) {
        if (overwrite || translation.apply(word) == null) {
            translationSetter.accept(word, data);
        }
    }

    public String getCategoryName(Category category) {
        return category.getName(this);
    }

    /** The name shown as the category's title. */
    public String getCategoryTitle(Category category) {
        return category.getName(this);
    }

    public void setCategoryName(Category category, String name) {
        category.setName(this, name);
    }
}
