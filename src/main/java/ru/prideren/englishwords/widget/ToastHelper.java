/*
 * Shows short toasts with the custom view_toast layout, taking the text either from a string
 * resource id or from a plain string. The two private workers differ only in which setText
 * overload they call. Any exception while building or showing the toast is caught and turned into
 * a false return, so callers are never thrown at.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import res.LayoutIds;
import res.ViewIds;

/**
 * Shows toasts with a custom layout.
 */
public class ToastHelper
{
    /**
     * resourceId is a string resource id resolved by TextView.setText(int); returns true once
     * show() has returned without throwing.
     */
    private static boolean showToastResource(final int resourceId, final int duration, final Context context)
    {
        try
        {
            final Toast toast = new Toast(context);
            toast.setDuration(duration);

            final LayoutInflater inflater
                    = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null root, so layout_* attributes on the layout's root element are
            // not applied.
            final View layout = inflater.inflate(LayoutIds.view_toast, null);
            final TextView textView = layout.findViewById(ViewIds.toast_text);
            textView.setText(resourceId);
            toast.setView(layout);

            toast.show();
            return true;
        }
        catch (final Exception ex)
        {
            return false;
        }
    }


    private static boolean showToastText(final String text, final int duration, final Context context)
    {
        try
        {
            final Toast toast = new Toast(context);
            toast.setDuration(duration);

            final LayoutInflater inflater
                    = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View layout = inflater.inflate(LayoutIds.view_toast, null);
            final TextView textView = layout.findViewById(ViewIds.toast_text);
            textView.setText(text);
            toast.setView(layout);

            toast.show();
            return true;
        }
        catch (final Exception ex)
        {
            return false;
        }
    }


    /**
     * Both public entry points fix the duration to Toast.LENGTH_SHORT.
     */
    public static boolean showShortToastResource(final int resourceId, final Context context)
    {
        return showToastResource(resourceId, Toast.LENGTH_SHORT, context);
    }


    public static boolean showShortToastText(final String text, final Context context)
    {
        return showToastText(text, Toast.LENGTH_SHORT, context);
    }

}
