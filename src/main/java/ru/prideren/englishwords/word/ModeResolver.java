package ru.prideren.englishwords.word;

import bd.ProgressStatistics;
import learning.LearningMode;

/**
 * Proposes what to study when the current mode has nothing to show: due reviews first, then new
 * words.
 */
public class ModeResolver {

    public static class Result {
        public final LearningMode mode;
        /** Words waiting in the proposed mode: the due reviews, or 1 when new words wait; 0 for none. */
        public final long count;

        Result(LearningMode mode, long count) {
            this.mode = mode;
            this.count = count;
        }
    }

    public Result resolve(ProgressStatistics statistics, LearningMode mode) {
        if (mode != LearningMode.REVIEW_ONLY && statistics.totalLearned > 0) {
            return new Result(LearningMode.REVIEW_ONLY, statistics.totalLearned);
        }
        if (mode != LearningMode.NEW_ONLY && statistics.hasInLearning && statistics.hasSelectedCategories) {
            return new Result(LearningMode.NEW_ONLY, 1);
        }
        return new Result(mode, 0);
    }
}
