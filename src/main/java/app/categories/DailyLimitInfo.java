package app.categories;

import java.io.Serializable;

/**
 * Today's goal of new words for the goal screens: the goal, the usual daily goal (the step by
 * which it grows), the words learned today and when the next review is due (unix seconds, null
 * when none is planned).
 */
public class DailyLimitInfo implements Serializable {
    private final int goal;
    private final Long limit;
    private final Long learned;
    private final Long repeatInfo;

    public DailyLimitInfo(int goal, Long limit, Long learned, Long repeatInfo) {
        this.goal = goal;
        this.limit = limit;
        this.learned = learned;
        this.repeatInfo = repeatInfo;
    }

    public int getGoal() {
        return goal;
    }

    public Long getLimit() {
        return limit;
    }

    public Long getLearned() {
        return learned;
    }

    public Long getRepeatInfo() {
        return repeatInfo;
    }
}
