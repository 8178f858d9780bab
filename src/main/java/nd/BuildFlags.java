package nd;

/**
 * Switches of the build.
 */
public final class BuildFlags {
    /** Shows the fixed demo words instead of the learner's (for screenshots). */
    public static boolean demoMode = false;
    /** A developer build: TestDataGenerator replaces the progress with made-up history. */
    public static final boolean DEBUG = false;
    /** Leaves word counts out of category lists. */
    public static final boolean HIDE_WORD_COUNTS = false;
    /** Never asks the learner to rate the app. */
    public static final boolean RATING_DISABLED = false;

    /** A build for the Galaxy store, where premium is not sold; this build is not one. */
    public static final boolean galaxy = false;

    /** Hides the text cursor in the add-word fields (for screenshots); they stay editable. */
    public static final boolean hideTextCursor = false;

    private BuildFlags() {
    }
}
