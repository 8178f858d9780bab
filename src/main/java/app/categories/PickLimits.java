package app.categories;

/**
 * How many new words the learner may still take today, as the quiz's word pick reads it.
 */
public interface PickLimits {
    /** True when no more new words may be introduced today. */
    boolean isExhausted();

    /** True when the limit holds even while words in progress leave room for a new one. */
    boolean isStrict();

    /** The daily limit of new words, or null for none. */
    Integer getLimit();

    /** New words taken today. */
    int getCount();
}
