/*
 * Holds one WORD row as plain fields: the word, its region and transcription, a picture id, a
 * translation and raw examples for each of eight languages, and the learning state. The learning
 * state is a status code, the last display time, the offset to the next display and a repeat
 * count. The full constructor takes every column in a fixed order, and the copy constructor
 * delegates to it. makeCopy builds on the copy constructor to return either an exact duplicate or
 * an unlearned word ready to insert. The status is kept as an int code and converted through
 * WordStatus, and static helpers name the columns used for transcription and search.
 */
package ru.prideren.data.entities.db;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.categories.StatsFilter;
import app.categories.WordStatus;

import ed.LanguageConfig;

import xe.AppLanguage;

/**
 * A row of WORD: the English word, its transcription, a translation and examples per language, and
 * the learner's progress on it.
 */
public class Word {
    /**
     * makeCopy(true) resets this to null, so the copy carries no key of its own.
     */
    private Long id;
    private String word;
    private Long region;
    private String transcription;
    private Long pictureId;
    private String classifier;
    /**
     * One translation field per language. For a search, StatsFilter.getTranslationColumn picks
     * which of their columns to read.
     */
    private String eng, rus, deu, spa, por, ita, fra, ukr;
    /**
     * These fields have getters but no setters, so they can only be set through the full
     * constructor.
     */
    private String examplesRawEng, examplesRawRus, examplesRawDeu, examplesRawSpa;
    private String examplesRawPor, examplesRawIta, examplesRawFra, examplesRawUkr;
    /**
     * A boxed Integer, so it may be null, unlike the primitive status.
     */
    private Integer partsOfSpeech;
    /**
     * The raw WordStatus code; getStatusEnum and setStatus(WordStatus) convert to and from it.
     */
    private int status;
    /**
     * tsLastDisplayed, offsetToNextDisplay and countRepeated form the schedule that makeCopy(true)
     * clears: the two Longs become null and the count becomes 0.
     */
    private Long tsLastDisplayed;
    private Long offsetToNextDisplay;
    private int countRepeated;
    /**
     * Like the examples, extSource and extSourceId can only be set through the full constructor.
     */
    private String extSource;
    private String extSourceId;

    /**
     * The parameters follow the field order. Many of them are Strings, so two swapped arguments
     * still compile and put the values in the wrong fields.
     */
    public Word(Long id, String word, Long region, String transcription, Long pictureId, String classifier,
                String eng, String rus, String deu, String spa, String por, String ita, String fra, String ukr,
                String examplesRawEng, String examplesRawRus, String examplesRawDeu, String examplesRawSpa,
                String examplesRawPor, String examplesRawIta, String examplesRawFra, String examplesRawUkr,
                Integer partsOfSpeech, int status, Long tsLastDisplayed, Long offsetToNextDisplay,
                int countRepeated, String extSource, String extSourceId) {
        this.id = id;
        this.word = word;
        this.region = region;
        this.transcription = transcription;
        this.pictureId = pictureId;
        this.classifier = classifier;
        this.eng = eng;
        this.rus = rus;
        this.deu = deu;
        this.spa = spa;
        this.por = por;
        this.ita = ita;
        this.fra = fra;
        this.ukr = ukr;
        this.examplesRawEng = examplesRawEng;
        this.examplesRawRus = examplesRawRus;
        this.examplesRawDeu = examplesRawDeu;
        this.examplesRawSpa = examplesRawSpa;
        this.examplesRawPor = examplesRawPor;
        this.examplesRawIta = examplesRawIta;
        this.examplesRawFra = examplesRawFra;
        this.examplesRawUkr = examplesRawUkr;
        this.partsOfSpeech = partsOfSpeech;
        this.status = status;
        this.tsLastDisplayed = tsLastDisplayed;
        this.offsetToNextDisplay = offsetToNextDisplay;
        this.countRepeated = countRepeated;
        this.extSource = extSource;
        this.extSourceId = extSourceId;
    }

    /** A new word, not stored yet: status NEW, no progress. */
    public Word() {
    }

    /** A copy with every field, the id included. */
    public Word(Word o) {
        // Passes every field in declaration order. The Strings and boxed numbers are immutable, so
        // sharing the references cannot link the two objects.
        this(o.id, o.word, o.region, o.transcription, o.pictureId, o.classifier,
                o.eng, o.rus, o.deu, o.spa, o.por, o.ita, o.fra, o.ukr,
                o.examplesRawEng, o.examplesRawRus, o.examplesRawDeu, o.examplesRawSpa,
                o.examplesRawPor, o.examplesRawIta, o.examplesRawFra, o.examplesRawUkr,
                o.partsOfSpeech, o.status, o.tsLastDisplayed, o.offsetToNextDisplay,
                o.countRepeated, o.extSource, o.extSourceId);
    }

