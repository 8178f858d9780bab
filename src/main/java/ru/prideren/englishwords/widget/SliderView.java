package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.slider.Slider;

/**
 * Shows the value of a slider, as a whole number; SliderChangeListener keeps it up to date.
 */
public class SliderView extends AppCompatTextView {

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void onSliderValueChange(SliderView view, Slider slider, float value, boolean fromUser) {
        view.setText(String.valueOf(Math.round(value)));
    }
}
