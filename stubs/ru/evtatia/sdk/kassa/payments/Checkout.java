package ru.evtatia.sdk.kassa.payments;

import java.util.UUID;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;

/**
 * Stand-in for the payment SDK's checkout (the SDK is not served). The real checkout shows its own
 * screen, takes the payer's card and hands back a one-time payment token; this one asks nothing
 * and hands back a random token at once. A token pays nothing by itself: the app's server creates
 * the payment from it and decides what, if anything, it grants.
 */
public final class Checkout {
    private Checkout() {
    }

    public static String tokenize(String title, Amount amount, PaymentMethodType type) {
        return "token_" + UUID.randomUUID();
    }
}
