package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button that slides away while it is not wanted.
 */
public class ActionFAB extends FloatingActionButton {

    public ActionFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShown(boolean shown) {
        if (shown) {
            show();
        } else {
            hide();
        }
    }

    /** The button shows an icon only: its title is what it says to screen readers and as a tooltip. */
    public void setTitle(String title) {
        setContentDescription(title);
        TooltipCompat.setTooltipText(this, title);
    }
}
