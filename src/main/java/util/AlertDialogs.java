/*
 * Each method builds an AlertDialog with the appcompat builder, shows it at once and returns it so
 * the caller can dismiss it later. The alert methods give the dialog a single positive button, and
 * the confirm method gives it positive and negative buttons with no dismiss listener.
 */
package util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alert and confirmation dialogs. A null title shows the message alone; a null listener only
 * closes the dialog.
 */
public final class AlertDialogs {
    private AlertDialogs() {
    }

    public static AlertDialog showAlert(String title, String message, String button,
                                        DialogInterface.OnClickListener onClick, Context context) {
        // Passes a null dismiss listener, so both single-button methods share one builder chain.
        return showAlertWithListener(title, message, button, onClick, null, context);
    }

    /** Like showAlert; onDismiss runs however the dialog is closed. */
    public static AlertDialog showAlertWithListener(String title, String message, String button,
                                                    DialogInterface.OnClickListener onClick,
                                                    DialogInterface.OnDismissListener onDismiss,
                                                    Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, onClick)
                .setOnDismissListener(onDismiss)
                .show();
    }

    public static AlertDialog showConfirmDialog(String title, String message, String positive, String negative,
                                                DialogInterface.OnClickListener onPositive,
                                                DialogInterface.OnClickListener onNegative, Context context) {
        // A tap on either button runs that button's listener and then closes the dialog; a back
        // press closes it without calling either listener.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .show();
    }
}
