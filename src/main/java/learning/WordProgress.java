package learning;

import java.util.Objects;

import app.categories.PickLimits;
import dd.DailyStats;

/**
 * Today's learning: the goal of new words, the words learned, the free version's limit and the
 * time to the next review. It is also the limit of new words for the quiz's word pick.
 */
public class WordProgress implements PickLimits {
    /** The usual goal of new words a day. */
    public static final int DEFAULT_GOAL = 10;

    private final DailyStats day;
    private final Long goal;
    private final int learnedCount;
    private final Long nextReviewDelay;
    private final int freeLimit;
    private final boolean freeLimitReached;

    /**
     * day is today's row of the daily stats, whose count is today's goal (0 for the usual goal);
     * nextReviewDelay is in seconds, null when no review is planned.
     */
    public WordProgress(DailyStats day, int learnedCount, Long nextReviewDelay, int freeLimit,
                        boolean freeLimitReached) {
        this.day = day;
        this.goal = day.getCount() != null && day.getCount() > 0 ? day.getCount() : DEFAULT_GOAL;
        this.learnedCount = learnedCount;
        this.nextReviewDelay = nextReviewDelay;
        this.freeLimit = freeLimit;
        this.freeLimitReached = freeLimitReached;
    }

    public DailyStats getDay() {
        return day;
    }

    public Long getGoal() {
        return goal;
    }

    public int getLearnedCount() {
        return learnedCount;
    }

    public Long getNextReviewDelay() {
        return nextReviewDelay;
    }

    public int getFreeLimit() {
        return freeLimit;
    }

    public boolean isFreeLimitReached() {
        return freeLimitReached;
    }

    public boolean isGoalReached() {
        return learnedCount >= goal;
    }

    /** The session of new words is over for today: the goal is reached. */
    public boolean isFinished() {
        return isGoalReached();
    }

    /** The same day with the goal that today's row now holds. */
    public WordProgress withGoal(DailyStats today) {
        return new WordProgress(today, learnedCount, nextReviewDelay, freeLimit, freeLimitReached);
    }

    @Override
    public boolean isExhausted() {
        return isGoalReached() || freeLimitReached;
    }

    @Override
    public boolean isStrict() {
        return freeLimitReached;
    }

    @Override
    public Integer getLimit() {
        return goal.intValue();
    }

    @Override
    public int getCount() {
        return learnedCount;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WordProgress)) {
            return false;
        }
        WordProgress other = (WordProgress) o;
        return Objects.equals(goal, other.goal)
                && learnedCount == other.learnedCount && Objects.equals(nextReviewDelay, other.nextReviewDelay)
                && freeLimit == other.freeLimit && freeLimitReached == other.freeLimitReached;
    }

    @Override
    public int hashCode() {
        return Objects.hash(goal, learnedCount, nextReviewDelay, freeLimit, freeLimitReached);
    }
}
