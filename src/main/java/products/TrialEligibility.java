package products;

/**
 * Whether the account may still take the free trial.
 */
public class TrialEligibility {
    private final boolean eligible;

    public TrialEligibility(boolean eligible) {
        this.eligible = eligible;
    }

    public boolean isEligible() {
        return eligible;
    }
}
