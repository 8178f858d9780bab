package ru.prideren.englishwords.onboarding.collapsing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import ru.prideren.englishwords.widget.CollapsingHeaderView;

/**
 * An app bar whose header collapses as the list under it scrolls up. Once collapsed, the header
 * shows its title in its bar and the shadow view appears under the app bar.
 */
public class CollapsingAppBarLayout extends AppBarLayout {

    public enum State {
        EXPANDED,
        COLLAPSED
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

    /** Shows header in state now, and keeps its state following the app bar from then on. */
    public void setHeaderState(CollapsingHeaderView header, State state, boolean animate) {
        this.header = header;
        header.setCollapsed(state == State.COLLAPSED, animate);
    }
}
