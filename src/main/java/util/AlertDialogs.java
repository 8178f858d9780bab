package util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alert dialogs. A null title shows the message alone; a null listener only closes the dialog.
 */
public final class AlertDialogs {
    private AlertDialogs() {
    }

    public static AlertDialog showAlert(String title, String message, String button,
                                        DialogInterface.OnClickListener onClick, Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, onClick)
                .show();
    }
}
