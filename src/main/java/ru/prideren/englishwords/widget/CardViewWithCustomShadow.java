package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card that draws its shadow by its elevation.
 */
public class CardViewWithCustomShadow extends CardView {
    public CardViewWithCustomShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
