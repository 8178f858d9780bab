package learning;

/**
 * What the learning screen works on: new words and reviews together, only new words, or only
 * reviews.
 */
public enum LearningMode {
    SMART,
    NEW_ONLY,
    REVIEW_ONLY
}
