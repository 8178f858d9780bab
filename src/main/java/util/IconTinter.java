package util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Puts an icon, tinted in a colour, at the start of a text view.
 */
public final class IconTinter {
    private IconTinter() {
    }

    public static void tint(TextView view, int drawableRes, int colorRes) {
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(view.getContext(), drawableRes).mutate());
        DrawableCompat.setTint(icon, ContextCompat.getColor(view.getContext(), colorRes));
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }
}
