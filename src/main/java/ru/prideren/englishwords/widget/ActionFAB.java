package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * A floating action button with a title.
 */
public class ActionFAB extends ExtendedFloatingActionButton {

    public ActionFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
