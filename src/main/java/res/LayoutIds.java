package res;

import ru.prideren.englishwords.R;

public final class LayoutIds {
    public static final int activity_main = R.layout.activity_main;
}
