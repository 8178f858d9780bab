package appconfig;

/**
 * What this build of the app is made for.
 */
public final class BuildConfig {

    private BuildConfig() {
    }

    /** This build is the Google Play one: its purchases go through Play billing. */
    public static StoreType getStoreType() {
        return StoreType.GOOGLE_PLAY;
    }
}
