package common;

import android.view.View;

/**
 * Shows one of a screen's content, progress and error views and hides the others. An id of
 * View.NO_ID means the screen has no such view.
 */
public class ProgressController {
    public enum State {
        CONTENT,
        PROGRESS,
        ERROR
    }

    private final View content;
    private final View progress;
    private final View error;

    public ProgressController(View root, int contentId, int progressId, int errorId) {
        content = contentId == View.NO_ID ? null : root.findViewById(contentId);
        progress = progressId == View.NO_ID ? null : root.findViewById(progressId);
        error = errorId == View.NO_ID ? null : root.findViewById(errorId);
    }

    public void setState(State state) {
        show(content, state == State.CONTENT);
        show(progress, state == State.PROGRESS);
        show(error, state == State.ERROR);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
