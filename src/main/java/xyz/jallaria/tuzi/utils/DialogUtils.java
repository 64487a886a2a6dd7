/*
 * Builds a non-cancelable two-button dialog from the dialogview layout and shows it as soon as an
 * instance is constructed. The constructor calls diaLog, which inflates the layout, shows the
 * dialog, sizes its window and wires both buttons. Subclasses decide what each button does through
 * setDetermine and setCancel, and every click dismisses the dialog after its hook returns. Callers
 * fill in the title and body through setTop and setContent after the dialog is already on screen.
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

public abstract  class DialogUtils {
	private Context context;
	private RelativeLayout Determine;
	private RelativeLayout cancel;
	private TextView dialog_text,dialog_top_text;
	private Dialog dialog;
	/**
	 * The dialog is already visible when the constructor returns, so any text set afterwards
	 * updates a live dialog.
	 */
	public DialogUtils(Context context) {
		this.context=context;
		diaLog();
	}
	private void diaLog() {
		View layout = LayoutInflater.from(context).inflate(R.layout.dialogview, null);
		Determine = (RelativeLayout) layout.findViewById(R.id.Determine);
		cancel = (RelativeLayout) layout.findViewById(R.id.cancel);
		dialog_top_text= (TextView) layout.findViewById(R.id.dialog_top_text);
		dialog_text= (TextView) layout.findViewById(R.id.dialog_text);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
		// show() comes before the content view is set, because AlertDialog installs its own
		// content on first show and would replace a view set earlier.
		dialog.show();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is 70% of the default display width, truncated to an int: a 1080 px wide
		// display gives 756 px.
		lp.width = (int) (display.getWidth() * 0.7); // 设置宽度
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(layout);       // 设置布局
		// AlertDialog sets this flag when it has no input field, which keeps the soft keyboard
		// away; clearing it lets the keyboard serve any editable view in the layout.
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
	public void setTop(String title){
		dialog_top_text.setText(title);
	}
	/**
	 * Returns the body text now on screen, which is what the confirm button passes on.
	 */
	public String getText(){
		return dialog_text.getText().toString();
	}
	public void setContent(String s){
		dialog_text.setText(s);
	}
	private void setDetermineClick() {
		Determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hook runs while the dialog is still showing, and the dialog is dismissed
				// only after the hook returns.
				setDetermine(getText());
				dimss();
			}
		});
	}
	private void setCancelClick() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCancel();
				dimss();
			}
		});
	}
	/**
	 * Receives the dialog's current body text when the confirm button is pressed.
	 */
	public abstract void  setDetermine(String text);
	public abstract void setCancel();
	/**
	 * Public, so callers can close the dialog without either hook running.
	 */
	public void dimss(){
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
