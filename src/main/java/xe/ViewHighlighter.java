package xe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Flashes a view: its background goes from one colour to another and back, then the view gets its
 * own background again.
 */
public final class ViewHighlighter {

    private ViewHighlighter() {
    }

    public static void highlight(View view, int fromColor, int toColor, long durationMs) {
        Drawable background = view.getBackground();
        ObjectAnimator animator = ObjectAnimator.ofArgb(view, "backgroundColor", fromColor, toColor, fromColor);
        animator.setDuration(durationMs);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setBackground(background);
            }
        });
        animator.start();
    }
}
