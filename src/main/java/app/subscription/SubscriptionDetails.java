package app.subscription;

/**
 * The signed-in account as the menu shows it.
 */
public class SubscriptionDetails {
    private final String userUuid;
    private final String email;

    public SubscriptionDetails(String userUuid, String email) {
        this.userUuid = userUuid;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