    /** The WORD columns with transcriptions; there is one for every transcription language. */
    public static List<String> transcriptionFields(Long languageId) {
        // Returns an immutable one-element list, so callers cannot add columns to it.
        return Collections.singletonList("TRANSCRIPTION");
    }

    /** The WORD columns a search looks in: the word and its translation. */
    public static Iterable<String> searchableFields(StatsFilter filter) {
        // Returns a fixed-size list of two column names: WORD first, then the translation column
        // of the given filter.
        return Arrays.asList("WORD", filter.getTranslationColumn());
    }

    /** A copy; asNew drops the id and the progress, so it can be inserted as a new word. */
    public Word makeCopy(boolean asNew) {
        // Starts from a full copy, so all content fields carry over and only the id and the
        // progress are reset below.
        Word copy = new Word(this);
        if (asNew) {
            copy.id = null;
            // Stored as a code, the same form that setStatus writes.
            copy.status = WordStatus.NEW.getCode();
            copy.tsLastDisplayed = null;
            copy.offsetToNextDisplay = null;
            copy.countRepeated = 0;
        }
        return copy;
    }

    public String getTranscription(Long languageId) {
        return transcription;
    }

    public WordStatus getStatusEnum() {
        // Turns the stored int back into a WordStatus through fromCode.
        return WordStatus.fromCode(status);
    }

    public void setStatus(WordStatus status) {
        // Only the code is stored, so passing null here throws a NullPointerException.
        this.status = status.getCode();
    }

    /** The word without a leading article of the word's language, if it has one. */
    public String getWordWithoutArticles() {
        // The pattern comes from the current app language's config, not from the word itself.
        Pattern articles = LanguageConfig.of(AppLanguage.current()).articlePattern();
        // A null pattern returns the word unchanged. Otherwise only the first match is removed: a
        // pattern matching "the " turns "the apple" into "apple". A null word with a non-null
        // pattern throws from matcher.
        return articles == null ? word : articles.matcher(word).replaceFirst("");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Long getRegion() {
        return region;
    }

    public String getTranscription() {
        return transcription;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }

    public String getClassifier() {
        return classifier;
    }

    public void setClassifier(String classifier) {
        this.classifier = classifier;
    }

    public String getEng() {
        return eng;
    }

    public void setEng(String eng) {
        this.eng = eng;
    }

    public String getRus() {
        return rus;
    }

    public void setRus(String rus) {
        this.rus = rus;
    }

    public String getDeu() {
        return deu;
    }

    public void setDeu(String deu) {
        this.deu = deu;
    }

    public String getSpa() {
        return spa;
    }

    public void setSpa(String spa) {
        this.spa = spa;
    }

    public String getPor() {
        return por;
    }

    public void setPor(String por) {
        this.por = por;
    }

    public String getIta() {
        return ita;
    }

    public void setIta(String ita) {
        this.ita = ita;
    }

    public String getFra() {
        return fra;
    }

    public void setFra(String fra) {
        this.fra = fra;
    }

    public String getUkr() {
        return ukr;
    }

    public void setUkr(String ukr) {
        this.ukr = ukr;
    }

    public String getExamplesRawEng() {
        return examplesRawEng;
    }

    public String getExamplesRawRus() {
        return examplesRawRus;
    }

    public String getExamplesRawDeu() {
        return examplesRawDeu;
    }

    public String getExamplesRawSpa() {
        return examplesRawSpa;
    }

    public String getExamplesRawPor() {
        return examplesRawPor;
    }

    public String getExamplesRawIta() {
        return examplesRawIta;
    }

    public String getExamplesRawFra() {
        return examplesRawFra;
    }

    public String getExamplesRawUkr() {
        return examplesRawUkr;
    }

    public Integer getPartsOfSpeech() {
        return partsOfSpeech;
    }

    public int getStatus() {
        return status;
    }

    public Long getTsLastDisplayed() {
        return tsLastDisplayed;
    }

    public void setTsLastDisplayed(Long tsLastDisplayed) {
        this.tsLastDisplayed = tsLastDisplayed;
    }

    public Long getOffsetToNextDisplay() {
        return offsetToNextDisplay;
    }

    public void setOffsetToNextDisplay(Long offsetToNextDisplay) {
        this.offsetToNextDisplay = offsetToNextDisplay;
    }

    public int getCountRepeated() {
        return countRepeated;
    }

    public void setCountRepeated(int countRepeated) {
        this.countRepeated = countRepeated;
    }

    public String getExtSource() {
        return extSource;
    }

    public String getExtSourceId() {
        return extSourceId;
    }
}
