// Stand-in for FancyShowCaseQueue (me.toptas.fancyshowcase), which no registry serves: shows the
// added showcases one after another and reports when the last one is closed.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

public class FancyShowCaseQueue {
    private final Queue<FancyShowCaseView> queue = new LinkedList<>();
    private OnCompleteListener completeListener;

    public interface OnCompleteListener {
        void onComplete();
    }

    public FancyShowCaseQueue add(FancyShowCaseView showCaseView) {
        queue.add(showCaseView);
        return this;
    }

    public void setCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    /** Shows the next showcase; after the last one the complete listener is called. */
    public void show() {
        FancyShowCaseView next = queue.poll();
        if (next == null) {
            if (completeListener != null) {
                completeListener.onComplete();
            }
            return;
        }
        next.setOnHidden(this::show);
        next.show();
    }
}
