package stats;

/**
 * Runs of days with new words learned: the one going on (reaching today or yesterday) and the
 * longest.
 */
public class LearningStreaks {
    public final int current;
    public final int best;

    public LearningStreaks(int current, int best) {
        this.current = current;
        this.best = best;
    }
}
