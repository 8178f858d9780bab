package util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner over the screen that the user cannot dismiss while some work runs.
 */
public class LoadingDialog {
    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public void setShowing(boolean showing) {
        if (showing) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }
}
