package res;

import ru.prideren.englishwords.R;

public final class StringIds {
    public static final int report_mistake_success = R.string.report_mistake_success;
    public static final int error = R.string.error;
}
