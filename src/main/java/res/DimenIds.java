package res;

import ru.prideren.englishwords.R;

public final class DimenIds {
    public static final int offset_from_edge = R.dimen.offset_from_edge;
}
