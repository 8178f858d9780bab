/*
 * Lets a flag decide whether touch reaches ViewPager's paging; only the touch methods change, so
 * pages set from code still move.
 */
package ru.prideren.englishwords.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping by touch can be turned off; pages can still be changed from code.
 */
public class SwipeChangeableViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public SwipeChangeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Disabled, this returns false without calling super, so the pager never intercepts a drag
        // and its children keep the touches.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
