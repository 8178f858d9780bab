package services;

/**
 * The statistics screen's purchase helper; the screen holds it but calls nothing on it.
 */
public class PurchaseHelper {
}
