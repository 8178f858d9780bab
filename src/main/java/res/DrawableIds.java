package res;

import ru.prideren.englishwords.R;

public final class DrawableIds {
    public static final int ic_arrow_back = R.drawable.ic_arrow_back;
    public static final int ic_close = R.drawable.ic_close;
    public static final int ic_copy = R.drawable.ic_copy;
    public static final int ic_delete = R.drawable.ic_delete;
    public static final int ic_edit = R.drawable.ic_edit;
    public static final int ic_note_add_black_24px = R.drawable.ic_note_add_black_24px;
    public static final int ic_reset = R.drawable.ic_reset;
    public static final int line_divider = R.drawable.line_divider;
    public static final int word_status_completely_learned = R.drawable.word_status_completely_learned;
    public static final int word_status_known = R.drawable.word_status_known;
    public static final int word_status_learned = R.drawable.word_status_learned;
    public static final int word_status_learning = R.drawable.word_status_learning;
    public static final int word_status_new = R.drawable.word_status_new;
}
