/*
 * Passes layout attributes straight to AppCompatButton and adds no behaviour of its own.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's plain button.
 */
public class CommonButton extends AppCompatButton {
    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
