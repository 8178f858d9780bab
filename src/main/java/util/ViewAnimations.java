/*
 * Fades a view's background colour or a text view's text colour between two ARGB colours over a
 * given time. Each call builds and starts its own ValueAnimator, which is not returned.
 */
package util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * Colour fades of views.
 */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    public static void animateBackgroundColor(View view, int fromColor, int toColor, long durationMs) {
        // ofArgb blends each colour channel on its own, so halfway from opaque red to opaque blue
        // gives a purple rather than a blend of the two raw int values.
        ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> view.setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public static void animateTextColor(TextView view, int fromColor, int toColor, long durationMs,
                                        Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> view.setTextColor((Integer) a.getAnimatedValue()));
        // The listener is optional; with null the fade runs with no end or cancel callbacks.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
