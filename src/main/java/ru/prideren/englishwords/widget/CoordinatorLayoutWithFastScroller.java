/*
 * Draws a fast-scroll thumb over the children for one attached RecyclerView, placed by the list's
 * scroll offset. A touch down on the thumb takes the gesture, and later moves scroll the list by
 * item position. attach must be called before any thumb shows, and setListener is told when a drag
 * starts and ends.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.ColorIds;

import util.DisplayUtils;

/**
 * A coordinator layout that draws a fast-scroll thumb along its right edge for the attached list.
 * Dragging the thumb scrolls the list to the same fraction of its length.
 */
public class CoordinatorLayoutWithFastScroller extends CoordinatorLayout {

    public interface FastScrollListener {
        void onScrollStarted();

        void onScrollFinished();
    }

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb is drawn 6dp wide, but touches count across a wider 32dp strip so it is easier to
     * grab.
     */
    private final int thumbWidth = DisplayUtils.dpToPx(6.0f);
    private final int thumbHeight = DisplayUtils.dpToPx(48.0f);
    private final int touchWidth = DisplayUtils.dpToPx(32.0f);
    private RecyclerView list;
    private FastScrollListener listener;
    /**
     * The thumb's track starts here and runs to the bottom edge.
     */
    private int scrollTopPadding;
    /**
     * Set when a touch down lands on the thumb and cleared on up or cancel; while set,
     * onTouchEvent handles every event itself.
     */
    private boolean dragging;

    public CoordinatorLayoutWithFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(ContextCompat.getColor(context, ColorIds.fastScrollThumb));
    }

    public void attach(RecyclerView list) {
        this.list = list;
        // Every list scroll redraws this layout, so the thumb follows the list.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
    }

    public void setListener(FastScrollListener listener) {
        this.listener = listener;
    }

    /** Where the thumb's track starts, from the top of this layout. */
    public void setScrollTopPadding(int px) {
        scrollTopPadding = px;
        invalidate();
    }

    private boolean canScroll() {
        // The thumb shows only when the content is longer than the visible part, which also keeps
        // the division in thumbTop above zero.
        return list != null && list.computeVerticalScrollRange() > list.computeVerticalScrollExtent();
    }

    private int trackLength() {
        // The span the thumb's top can move over, so at the end of the list the thumb's bottom
        // meets this layout's bottom.
        return getHeight() - scrollTopPadding - thumbHeight;
    }

    private int thumbTop() {
        int scrollable = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
        // The product is taken in long to avoid int overflow. Example: track 1000, offset 500,
        // scrollable 2000, padding 100 gives a top of 100 + 250 = 350.
        return scrollTopPadding + (int) ((long) trackLength() * list.computeVerticalScrollOffset() / scrollable);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the thumb stays on top of the list.
        super.dispatchDraw(canvas);
        if (canScroll()) {
            int top = thumbTop();
            canvas.drawRect(getWidth() - thumbWidth, top, getWidth(), top + thumbHeight, thumbPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a touch down in the right-hand strip that also falls within the thumb's height
        // starts a drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && canScroll() && ev.getX() >= getWidth() - touchWidth) {
            int top = thumbTop();
            if (ev.getY() >= top && ev.getY() <= top + thumbHeight) {
                dragging = true;
                if (listener != null) {
                    listener.onScrollStarted();
                }
                // Returning true takes the gesture from the children, so the following events
                // arrive at onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Subtracting half the thumb centres it under the finger. Example: padding 100,
                // thumb 48, track 800, y 524 gives (524 - 100 - 24) / 800 = 0.5.
                scrollListTo((ev.getY() - scrollTopPadding - thumbHeight / 2f) / trackLength());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.onScrollFinished();
                }
                break;
        }
        return true;
    }

    private void scrollListTo(float fraction) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        // The clamped fraction is mapped onto the last index. Example: 0.5 with 101 items gives
        // position 50.
        int position = Math.round(Math.max(0f, Math.min(1f, fraction)) * (count - 1));
        if (list.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            list.scrollToPosition(position);
        }
        invalidate();
    }
}
