/*
 * Lets the user write a question and post it with a "wenda" request, closing the screen once the
 * server reports success. The publish button stays disabled and pale while the text is blank, and
 * the cancel button closes the screen without sending.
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

public class TiWenActivity extends BaseActivity implements TextWatcher,View.OnClickListener {

    private TextView tw_qx,tw_fb;
    private AutoCompleteTextView tiwen_edit;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_tiwen);
    }

    @Override
    public void initView() {
        tw_qx=findViewById(R.id.tw_qx);
        tw_fb=findViewById(R.id.tw_fb);
        tiwen_edit=findViewById(R.id.tiwen_edit);
    }

    @Override
    public void setView() {

        // Stays disabled until onTextChanged sees text that is not blank.
        tw_fb.setEnabled(false);

        tiwen_edit.addTextChangedListener(this);
        tw_qx.setOnClickListener(this);
        tw_fb.setOnClickListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Trimming means text made only of spaces keeps the button disabled and pale.
        if(!charSequence.toString().trim().equals("")){
            tw_fb.setTextColor(Color.parseColor("#ffffff"));
            tw_fb.setEnabled(true);
        }else {
            tw_fb.setTextColor(Color.parseColor("#eeeeee"));
            tw_fb.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tw_fb:
                request();
                break;
            case R.id.tw_qx:
                finish();
                break;
        }
    }

    /**
     * 请求
     */
    private void request(){
        // The text is checked again here. When judeText rejects it, a toast asks for a question
        // and nothing is sent.
        String nr=obatinText(tiwen_edit);
        if(!judeText(nr)){
            TOASTS("请输入提问的问题");
        }else {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("action","wenda");
                jsonObject.put("uid",share.getToggleString("id"));
                jsonObject.put("neirong",nr);
                // The address is always the same fixed string and is not read from the device.
                jsonObject.put("address","保定市");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetworkRequest.animPost(this, jsonObject, new Request() {
                @Override
                public void success(String success) {
                try {
                    JSONObject json=new JSONObject(success);
                    // The server's msg is shown for every reply that parses. Only slay "1" closes
                    // the screen, so a rejected post keeps the text for another try.
                    TOASTS(json.getString("msg"));
                    if(json.getString("slay").equals("1")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }

                // A failed request shows nothing and leaves the screen open.
                @Override
                public void error(String error) {

                }
            });
        }
    }

}
