package util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to confirm an action. A null title shows the message alone; a null negative
 * listener just closes the dialog.
 */
public final class ConfirmDialogs {

    private ConfirmDialogs() {
    }

    public static AlertDialog show(String title, String message, String positive, String negative,
                                   DialogInterface.OnClickListener onPositive,
                                   DialogInterface.OnClickListener onNegative, Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .show();
    }
}
