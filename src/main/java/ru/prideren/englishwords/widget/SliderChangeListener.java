/*
 * Adapts the Material Slider change callback to the static SliderView.onSliderValueChange, passing
 * the SliderView given at construction together with the slider, the new value and whether the
 * user made the change.
 */
package ru.prideren.englishwords.widget;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

/**
 * Forwards value changes of a {@link Slider} to {@link SliderView}.
 */
public final class SliderChangeListener implements Slider.OnChangeListener
{
    public final SliderView sliderView;

    public SliderChangeListener(SliderView sliderView)
    {
        this.sliderView = sliderView;
    }

    @Override
    public final void onValueChange(
            @NonNull final Slider slider,
            final float value,
            final boolean fromUser)
    {
        SliderView.onSliderValueChange(this.sliderView, slider, value, fromUser);
    }
}
