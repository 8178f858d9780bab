/*
 * Holds four centred TextViews, created in the constructor, and arranges them as a 2x2 grid with
 * an offsetFromEdge gap between columns and between rows. onMeasure gives every cell half the
 * remaining width and one shared height, the tallest cell's natural height or a minimum derived
 * from the width, whichever is larger; onLayout places the cells by index. setVariant fills and
 * resets one cell, highlightVariant animates its colors, and getVariants reads back all texts in
 * index order.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import res.ColorIds;
import res.DimenIds;
import res.DrawableIds;

import util.ViewAnimations;

/**
 * Layout for 4 possible answers (buttons)
 */
public class WordVariantsSelectionLayout extends FrameLayout
{
    /**
     * Field initializers run after the super constructor, so resources are available here; the
     * value is used as the gap in both directions.
     */
    private final int offsetFromEdge = this.getResources().getDimensionPixelSize(DimenIds.offset_from_edge);

    public WordVariantsSelectionLayout(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public WordVariantsSelectionLayout(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);


        // These four views are the only children: onLayout addresses indices 0 to 3 directly, so
        // the child count must stay at four.
        for (int i = 0; i < 4; i += 1)
        {
            final TextView textView = new TextView(context);
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(DimenIds.text_size_medium));
            final int padding = this.getResources().getDimensionPixelSize(DimenIds.half_offset_from_edge);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            this.addView(textView);
        }
    }


    /**
     * Highlights a variant as a correct or an incorrect answer.
     * @param correct is answer is correct.
     */
    public void highlightVariant(final int viewIndex, final boolean correct)
    {
        // viewIndex must be 0 to 3; the background animation always starts from screenForeground
        // rather than the cell's current background, while the text starts from its current color.
        final TextView textView = (TextView) this.getChildAt(viewIndex);
        final int fromColor = ContextCompat.getColor(this.getContext(), ColorIds.screenForeground);
        // A correct answer animates the background to accent and an incorrect one to accentBlack;
        // the text goes to variantHighlightText in both cases, all over 400 ms.
        if (correct)
        {
            ViewAnimations.animateBackgroundColor(
                    textView,
                    fromColor,
                    ContextCompat.getColor(this.getContext(), ColorIds.accent),
                    400L
            );
            ViewAnimations.animateTextColor(
                    textView,
                    textView.getCurrentTextColor(),
                    ContextCompat.getColor(this.getContext(), ColorIds.variantHighlightText),
                    400L,
                    null
            );
        }
        else
        {
            ViewAnimations.animateBackgroundColor(
                    textView,
                    fromColor,
                    ContextCompat.getColor(this.getContext(), ColorIds.accentBlack),
                    400L
            );
            ViewAnimations.animateTextColor(
                    textView,
                    textView.getCurrentTextColor(),
                    ContextCompat.getColor(this.getContext(), ColorIds.variantHighlightText),
                    400L,
                    null
            );
        }
        ViewAnimations.animateTextColor(textView, textView.getCurrentTextColor(),
                ContextCompat.getColor(this.getContext(), ColorIds.variantHighlightText), 400L, null);
    }


    /**
     * Sets one of variants.
     * @param variant is a shown text on button.
     * @param index is a place of variant in a layout (0 to 3)
     * @param clickListener is a onClick listener.
     */
    public void setVariant(final String variant, final int index, final View.OnClickListener clickListener)
    {
        // Index maps to grid position: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
        final TextView textView = (TextView) this.getChildAt(index);
        textView.setText(variant);
        textView.setOnClickListener(clickListener);

        // New text may need a different height, and onMeasure sizes all cells to the tallest.
        this.requestLayout();
        // Resets the text color and outlined grey background, undoing any earlier highlightVariant
        // on this cell.
        textView.setBackground(null);
        textView.setTextColor(this.getResources().getColor(ColorIds.textPrimary));
        textView.setBackgroundResource(DrawableIds.common_button_background_outlined_grey);
    }


    /**
     * Returns list of variants.
     */
    public List<String> getVariants()
    {
        // Order follows child index, which is also grid position.
        final List<String> result = new ArrayList<>(4);
        for (int i = 0; i < this.getChildCount(); i += 1)
        {
            result.add(((TextView) this.getChildAt(i)).getText().toString());
        }
        return result;
    }


    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
            //Lay out child views as a 2x2 grid with offset
        final int gridWidth = (this.getMeasuredWidth() - offsetFromEdge) / 2;
        final int gridHeight = (this.getMeasuredHeight() - offsetFromEdge) / 2;

        // Example with width 1000, height 592 and offset 32: gridWidth 484 and gridHeight 280, so
        // cell 1 spans x 516..1000 and cell 2 spans y 312..592.
        this.getChildAt(0).layout(0, 0, gridWidth, gridHeight);
        this.getChildAt(1).layout(gridWidth + offsetFromEdge, 0, 2 * gridWidth + offsetFromEdge, gridHeight);
        this.getChildAt(2).layout(0, gridHeight + offsetFromEdge, gridWidth, 2 * gridHeight + offsetFromEdge);
        this.getChildAt(3).layout(gridWidth + offsetFromEdge, gridHeight + offsetFromEdge,
                2 * gridWidth + offsetFromEdge, 2 * gridHeight + offsetFromEdge);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // super.onMeasure is used only for the measured width; the height is overwritten at the
        // end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //Firstly, calculate least possible height of each view.
        final int maxWidth = (this.getMeasuredWidth() - offsetFromEdge) / 2;
        // maxWidth is half of the width left after one gap; the minimum cell height comes from the
        // width, e.g. width 900 and word_card_padding 30 give (900 - 60) / 3 = 280.
        int maxHeight = (this.getMeasuredWidth()
                - 2 * this.getResources().getDimensionPixelSize(DimenIds.word_card_padding)) / 3;
        for (int i = 0; i < this.getChildCount(); i += 1)
        {
            final View childView = this.getChildAt(i);
            // First pass: exact cell width and unbounded height give each text's natural height,
            // and maxHeight keeps the largest.
            childView.measure(
                    MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
            maxHeight = Math.max(childView.getMeasuredHeight(), maxHeight);
        }

        //Then set them that much size.
        for (int i = 0; i < this.getChildCount(); i += 1)
        {
            final View childView = this.getChildAt(i);
            // Second pass forces every cell to the shared height so both rows line up.
            childView.measure(
                    MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
            );
        }

        // Two rows plus one gap, e.g. 2 * 280 + 32 = 592, which onLayout splits back into rows of
        // 280.
        this.setMeasuredDimension(this.getMeasuredWidth(), 2 * maxHeight + offsetFromEdge);
    }
}
