package apkg;

/**
 * Names the fields of an imported note that supply the word, its pinyin (transcription), its
 * translation and its classifier. A null name leaves that part of the word empty.
 */
public class WordFieldMapping {
    public final String word;
    public final String pinyin;
    public final String translation;
    public final String classifier;

    public WordFieldMapping(String word, String pinyin, String translation, String classifier) {
        this.word = word;
        this.pinyin = pinyin;
        this.translation = translation;
        this.classifier = classifier;
    }
}
