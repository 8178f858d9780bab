package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * A floating action button that slides away while it is not wanted.
 */
public class ActionFAB extends ExtendedFloatingActionButton {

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

    /** The title is the word shown on the button, next to its icon. */
    public void setTitle(String title) {
        setText(title);
    }
}
