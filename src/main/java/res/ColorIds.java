package res;

import ru.prideren.englishwords.R;

public final class ColorIds {
    public static final int stats_bar = R.color.stats_bar;
}
