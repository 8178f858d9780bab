package ru.prideren.data.api.account;

/**
 * The reply to a resent confirmation code; nothing in it is read.
 */
public class ResendEmailConfirmationCodeResult {
}
