/*
 * Feedback screen: it sets a title bar and sends the typed text as a "user_feedback" action with
 * the user's id. The field is cleared when the server reports success.
 */
package xyz.jallaria.tuzi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class FanKuiActivity extends BaseActivity {
    private EditText fankui;
    private Button fankui_tijiao;
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_fankui);
        // Sets the title text through the topView override below.
        topView("意见反馈");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        // Every title setup on this screen also calls leftfinish from the base class.
        leftfinish();
    }

    @Override
    public void initView() {
        fankui = (EditText) findViewById(R.id.fankui);
        fankui_tijiao = (Button) findViewById(R.id.fankui_tijiao);
    }

    @Override
    public void setView() {
        fankui_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    private void request() {
        String edit = obatinText(fankui);
        // When judeText rejects the input, the user sees a prompt and nothing is sent.
        if (!judeText(edit)){
            TOASTS("请输入反馈意见");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","user_feedback");
            // The user id is read from the shared store under key "id".
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("content",edit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    // Only a "slay" of "1" clears the field; otherwise the text stays for another
                    // try.
                    if (json.getString("slay").equals("1")){
                        fankui.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, and the typed text is kept.
            @Override
            public void error(String error) {

            }
        });
    }
}
