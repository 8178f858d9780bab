/*
 * Modal dialog with an icon, title, subtitle and message, built and shown in one step by the
 * static showDialog. The constructor only stores the values; onCreate inflates the layout and
 * fills the views. The continue button cancels the dialog, so the listener passed to showDialog
 * handles that button press as well as any other cancel of the dialog.
 */
package ru.prideren.englishwords.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import res.LayoutIds;
import res.StyleIds;
import res.ViewIds;

/**
 * Dialog with an icon, an optional title and subtitle and a message.
 */
public class NiceAlertDialog extends Dialog
{
    private final String title;
    private final String subtitle;
    private final String message;
    private final Drawable icon;

    private NiceAlertDialog(final Context context, final String title, final String subtitle, final String message,
                            final Drawable icon, final DialogInterface.OnCancelListener onCancelListener)
    {
        // The dialog is themed by the NiceAlertDialog style resource.
        super(context, StyleIds.NiceAlertDialog);
        this.setOnCancelListener(onCancelListener);

        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.icon = icon;
    }


    /**
     * Uses cancel rather than dismiss so that the OnCancelListener set in the constructor runs.
     */
    private void onContinueClicked(final View sender)
    {
        this.cancel();
    }


    public static void showDialog(final Context context, final String title, final String subtitle, final String message,
                                  final Drawable icon, final DialogInterface.OnCancelListener onCancelListener)
    {
        final NiceAlertDialog dialog = new NiceAlertDialog(context, title, subtitle, message, icon, onCancelListener);
        dialog.show();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutIds.dialog_nice_alert);

        final ImageView iconView = this.findViewById(ViewIds.icon);
        final TextView titleView = this.findViewById(ViewIds.title1);
        final TextView subtitleView = this.findViewById(ViewIds.title2);
        final TextView messageView = this.findViewById(ViewIds.message);
        iconView.setImageDrawable(this.icon);
        titleView.setText(this.title);
        subtitleView.setText(this.subtitle);
        messageView.setText(this.message);

        // Title and subtitle must not be null, since isEmpty is called on them; an empty string
        // hides its view with GONE so it takes no space. The message is always shown.
        if (this.title.isEmpty())
        {
            titleView.setVisibility(View.GONE);
        }

        if (this.subtitle.isEmpty())
        {
            subtitleView.setVisibility(View.GONE);
        }

        this.findViewById(ViewIds.dialog_continue_btn).setOnClickListener(this::onContinueClicked);
    }


}
