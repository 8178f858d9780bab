package app.subscription;

/**
 * Where the active plan comes from: the account on the app's server, or a purchase in the store.
 */
public enum PurchaseSource {
    SERVER,
    IN_APP
}
