package appconfig;

/**
 * The store the app is built for.
 */
public enum StoreType {
    GOOGLE_PLAY, RU_STORE, APP_GALLERY
}
