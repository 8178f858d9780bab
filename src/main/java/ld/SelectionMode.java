package ld;

/**
 * Which categories learning draws words from.
 */
public enum SelectionMode {
    ALL,
    SELECTED
}
