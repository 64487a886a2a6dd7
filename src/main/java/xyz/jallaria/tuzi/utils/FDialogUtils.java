package xyz.jallaria.tuzi.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog shown while a request runs: building an instance shows it at once. A dialog
 * needs an Activity window, so with any other context nothing is shown.
 */
public class FDialogUtils {
    private Activity activity;
    private ProgressDialog dialog;

    public FDialogUtils(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            activity = (Activity) context;
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Closes the dialog. It may run after the user has left the screen, so a dialog that is
     * already closed, or whose Activity is gone, is left alone.
     */
    public void dimss() {
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
