package stats;

import hirondelle.date4j.DateTime;

/**
 * Learning in a period: words first learned, repetitions of learned and of completely learned
 * words, and words marked known, from the start to the last second of the period.
 */
public class DayStats {
    public final int learned;
    public final int repeated;
    public final int repeatedCompletely;
    public final int known;
    public final DateTime from;
    public final DateTime to;

    public DayStats(int learned, int repeated, int repeatedCompletely, int known, DateTime from, DateTime to) {
        this.learned = learned;
        this.repeated = repeated;
        this.repeatedCompletely = repeatedCompletely;
        this.known = known;
        this.from = from;
        this.to = to;
    }
}
