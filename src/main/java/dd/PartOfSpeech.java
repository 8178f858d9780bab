package dd;

/**
 * The parts of speech a word can be, as bit flags in WORD.POS.
 */
public enum PartOfSpeech {
    NOUN(1),
    VERB(2),
    ADJECTIVE(4),
    ADVERB(8),
    PRONOUN(16),
    PREPOSITION(32),
    CONJUNCTION(64),
    NUMERAL(128);

    private final int flag;

    PartOfSpeech(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
