package bd;

/**
 * Where learning stands: which kinds of words there are, how many learned words are due (in all
 * categories and in selected ones), and when the next one is due (unix seconds, or null).
 */
public class ProgressStatistics {
    public final boolean hasLearned;
    public final boolean hasInLearning;
    public final boolean hasLearnable;
    public final boolean hasSelectedCategories;
    public final boolean hasUnselectedCategories;
    public final long totalLearned;
    public final long selectedLearned;
    public final Long nextDisplayTime;

    public ProgressStatistics(boolean hasLearned, boolean hasInLearning, boolean hasLearnable,
                              boolean hasSelectedCategories, boolean hasUnselectedCategories,
                              long totalLearned, long selectedLearned, Long nextDisplayTime) {
        this.hasLearned = hasLearned;
        this.hasInLearning = hasInLearning;
        this.hasLearnable = hasLearnable;
        this.hasSelectedCategories = hasSelectedCategories;
        this.hasUnselectedCategories = hasUnselectedCategories;
        this.totalLearned = totalLearned;
        this.selectedLearned = selectedLearned;
        this.nextDisplayTime = nextDisplayTime;
    }
}
