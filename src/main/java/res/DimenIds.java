package res;

import ru.prideren.englishwords.R;

public final class DimenIds {
    public static final int stats_label_width = R.dimen.stats_label_width;
    public static final int stats_bar_height = R.dimen.stats_bar_height;
}
