/*
 * Re-exports two array resource ids from R.array so code outside the R class's package can name
 * them.
 */
package res;

import ru.prideren.englishwords.R;

public final class ArrayIds {
    public static final int category_word_order_options_default = R.array.category_word_order_options_default;
    public static final int category_word_order_options_frequency = R.array.category_word_order_options_frequency;
}
