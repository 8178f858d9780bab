package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import res.ColorIds;
import res.DrawableIds;
import res.StringIds;

import util.DisplayUtils;

/**
 * A screen's header: a bar with the back button, the title and the menu items, over a large
 * title. When the header is collapsed only the bar stays, and the title shows in it. Menu items
 * start disabled; the screen enables them when they apply.
 */
public class CollapsingHeaderView extends LinearLayout {
    private final TextView barTitle;
    private final TextView largeTitle;
    private final LinearLayout bar;
    private final ImageButton backButton;
    private final LinearLayout menu;
    private final Map<String, View> menuItems = new HashMap<>();
    /** The word each menu item shows, by its key: the icons are placeholders that tell nothing alone. */
    private static final Map<String, Integer> MENU_TITLES = new HashMap<>();

    static {
        MENU_TITLES.put("copy", StringIds.category_menu_copy);
        MENU_TITLES.put("delete", StringIds.category_menu_delete);
    }

    public CollapsingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Opaque and drawn last: the large title scrolls up under the pinned bar.
        bar.setBackgroundColor(ContextCompat.getColor(context, ColorIds.screenForeground));
        setChildrenDrawingOrderEnabled(true);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(56.0f)));

        backButton = newButton(DrawableIds.ic_arrow_back);
        bar.addView(backButton);
        barTitle = new TextView(context);
        barTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        barTitle.setTextColor(ContextCompat.getColor(context, ColorIds.textPrimary));
        barTitle.setSingleLine();
        barTitle.setAlpha(0f);
        bar.addView(barTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        menu = new LinearLayout(context);
        bar.addView(menu);

        largeTitle = new TextView(context);
        largeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        largeTitle.setTextColor(ContextCompat.getColor(context, ColorIds.textPrimary));
        int offset = DisplayUtils.dpToPx(16.0f);
        largeTitle.setPadding(offset, 0, offset, offset);
        addView(largeTitle);
    }

    private ImageButton newButton(int drawableRes) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(drawableRes);
        button.setBackground(null);
        int size = DisplayUtils.dpToPx(48.0f);
        button.setLayoutParams(new LayoutParams(size, size));
        return button;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return childCount - 1 - drawingPosition;
    }

    /** Keeps the bar in place while the app bar has scrolled up by offset. */
    public void pinBar(int offset) {
        bar.setTranslationY(offset);
    }

    /** The item shows its icon over its word. */
    public void addMenuItem(String key, int drawableRes, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(MENU_TITLES.get(key));
        item.setTextColor(ContextCompat.getColor(getContext(), ColorIds.textPrimary));
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setGravity(Gravity.CENTER);
        item.setPadding(DisplayUtils.dpToPx(8.0f), 0, DisplayUtils.dpToPx(8.0f), 0);
        item.setTag(key);
        item.setOnClickListener(listener);
        menu.addView(item);
        menuItems.put(key, item);
        setMenuItemEnabled(key, false);
    }

    public void setMenuItemEnabled(String key, boolean enabled) {
        View item = menuItems.get(key);
        item.setEnabled(enabled);
        item.setAlpha(enabled ? 1f : 0.3f);
    }

    public void setBackButtonClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        barTitle.setText(title);
        largeTitle.setText(title);
    }

    public void setTitle(int title) {
        setTitle(getContext().getText(title));
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Collapsed shows the title in the bar, as the large title has scrolled away. */
    public void setCollapsed(boolean collapsed, boolean animate) {
        float alpha = collapsed ? 1f : 0f;
        if (animate) {
            barTitle.animate().alpha(alpha).setDuration(150);
        } else {
            barTitle.animate().cancel();
            barTitle.setAlpha(alpha);
        }
    }
}
