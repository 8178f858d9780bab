package res;

import ru.prideren.englishwords.R;

public final class LayoutIds {
    public static final int activity_main = R.layout.activity_main;
    public static final int fragment_statistics = R.layout.fragment_statistics;
}
