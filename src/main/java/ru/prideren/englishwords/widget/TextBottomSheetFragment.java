/*
 * Bottom sheet that shows a title and HTML-formatted text. newInstance stores both in the fragment
 * arguments under "title" and "description", and onViewCreated reads them back under the same
 * keys. After the first layout the sheet's peek height is set to the content's measured height.
 */
package ru.prideren.englishwords.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import res.LayoutIds;
import res.StyleIds;
import res.ViewIds;

import util.PriceFormatter;

public class TextBottomSheetFragment extends BottomSheetDialogFragment
{
    /**
     * Create the fragment only through this factory: onViewCreated reads getArguments() without a
     * null check.
     */
    @NonNull
    public static TextBottomSheetFragment newInstance(final String title, final String text)
    {
        final TextBottomSheetFragment result = new TextBottomSheetFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("description", text);
        arguments.putString("title", title);
        result.setArguments(arguments);
        return result;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for the custom bottom
        // sheet theme to apply.
        this.setStyle(
                STYLE_NORMAL,
                StyleIds.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.dialog_text, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final TextView text = view.findViewById(ViewIds.dialog_text);
        PriceFormatter.setHtmlText(text, this.getArguments().getString("description"));
        ((TextView) view.findViewById(ViewIds.dialog_title)).setText(this.getArguments().getString("title"));
        {
            // Posting defers the peek-height change until after the layout pass, when the view has
            // a measured height.
            view.post(() -> adjustPeekHeight(view));
        }
    }


    private static void adjustPeekHeight(@NonNull final View view)
    {
        // The parent is the bottom sheet container that BottomSheetBehavior is attached to; if the
        // view is not attached yet or measured 0, the peek height stays unchanged.
        final View parent = (View) view.getParent();
        final int viewHeight = view.getMeasuredHeight();

        if (parent != null && viewHeight != 0)
        {
            BottomSheetBehavior.from(parent).setPeekHeight(viewHeight);
        }
    }
}
