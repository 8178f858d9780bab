package res;

import ru.prideren.englishwords.R;

public final class LayoutIds {
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_report_word_mistake = R.layout.activity_report_word_mistake;
    public static final int item_report_mistake_existing_word = R.layout.item_report_mistake_existing_word;
}
