package util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.prideren.englishwords.settings.OptionsDialogFragment;

/**
 * The orders a list can be sorted in, each with its label from a string array that lists them in
 * the order of the enum.
 */
public final class OrderOptions {

    public static class Option<T> {
        private final T order;
        private final String title;

        Option(T order, String title) {
            this.order = order;
            this.title = title;
        }

        public T getOrder() {
            return order;
        }
    }

    private OrderOptions() {
    }

    /**
     * Refills options with one entry per constant of current's enum and returns the index of
     * current among them.
     */
    public static <T extends Enum<T>> int selectedIndexOf(Context context, List<Option<T>> options, T current,
                                                          int titlesArray) {
        String[] titles = context.getResources().getStringArray(titlesArray);
        T[] orders = current.getDeclaringClass().getEnumConstants();
        options.clear();
        for (int i = 0; i < orders.length; i++) {
            options.add(new Option<>(orders[i], titles[i]));
        }
        return current.ordinal();
    }

    /**
     * Shows the options in a dialog tagged tag; the activity hears the choice as an
     * OptionsDialogFragment.Listener.
     */
    public static <T> void show(Activity activity, List<Option<T>> options, int selected, String tag) {
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = options.get(i).title;
        }
        OptionsDialogFragment.newInstance(titles, selected)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }
}
