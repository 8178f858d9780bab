package services;

/**
 * The statistics screen's analytics tracker; the screen holds it but sends no events of its own.
 */
public class AnalyticsTracker {
}
