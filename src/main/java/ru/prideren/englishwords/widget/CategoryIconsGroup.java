package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import util.DisplayUtils;

/**
 * A row of small category icons, one per drawable id, in the order given.
 */
public class CategoryIconsGroup extends LinearLayout {
    public CategoryIconsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** With replace, the icons shown before go first (rows are recycled); else the new ones follow them. */
    public void setIcons(java.util.List<Integer> iconIds, boolean replace) {
        if (replace) {
            removeAllViews();
        }
        int size = DisplayUtils.dpToPx(20.0F);
        for (int iconId : iconIds) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconId);
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(DisplayUtils.dpToPx(4.0F));
            addView(icon, params);
        }
    }
}
