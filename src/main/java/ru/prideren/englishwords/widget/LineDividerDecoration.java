/*
 * Draws a horizontal divider drawable under each attached RecyclerView child except the last,
 * painted over the item content. Children tagged OUT_OF_BOX or BOTTOM under item_box_position get
 * no divider. Each divider runs from a fixed left offset to the parent's right padding edge and
 * copies its child's translation and alpha, so it moves and fades with item animations.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import res.DrawableIds;
import res.ViewIds;

import xe.SelectionState;
import util.DisplayUtils;

/**
 * Draws line dividers between item view.
 */
public class LineDividerDecoration extends RecyclerView.ItemDecoration
{
    //Divider drawable
    private final Drawable divider;
    /**
     * Left x, in pixels, where every divider starts; the one-argument constructor uses 16dp
     * converted to pixels.
     */
    private final int offset;


    public LineDividerDecoration(final Context context)
    {
        this(context, DisplayUtils.dpToPx(16.0F));
    }


    /**
     * @param offset is left offset
     */
    public LineDividerDecoration(final Context context, final int offset)
    {
        this.offset = offset;

        this.divider = ResourcesCompat.getDrawable(
                context.getResources(),
                DrawableIds.line_divider,
                context.getTheme());
    }


    @Override
    public void onDrawOver(@NonNull final Canvas c, @NonNull final RecyclerView parent,
                           @NonNull final RecyclerView.State state)
    {
        super.onDrawOver(c, parent, state);

        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Stops at childCount - 1, so the last child laid out now gets no divider, whichever
        // adapter item it shows.
        for (int i = 0; i < childCount - 1; i++)
        {        //We don't draw divider for last
            final View child = parent.getChildAt(i);

            // A child with no tag gives null here, which matches neither skipped state, so its
            // divider is drawn.
            final SelectionState boxPosition =
                    (SelectionState) child.getTag(ViewIds.item_box_position);

            if (boxPosition == SelectionState.OUT_OF_BOX
                    || boxPosition == SelectionState.BOTTOM)
            {     //If view is out of a box or at its bottom
                continue;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Adding translationY keeps the line under a child that is being animated; for example
            // bottom 200, margin 0 and translationY -12.6 give top 188 after the int cast.
            final int top = child.getBottom()
                    + params.bottomMargin
                    + (int) child.getTranslationY();
            final int bottom = top + this.divider.getIntrinsicHeight();

            // Maps the child's 0..1 alpha onto the drawable's 0..255 range, e.g. 0.5 becomes 127.
            this.divider.setAlpha((int)(child.getAlpha() * 255));
            this.divider.setBounds(this.offset, top, right, bottom);
            this.divider.draw(c);
        }
    }
}
