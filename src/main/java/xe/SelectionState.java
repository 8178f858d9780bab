package xe;

/**
 * A list row's place in its group of rows: the group is drawn as one box, with dividers between
 * the rows inside it.
 */
public enum SelectionState {
    OUT_OF_BOX,
    SINGLE,
    TOP,
    BOTTOM,
    INSIDE
}
