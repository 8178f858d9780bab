package res;

import ru.prideren.englishwords.R;

public final class PluralIds {
    public static final int achieved_goal_new_words = R.plurals.achieved_goal_new_words;
}
