package events;

/**
 * A named event for the analytics of the app.
 */
public class AnalyticsEvent {
    private final String name;

    private AnalyticsEvent(String name) {
        this.name = name;
    }

    /** Premium was bought while pictures are paid with a trial. */
    public static AnalyticsEvent paidWithTrial() {
        return new AnalyticsEvent("paid_with_trial");
    }

    public String getName() {
        return name;
    }
}
