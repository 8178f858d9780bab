package stats;

/**
 * Statistics at a glance: words in learning in the selected categories, all-time figures and the
 * figures of a chosen period.
 */
public class StatsOverview {
    public final int selectedWords;
    public final DayStats allTime;
    public final DayStats period;

    public StatsOverview(int selectedWords, DayStats allTime, DayStats period) {
        this.selectedWords = selectedWords;
        this.allTime = allTime;
        this.period = period;
    }
}
