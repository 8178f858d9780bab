package ru.prideren.englishwords.onboarding.collapsing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;

import ru.prideren.englishwords.widget.CollapsingHeaderView;

/**
 * An app bar whose header collapses as the list under it scrolls up. Once collapsed, the header
 * shows its title in its bar and the shadow view appears under the app bar.
 */
public class CollapsingAppBarLayout extends AppBarLayout {

    public enum State {
        EXPANDED,
        COLLAPSED,
        /** Not shown at all. */
        INVISIBLE
    }

    /** A child's params, with the state the child is shown in. */
    public static class LayoutParams extends AppBarLayout.LayoutParams {
        private State state = State.EXPANDED;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setState(State state) {
            this.state = state;
        }
    }

    private boolean expanded = true;
    private CollapsingHeaderView header;
    private View shadowView;

    public CollapsingAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener((OnOffsetChangedListener) (appBar, verticalOffset) -> {
            expanded = verticalOffset == 0;
            boolean collapsed = -verticalOffset >= getTotalScrollRange();
            if (header != null) {
                header.setCollapsed(collapsed, true);
                header.pinBar(-verticalOffset);
            }
            if (shadowView != null) {
                shadowView.setVisibility(collapsed ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public void setTopPadding(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    /** The height of the part of the app bar still on screen. */
    public int getVisibleHeight() {
        return Math.max(0, getBottom());
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setShadowView(View shadowView) {
        this.shadowView = shadowView;
        shadowView.setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Puts child in state and lays the app bar out again; a header also follows the app bar. */
    public void setChildState(View child, State state, boolean animate) {
        ((LayoutParams) child.getLayoutParams()).setState(state);
        if (child instanceof CollapsingHeaderView && state != State.INVISIBLE) {
            setHeaderState((CollapsingHeaderView) child, state, animate);
        }
        updateLayout();
    }

    /** Shows each child as its params' state says: an INVISIBLE one takes no room. */
    public void updateLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            child.setVisibility(params.state == State.INVISIBLE ? View.GONE : View.VISIBLE);
        }
        requestLayout();
    }

    /** Shows header in state now, and keeps its state following the app bar from then on. */
    public void setHeaderState(CollapsingHeaderView header, State state, boolean animate) {
        this.header = header;
        header.setCollapsed(state == State.COLLAPSED, animate);
    }
}
