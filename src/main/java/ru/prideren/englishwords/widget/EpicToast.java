package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A message shown over the screen for two seconds, placed by the layout that holds it.
 */
public class EpicToast extends AppCompatTextView {
    private final Runnable hide = () -> setVisibility(View.GONE);

    public EpicToast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(String message) {
        setText(message);
        setVisibility(View.VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 2000);
    }
}
