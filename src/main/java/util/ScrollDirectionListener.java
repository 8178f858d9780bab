package util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells which way a list is scrolled: true when the user scrolls back towards the top, false when
 * further down.
 */
public class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    public interface Listener {
        void onScrollDirection(boolean visibleDown);
    }

    private final Listener listener;

    public ScrollDirectionListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            listener.onScrollDirection(dy < 0);
        }
    }
}
