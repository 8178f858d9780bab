/*
 * Button whose whole selected look is driven by one value, selectionPercent, from 0 to 1. At any
 * value the text and arrow colors are interpolated between start and end colors, and the
 * background drawable is drawn under the children with proportional alpha. Touch down animates
 * toward 1 and cancel toward 0, while touch up animates toward 0 only when keepStateAfterPress is
 * false; setSelected animates to the given state. The sb_direction attribute picks the left or
 * right layout and the default background, which setPositive and setSelectedDrawable can replace
 * later.
 */
package ru.prideren.englishwords.word;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import res.ColorIds;
import res.DrawableIds;
import res.ViewIds;
import res.LayoutIds;
import res.StyleableIds;

public final class SwipeButton extends FrameLayout
{
    /**
     * The running selection animation, or null when none is running; it is cancelled before a new
     * one starts.
     */
    @Nullable
    private Animator animator;
    private final TextView textView;
    private final ImageView arrowIcon;

    @ColorInt private final int textStartColor;
    @ColorInt private final int textEndColor;
    @ColorInt private final int iconStartColor;
    @ColorInt private final int iconEndColor;

    @NonNull private String text = "";

    /**
     * Fixed at construction: sb_direction 0, or no attributes at all, gives LEFT, and any other
     * value gives RIGHT.
     */
    private SwipeSide side;

    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * 0 means unselected and 1 means selected; values in between occur only during animation.
     */
    private float selectionPercent;

    private Drawable background;

    /**
     * Whether or not the button should "stay down" after a {@link MotionEvent#ACTION_UP}.
     */
    private boolean keepStateAfterPress = true;

    public SwipeButton(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SwipeButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this call the selection background would
        // never be painted.
        this.setWillNotDraw(false);
        String textFromAttribute = "";

        if (attrs != null)
        {
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    StyleableIds.SwipeButton,
                    0, 0
            );
            this.side = a.getInt(StyleableIds.SwipeButton_sb_direction, 0) == 0 ? SwipeSide.LEFT : SwipeSide.RIGHT;
            textFromAttribute = a.getString(StyleableIds.SwipeButton_sb_text);
            a.recycle();
        }
        else
        {
            this.side = SwipeSide.LEFT;
        }

        // Inflating with this as root attaches the layout's children directly to the button.
        inflate(context, this.side == SwipeSide.LEFT ?
                LayoutIds.view_swipe_button_left : LayoutIds.view_swipe_button_right, this);

        this.textView = this.findViewById(ViewIds.text);

        this.textView.setText(textFromAttribute);
        // Reading back from the TextView rather than keeping the attribute value keeps text
        // non-null when sb_text is absent, because TextView shows null as empty text.
        this.text = this.textView.getText().toString();
        this.arrowIcon = this.findViewById(ViewIds.arrow_icon);

        // A left button starts with the positive background and a right button with the negative
        // one.
        this.background = ContextCompat.getDrawable(
                context,
                this.side == SwipeSide.LEFT ?
                        DrawableIds.swipe_button_left_positive_background
                        : DrawableIds.swipe_button_right_negative_background);

        this.textEndColor = ContextCompat.getColor(context, ColorIds.textIcons);
        this.textStartColor = ContextCompat.getColor(context, ColorIds.textPrimary);
        this.iconEndColor = ContextCompat.getColor(context, ColorIds.textIcons);
        this.iconStartColor = ContextCompat.getColor(context, ColorIds.textSecondary);

        // Applies the unselected colors at once so the first frame matches selectionPercent 0.
        this.setSelectionPercent(0);
    }

    private void animateSelection(final boolean selected)
    {
        if (this.animator != null)
        {
            this.animator.cancel();
        }

        float startPercent;
        float toPercent;

        // Starting from the current value lets a reversed press continue from where it is, e.g.
        // from 0.4 toward 0; halfway through, the value is 0.4 + (0 - 0.4) * 0.5 = 0.2. Every run
        // lasts the full 200 ms however short the distance.
        startPercent = this.selectionPercent;
        toPercent = selected ? 1 : 0;

        final ValueAnimator positionAnimator = ValueAnimator.ofFloat(0, 1);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator)
            {
                final float ratio = animator.getAnimatedFraction();
                setSelectionPercent(startPercent + (toPercent - startPercent) * ratio);
                invalidate();
            }
        });
        positionAnimator.setDuration(200);
        positionAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(final Animator animation)
            {
                // Cancel also ends up here, so the field is cleared in both cases before
                // animateSelection stores the new animator.
                animator = null;
            }
        });
        positionAnimator.start();
        this.animator = positionAnimator;
    }

    private void setSelectionPercent(final float offset)
    {
        this.selectionPercent = offset;
        // ArgbEvaluator interpolates each ARGB channel: offset 0 gives the start color and 1 the
        // end color.
        final int newTextViewColor = (Integer) this.colorEvaluator.evaluate(offset, this.textStartColor, this.textEndColor);
        final int newArrowColor = (Integer) this.colorEvaluator.evaluate(offset, this.iconStartColor, this.iconEndColor);
        this.textView.setTextColor(newTextViewColor);
        this.arrowIcon.setColorFilter(newArrowColor);
    }

    /**
     * To set text for button
     * @param text is a new text
     */
    public final void setText(@NonNull final String text)
    {
        this.textView.setText(text);
        // The cached copy is what getText returns, without reading the view.
        this.text = text;
    }

    /**
     * @return a button title
     */
    @NonNull
    public final String getText()
    {
        return this.text;
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        // Bounds are reset on every draw to the full button; selectionPercent 0.5 gives alpha 127,
        // and at 0 the drawable is invisible.
        this.background.setBounds(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        this.background.setAlpha((int)(this.selectionPercent * 255));
        this.background.draw(canvas);
    }

    /**
     * Set whether a button press should leave the button in a selected state.
     */
    public void setKeepStateAfterPress(boolean keepStateAfterPress)
    {
        this.keepStateAfterPress = keepStateAfterPress;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // getActionMasked drops the pointer-index bits, so multi-touch actions still match these
        // cases.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_UP:
                if (!this.keepStateAfterPress)
                {
                    this.animateSelection(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                this.animateSelection(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.animateSelection(false);
                break;
            default:
                break;
        }
        // Passing the event to super keeps normal click handling, so click listeners still fire.
        return super.onTouchEvent(event);
    }

    public void setSelectedDrawable(@DrawableRes final int drawableId)
    {
        // The replacement picks up the current selectionPercent alpha on the next draw, because
        // alpha is applied in onDraw.
        this.background = ContextCompat.getDrawable(this.getContext(), drawableId);
        this.invalidate();
    }

    public void setPositive(final boolean isPositive)
    {
        // Picks one of four backgrounds from the side fixed at construction and the positive flag.
        this.background = ContextCompat.getDrawable(
                this.getContext(),
                this.side == SwipeSide.LEFT ?
                        isPositive ?
                                DrawableIds.swipe_button_left_positive_background
                                : DrawableIds.swipe_button_left_negative_background
                        : isPositive ?
                        DrawableIds.swipe_button_right_positive_background
                        : DrawableIds.swipe_button_right_negative_background
        );
        this.invalidate();
    }

    /**
     * @param isSelected - selected state
     */
    @Override
    public void setSelected(final boolean isSelected)
    {
        // Animates even when the selected state does not change, restarting from the current
        // selectionPercent.
        super.setSelected(isSelected);
        this.animateSelection(isSelected);
    }

    public enum SwipeSide
    {
        LEFT,
        RIGHT
    }
}
