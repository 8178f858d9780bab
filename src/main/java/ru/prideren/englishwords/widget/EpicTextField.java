package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A text field of the app's forms: one EditText under a label, the label given as android:hint.
 */
public class EpicTextField extends TextInputLayout {
    public EpicTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextInputEditText(getContext()));
    }

    public EditText getTextField() {
        return getEditText();
    }
}
