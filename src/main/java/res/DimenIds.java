package res;

import ru.prideren.englishwords.R;

public final class DimenIds {
    public static final int half_offset_from_edge = R.dimen.half_offset_from_edge;
    public static final int offset_from_edge = R.dimen.offset_from_edge;
    public static final int text_size_medium = R.dimen.text_size_medium;
    public static final int word_card_padding = R.dimen.word_card_padding;
}
