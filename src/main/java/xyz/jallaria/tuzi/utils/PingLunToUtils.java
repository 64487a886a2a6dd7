/*
 * Shows a bottom popup with a text box and a publish button, and posts the entered text as a
 * comment. window shows the popup and validates the input, then pingLun sends a JSON request
 * through NetworkRequest carrying the stored user id. On a reply, the server's msg is shown as a
 * toast. When slay equals "1", the popup closes and the subclass's pingSuccess runs. The
 * popupWindow field is replaced on every window call.
 */
package xyz.jallaria.tuzi.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public abstract  class PingLunToUtils {
	private PopupWindow popupWindow;
	/**
	 * view anchors the popup, and pId and type are sent as n_id and type in the request.
	 */
	public void window(final Context context, View view, final String pId, final String type) {
		View v = LayoutInflater.from(context).inflate(R.layout.pinglun_pop, null);
		TextView textView = (TextView) v.findViewById(R.id.fabu_btn);
		final EditText fabu_edit = (EditText) v.findViewById(R.id.fabu_edit);
		popupWindow =new PopupWindow();
		popupWindow.setContentView(v);
		// The popup must be focusable for its EditText to take keyboard input.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// Each call replaces the previous mode, so the popup ends with ADJUST_RESIZE and resizes
		// above the keyboard.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String edit=fabu_edit.getText().toString();
				// Only the exact empty string is rejected; in that case a toast is shown and
				// nothing is sent.
				if (edit.equals("")) {
					App.toast.ToastMessageshort("评论内容不能为空");
					return;
				}
				// The popup stays open until the server reply confirms the comment.
				pingLun(context,edit,popupWindow,pId,type);
			}
		});
	}
	private  void pingLun(Context context,String content,PopupWindow popupWindow,String pId,String type){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("action","comment");
			// The user id comes from the app's shared storage under the key "id".
			jsonObject.put("uid", App.share.getToggleString("id"));
			jsonObject.put("n_id",pId);
			jsonObject.put("type",type);
			jsonObject.put("content",content);
			Log.e("pinglunpinglunpinglun","" +jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is sent even if a put above threw; it then carries only the fields added
		// before the failure.
		NetworkRequest.requestPost(context, jsonObject, new Request() {
			@Override
			public void success(String success) {
				try {
					JSONObject json=new JSONObject(success);
					App.toast.ToastMessageshort(json.getString("msg"));
					// A reply lacking msg or slay throws JSONException, which is caught, so the
					// popup stays open and pingSuccess is not called.
					if (json.getString("slay").equals("1")) {
						popupWindow.dismiss();
						pingSuccess();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(String error) {

			}
		});
	}
	/**
	 * Called only after the server returns slay "1" and the popup has been dismissed.
	 */
	public abstract void pingSuccess();
}
