// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase), which no registry serves: a working
// overlay with the builder calls the app makes. It darkens the window except a circle around the
// focused view, shows a title and closes on touch.
package me.toptas.fancyshowcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private final View focusView;
    private final double radiusFactor;
    private final boolean closeOnTouch;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Runnable onHidden;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        radiusFactor = builder.radiusFactor;
        closeOnTouch = builder.closeOnTouch;
        paint.setColor(builder.backgroundColor);
        setWillNotDraw(false);
        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setGravity(Gravity.CENTER);
        if (builder.titleStyle != 0) {
            title.setTextAppearance(builder.titleStyle);
        }
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                builder.titleGravity | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows the overlay over the whole window of the activity. */
    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay. */
    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (onHidden != null) {
                onHidden.run();
            }
        }
    }

    void setOnHidden(Runnable onHidden) {
        this.onHidden = onHidden;
    }

    /**
     * This stub draws the cut-out circle once, with no animation. The library animates the focus
     * circle by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusView != null) {
            int[] target = new int[2];
            int[] self = new int[2];
            focusView.getLocationInWindow(target);
            getLocationInWindow(self);
            float radius = (float) (Math.hypot(focusView.getWidth(), focusView.getHeight()) / 2 * radiusFactor);
            path.addCircle(target[0] - self[0] + focusView.getWidth() / 2f,
                    target[1] - self[1] + focusView.getHeight() / 2f, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (closeOnTouch) {
            hide();
        }
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private double radiusFactor = 1;
        private int backgroundColor = 0xCC000000;
        private String title;
        private int titleStyle;
        private int titleGravity = Gravity.CENTER_VERTICAL;
        private boolean closeOnTouch = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder focusCircleRadiusFactor(double factor) {
            radiusFactor = factor;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleStyle(int style, int titleGravity) {
            titleStyle = style;
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            this.closeOnTouch = closeOnTouch;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
