/*
 * Lists the app's purchase plans, each with a fixed numeric code. Plans can be looked up from a
 * stored code or from a store ProductId, and they give a short name, a month count and a recurring
 * flag.
 */
package app.subscription;

import app.categories.ProductId;

public enum SubscriptionPlan {
    FREE(0),
    /**
     * 1 month available subscription
     */
    SUB_1_MONTH(1),
    /**
     * 3 months available subscription
     */
    SUB_3_MONTHS(2),
    /**
     * 12 months available subscription
     */
    SUB_12_MONTHS(3),
    /**
     * Forever subscription
     */
    FOREVER(4),
    /**
     * Forever subscription for all languages
     */
    FOREVER_ALL_LANGS(5),
    /**
     * Free app usage trial.
     */
    FREE_TRIAL(6),
    ;


    private final int code;

    SubscriptionPlan(final int code) {
        this.code = code;
    }

    /**
     * If code is null or matches no plan, def is returned. For example, fromCode(3, FREE) gives
     * SUB_12_MONTHS and fromCode(9, FREE) gives FREE.
     */
    public static SubscriptionPlan fromCode(final Integer code, final SubscriptionPlan def) {
        if (code == null)
            return def;
        for (SubscriptionPlan type : values()) {
            // The Integer is unboxed here, which is safe because null was handled above.
            if (type.code == code) {
                return type;
            }
        }
        return def;
    }

    public static SubscriptionPlan fromStatus(ProductId status) {
        if (status == null || status == ProductId.UNKNOWN) {
            return FREE;
        }
        // Checks run in this order, so a status that reports forever wins over any month check.
        // This method never returns FOREVER_ALL_LANGS or FREE_TRIAL.
        if (status.isForever()) {
            return FOREVER;
        } else if (status.isOneMonth()) {
            return SUB_1_MONTH;
        } else if (status.isThreeMonths()) {
            return SUB_3_MONTHS;
        } else if (status.isTwelveMonths()) {
            return SUB_12_MONTHS;
        }
        return FREE;
    }

    /**
     * Returns the numeric code of this plan.
     */
    public int getCode() {
        return code;
    }

    public String getShortName() {
        switch (this) {
            case FREE:
                return "fr";
            case SUB_1_MONTH:
                return "1m";
            case SUB_3_MONTHS:
                return "3m";
            case SUB_12_MONTHS:
                return "12m";
            case FOREVER:
                return "f";
            case FOREVER_ALL_LANGS:
                return "fa";
            case FREE_TRIAL:
                return "ft";
        }

        // Every constant returns above; Java still requires a statement after a switch with no
        // default.
        throw new IllegalArgumentException();
    }

    public int getMonths() {
        switch (this) {
            case SUB_1_MONTH:
                return 1;
            case SUB_3_MONTHS:
                return 3;
            case SUB_12_MONTHS:
                return 12;
            default:
                // FREE, FOREVER, FOREVER_ALL_LANGS and FREE_TRIAL give -1, so check isRecurring
                // before using this as a duration.
                return -1;
        }
    }

    /**
     * Checks if the plan is a recurring subscription plan
     *
     * @return true if the current plan is a subscription.
     */
    public boolean isRecurring() {
        // Exactly the three plans for which getMonths returns a positive value.
        return this == SUB_1_MONTH || this == SUB_3_MONTHS || this == SUB_12_MONTHS;
    }
}
