/*
 * Lets the user type an answer and submit it. The publish button is enabled only while the text is
 * non-blank. Submitting posts action "wenda" with the text and the w_id and prend_id extras from
 * the launching intent, and closes the screen once the server reports success. Cancel closes it
 * without sending anything.
 */
package xyz.jallaria.tuzi.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class HuiDaEditActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView tw_qx;
    private TextView tw_fb;
    private AutoCompleteTextView tiwen_edit;

    @Override
    protected void onCreate() {
        // Reuses the question-asking layout. setView changes the hint to ask for an answer
        // instead.
        setContentView(R.layout.activity_tiwen);
    }

    @Override
    public void initView() {
        tw_qx = (TextView) findViewById(R.id.tw_qx);
        tw_fb = (TextView) findViewById(R.id.tw_fb);
        tiwen_edit = (AutoCompleteTextView) findViewById(R.id.tiwen_edit);
    }

    @Override
    public void setView() {
        tiwen_edit.setHint("请输入回答内容");
        // Publishing is disabled until onTextChanged sees non-blank text.
        tw_fb.setEnabled(false);
        tiwen_edit.addTextChangedListener(this);
        tw_qx.setOnClickListener(this);
        tw_fb.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
        // The text is trimmed first, so whitespace-only input such as "   " keeps the button
        // disabled and greyed to #eeeeee.
        if (!charSequence.toString().trim().equals("")) {
            tw_fb.setTextColor(Color.parseColor("#ffffff"));
            tw_fb.setEnabled(true);
        } else {
            tw_fb.setTextColor(Color.parseColor("#eeeeee"));
            tw_fb.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tw_fb:
                request();
                break;
            case R.id.tw_qx:
                finish();
                break;
        }
    }

    private void request() {
        // The text is checked again at submit time with the inherited judeText. When that check
        // fails, a toast is shown and nothing is sent.
        String nr = obatinText(tiwen_edit);
        if (!judeText(nr)) {
            TOASTS("请输入回答内容");
        } else {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "wenda");
                jsonObject.put("uid", share.getToggleString("id"));
                jsonObject.put("neirong", nr);
                // The address sent is a fixed literal, not taken from the user or the device.
                jsonObject.put("address", "保定市");
                // getStringExtra returns null when the caller did not supply these extras.
                jsonObject.put("w_id", getIntent().getStringExtra("w_id"));
                jsonObject.put("prend_id", getIntent().getStringExtra("prend_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetworkRequest.animPost(this, jsonObject, new Request() {
                @Override
                public void success(String success) {
                    try {
                        JSONObject json = new JSONObject(success);
                        TOASTS(json.getString("msg"));
                        // On failure the screen stays open with the typed text. The server's msg
                        // has already been shown as a toast in either case.
                        if (json.getString("slay").equals("1")) {
                            finish();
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
    }
}
