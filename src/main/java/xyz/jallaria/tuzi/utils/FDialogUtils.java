package xyz.jallaria.tuzi.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog shown while a request runs: building an instance shows it at once.
 */
public class FDialogUtils {
    private ProgressDialog dialog;

    public FDialogUtils(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Taps outside do not close it, but Back still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Call on every outcome of the request, or the dialog stays up.
     */
    public void dimss() {
        dialog.dismiss();
    }
}
