/*
 * Signs a user in with phone number and password, reusing the login layout with the password
 * widgets shown and the code-related rows hidden. Every click goes through one onClick switch. The
 * submit button validates the two fields and posts a Signin request; on success the returned
 * profile is copied into the share store and the screen finishes with result 342. A separate path
 * posts for a verification code and drives a one-second countdown on btn1 through the handler, and
 * a 342 result from the recovery screen is passed back up in the same way.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class PassLoginActivity extends BaseActivity implements View.OnClickListener {


    private EditText edit1, edit3;
    private LinearLayout line2, line4, line5, tiaoyue;
    private View l1, l2;
    private TextView btn1, text1, btn3, btn4, btn5, btn6, btn7, btn8, btn2;
    private RelativeLayout t_Btn1, t_Btn2;
    /**
     * Seconds left before btn1 is enabled again; the handler decrements it once per tick.
     */
    private int countdown = 60;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        edit1 = (EditText) findViewById(R.id.edit1);
        edit3 = (EditText) findViewById(R.id.edit3);
        line2 = (LinearLayout) findViewById(R.id.line2);
        line4 = (LinearLayout) findViewById(R.id.line4);
        line5 = (LinearLayout) findViewById(R.id.line5);
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn3 = (TextView) findViewById(R.id.btn3);
        btn4 = (TextView) findViewById(R.id.btn4);
        btn5 = (TextView) findViewById(R.id.btn5);
        btn6 = (TextView) findViewById(R.id.btn6);
        btn7 = (TextView) findViewById(R.id.btn7);
        btn8 = (TextView) findViewById(R.id.btn8);
        t_Btn1 = (RelativeLayout) findViewById(R.id.t_Btn1);
        t_Btn2 = (RelativeLayout) findViewById(R.id.t_Btn2);
        text1 = (TextView) findViewById(R.id.text1);
        btn2 = (TextView) findViewById(R.id.btn2);
        tiaoyue = (LinearLayout) findViewById(R.id.tiaoyue);
    }

    @Override
    public void setView() {
        // Switches the layout into password mode: btn1, line4 and l1 are hidden, while line2,
        // line5, l2 and t_Btn1 are shown.
        text1.setText("账号密码登录");
        line2.setVisibility(View.VISIBLE);
        l1.setVisibility(View.GONE);
        btn1.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.VISIBLE);
        l2.setVisibility(View.VISIBLE);
        t_Btn1.setVisibility(View.VISIBLE);
        t_Btn1.setOnClickListener(this);
        t_Btn2.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn3.setBackgroundResource(R.drawable.login_kuang);
        btn2.setOnClickListener(this);
        tiaoyue.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // t_Btn1 and btn8 both just close the screen; btn4, btn5 and tiaoyue all open the same
        // screen.
        switch (view.getId()) {
            case R.id.t_Btn1:
                finish();
                break;
            case R.id.btn2:
                // The recovery screen is started with request code 342, and its result is checked
                // in onActivityResult.
                startActivityForResult(this, ZhaoHuiActivity.class, 342);
                break;
            case R.id.t_Btn2:
                // Finishes with the same 342 result that a successful login sets.
                setResult(342);
                finish();
                break;
            case R.id.btn1:
                // request and getCode declare JSONException for building the request body, so it
                // is caught here and only printed.
                try {
                    hideKeyboard();
                    getCode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn3:
                try {
                    hideKeyboard();
                    request();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn8:
                finish();
                break;
            case R.id.btn4:
            case R.id.btn5:
            case R.id.tiaoyue:
                startActivity(this, GuanYuActivity.class);
                break;
        }
    }

    /**
     * Checks phone first and then password, stopping with a toast at the first one judeText
     * rejects. It then posts the Signin action together with the equipment value stored under
     * "code".
     */
    private void request() throws JSONException {
        String phone = obatinText(edit1);
        if (!judeText(phone)) {
            TOASTS("请输入手机号");
            return;
        }
        String password = obatinText(edit3);
        if (!judeText(password)) {
            TOASTS("请输入密码");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "Signin");
        jsonObject.put("user", phone);
        jsonObject.put("password", password);
        jsonObject.put("equipment", share.getToggleString("code"));
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // Only slay "1" counts as success; any other value shows the server's msg and
                    // leaves the screen open.
                    if (json.getString("slay").equals("1")) {
                        TOASTS(json.getString("msg"));
                        JSONObject data = json.getJSONObject("data");


                        // Each profile field is stored under a key of the same name, except
                        // geqian, which is stored as jianjie, and riqi, which is stored as
                        // shengri. If a field is missing, getString throws and the failure toast
                        // shows, but keys written before it, including login, stay stored.
                        share.setToggleString("login", "1");
                        share.setToggleString("id", data.getString("id"));
                        share.setToggleString("name", data.getString("name"));
                        share.setToggleString("img", data.getString("img"));
                        share.setToggleString("phone", data.getString("phone"));
                        share.setToggleString("sctime", data.getString("sctime"));
                        share.setToggleString("toutiao_shu", data.getString("toutiao_shu"));
                        share.setToggleString("guanzhu_shu", data.getString("guanzhu_shu"));
                        share.setToggleString("fensi_shu", data.getString("fensi_shu"));
                        share.setToggleString("huozan_shu", data.getString("huozan_shu"));
                        share.setToggleString("shen_renzheng", data.getString("shen_renzheng"));
                        share.setToggleString("xing_renzheng", data.getString("xing_renzheng"));
                        share.setToggleString("renzheng", data.getString("renzheng"));
                        share.setToggleString("tongzhi", data.getString("tongzhi"));
                        share.setToggleString("jianjie", data.getString("geqian"));
                        share.setToggleString("shengri", data.getString("riqi"));
                        share.setToggleString("diqu", data.getString("diqu"));
                        share.setToggleString("sex", data.getString("sex"));
                        share.setToggleString("nickname", data.getString("nickname"));
                        share.setToggleString("is_xuanlei", data.getString("is_xuanlei"));
                        share.setToggleString("zuzhi", data.getString("zuzhi"));
                        share.setToggleString("zhiwei", data.getString("zhiwei"));

                        // Same 342 result as t_Btn2 and the recovery path, set before the screen
                        // closes.
                        setResult(342);
                        finish();
                    } else {
                        TOASTS(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    TOASTS("登录失败");
                }
            }

            @Override
            public void error(String error) {

            }
        });

    }

    /**
     * Posts get_bind_code for the entered phone. When slay is "1" it disables btn1 and schedules
     * the first countdown tick one second later; otherwise it shows the server's msg.
     */
    private void getCode() throws JSONException {
        String phone = obatinText(edit1);
        if (!judeText(phone)) {
            TOASTS("请输入手机号");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "get_bind_code");
        jsonObject.put("destnumbers", phone);
        Log.e("sssssssssssss", "" + jsonObject);
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        btn1.setEnabled(false);
                        handler.sendEmptyMessageDelayed(307, 1000);
                    } else {
                        TOASTS(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    TOASTS("获取失败");
                }
            }

            @Override
            public void error(String error) {
                TOASTS("获取失败");
            }
        });
    }


    /**
     * Each message counts down one second, whatever its what value. While seconds remain, it shows
     * them on btn1 and schedules the next tick; at zero it enables btn1 again and schedules no
     * more. Example: starting from 60, the first tick shows 59s and the sixtieth enables the
     * button about a minute after the code request succeeded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;
            if (countdown > 0) {
                btn1.setText(countdown + "s");
                handler.sendEmptyMessageDelayed(307, 1000);
            } else {
                btn1.setEnabled(true);
                btn1.setText("重新发送");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 342. When the recovery screen finishes with 342, this screen also
        // returns 342 and closes, which passes the result on to its own caller.
        if (requestCode == 342 && resultCode == 342) {
            setResult(342);
            finish();
        }
    }

    @Override
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获取输入法系统服务
        // Needs a focused view with a window token; with no focus the hide call is skipped.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
