package ld;

/**
 * How a category's word list is ordered.
 */
public enum WordOrder {
    /** The order the words were added in. */
    DEFAULT,
    ALPHABETICAL,
    BY_STATUS
}
