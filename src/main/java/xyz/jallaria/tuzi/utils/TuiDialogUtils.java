/*
 * Shows a non-cancelable confirmation dialog built from the dialogview layout, in the same way as
 * DialogUtils, but with its own button backgrounds. Construction alone inflates the layout, shows
 * the dialog, sets its width and attaches both button listeners. There is no separate show step.
 * Each button first calls its abstract hook (setDetermine with the current body text, or
 * setCancel) and then dismisses the dialog. setTop and setContent change the title and body of the
 * dialog while it is already displayed.
 */
package xyz.jallaria.tuzi.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xyz.jallaria.tuzi.R;

public abstract class TuiDialogUtils {
    private Context context;
    private RelativeLayout Determine;
    private RelativeLayout cancel;
    private TextView dialog_text, dialog_top_text;
    private Dialog dialog;

    /**
     * Subclass hooks are never called during construction; they run only from button clicks.
     */
    public TuiDialogUtils(Context context) {
        this.context = context;
        diaLog();
    }

    private void diaLog() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialogview, null);
        Determine = (RelativeLayout) layout.findViewById(R.id.Determine);
        cancel = (RelativeLayout) layout.findViewById(R.id.cancel);
        // Backgrounds are set on the button containers straight after lookup, overriding whatever
        // the shared layout declares for them.
        Determine.setBackgroundResource(R.drawable.hui_kuangccc5);
        cancel.setBackgroundResource(R.drawable.red_kuang30);

        dialog_top_text = (TextView) layout.findViewById(R.id.dialog_top_text);
        dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
        dialog = new AlertDialog.Builder(context).create();
        // With cancelling disabled, back presses and outside touches leave the dialog open, so
        // only the two buttons or dimss close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
        // The window must be shown before setContentView, since AlertDialog sets up its own
        // content on first show and would overwrite the custom layout.
        dialog.show();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For example, a 720 px wide display gives (int)(720 * 0.7) = 504 px.
        lp.width = (int) (display.getWidth() * 0.7); // 设置宽度
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The edited attributes object is applied back to the window so the new width takes effect
        // on the showing dialog.
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(layout);       // 设置布局
        // Clearing FLAG_ALT_FOCUSABLE_IM allows the soft keyboard to appear for editable views
        // inside the custom layout.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.e("tingzhi", "11211");
            }
        });

        setDetermineClick();
        setCancelClick();
    }

    public void setTop(String title) {
        dialog_top_text.setText(title);
    }

    /**
     * Reads the live TextView, so it reflects the latest setContent call.
     */
    public String getText() {
        return dialog_text.getText().toString();
    }

    public void setContent(String s) {
        dialog_text.setText(s);
    }

    private void setDetermineClick() {
        Determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body text is read at click time and handed to the subclass before the dialog
                // closes.
                setDetermine(getText());
                dimss();
            }
        });
    }

    private void setCancelClick() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancel runs before dismissal, while the dialog is still visible.
                setCancel();
                dimss();
            }
        });
    }

    public abstract void setDetermine(String text);

    public abstract void setCancel();

    /**
     * Also usable directly by callers to close the dialog without calling either hook.
     */
    public void dimss() {
        dialog.dismiss();
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
