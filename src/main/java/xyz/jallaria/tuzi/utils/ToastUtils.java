package xyz.jallaria.tuzi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts through the context it was built with (the application context).
 */
public class ToastUtils {
    private Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public void ToastMessageshort(String text) {
        // Must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void ToastMessageLong(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
