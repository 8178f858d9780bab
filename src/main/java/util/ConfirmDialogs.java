package util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to confirm an action: the category screen's name for AlertDialogs.showConfirmDialog.
 */
public final class ConfirmDialogs {

    private ConfirmDialogs() {
    }

    public static AlertDialog show(String title, String message, String positive, String negative,
                                   DialogInterface.OnClickListener onPositive,
                                   DialogInterface.OnClickListener onNegative, Context context) {
        return AlertDialogs.showConfirmDialog(title, message, positive, negative, onPositive, onNegative, context);
    }
}
