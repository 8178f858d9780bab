package ru.evtatia.sdk.kassa.payments.checkoutParameters;

/**
 * Stand-in for the payment SDK's PaymentMethodType (the SDK is not served): how a payment is made.
 */
public enum PaymentMethodType {
    YOO_MONEY,
    BANK_CARD,
    SBERBANK,
    GOOGLE_PAY,
    SBP
}
