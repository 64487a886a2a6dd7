/*
 * Registration screen: setView reuses a login layout and shows the phone, code and two password
 * rows, plus an agreement row that alone can enable the register button. Requesting a code posts
 * the phone number and, on success, disables the code button and starts a one-second Handler
 * countdown that re-enables it. Registering checks the four fields in order, posts them with a
 * device value from shared storage, and on success copies the returned profile into shared storage
 * and finishes with result 341. Skipping finishes with 342, and a 342 result from the password
 * login screen also closes this screen.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit1;
    private EditText edit2;
    private LinearLayout line1;
    private LinearLayout line4;
    private LinearLayout line5;
    private LinearLayout tiaoyue;
    private TextView btn1;
    private TextView btn3;
    private TextView btn4;
    private TextView btn5;
    private TextView btn6;
    private TextView btn7;
    private TextView btn8;
    private RelativeLayout t_Btn1;
    private RelativeLayout t_Btn2;
    private CheckBox ck_btn;
    private TextView ck;
    private RelativeLayout ck_f;
    private TextView text1;
    private LinearLayout line6;
    private LinearLayout line7;
    private EditText edit6;
    private EditText edit7;
    /**
     * Seconds left before the code button can be used again; it is reset to 60 on each successful
     * code request and decremented once per Handler tick.
     */
    private int countdown = 60;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        // setView and onClick dereference these fields without null checks, so this lookup must
        // run before them and every id must exist in the layout.
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        line1 = (LinearLayout) findViewById(R.id.line1);
        line4 = (LinearLayout) findViewById(R.id.line4);
        line5 = (LinearLayout) findViewById(R.id.line5);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn3 = (TextView) findViewById(R.id.btn3);
        btn4 = (TextView) findViewById(R.id.btn4);
        btn5 = (TextView) findViewById(R.id.btn5);
        btn6 = (TextView) findViewById(R.id.btn6);
        btn7 = (TextView) findViewById(R.id.btn7);
        btn8 = (TextView) findViewById(R.id.btn8);
        t_Btn1 = (RelativeLayout) findViewById(R.id.t_Btn1);
        t_Btn2 = (RelativeLayout) findViewById(R.id.t_Btn2);
        ck_btn = (CheckBox) findViewById(R.id.ck_btn);
        ck = (TextView) findViewById(R.id.ck);
        ck_f = (RelativeLayout) findViewById(R.id.ck_f);
        text1 = (TextView) findViewById(R.id.text1);
        line6 = (LinearLayout) findViewById(R.id.line6);
        line7 = (LinearLayout) findViewById(R.id.line7);
        edit6 = (EditText) findViewById(R.id.edit6);
        edit7 = (EditText) findViewById(R.id.edit7);
        tiaoyue = (LinearLayout) findViewById(R.id.tiaoyue);
    }

    @Override
    public void setView() {
        //设置按钮
        text1.setText("账号注册");
        ck.setText("我同意并阅读");
        // The button starts disabled and only the ck_f branch of onClick enables it, at the same
        // moment it checks ck_btn.
        btn3.setEnabled(false);
        t_Btn1.setVisibility(View.VISIBLE);
        ck_f.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.VISIBLE);
        line6.setVisibility(View.VISIBLE);
        line7.setVisibility(View.VISIBLE);
        //设置监听
        btn1.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        t_Btn2.setOnClickListener(this);
        t_Btn1.setOnClickListener(this);
        ck_f.setOnClickListener(this);
        tiaoyue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Several ids share a body through fall-through: t_Btn1 and btn8 both just close, and
        // tiaoyue, btn4 and btn5 all open the same screen.
        switch (view.getId()) {
            case R.id.t_Btn1: //返回
            case R.id.btn8:
                finish();
                break;
            case R.id.t_Btn2://跳过
                // 342 lets the caller tell a skip apart from a successful registration (341) and
                // from plain back, which sets no result.
                setResult(342);
                finish();
                break;
            case R.id.btn1://验证码
                try {
                    hideKeyboard();
                    getCode();//获取验证码

                } catch (JSONException e) {
                    // A JSONException from building the request body is only printed, so no
                    // request is sent and the user sees no message.
                    e.printStackTrace();
                }
                break;
            case R.id.btn3://用户注册
                try {
                    hideKeyboard();
                    request();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tiaoyue:
            case R.id.btn4://服务条约
            case R.id.btn5:
                startActivity(this, GuanYuActivity.class);
                break;
            case R.id.ck_f://复选框
                // Each tap flips the checkbox and keeps btn3's background and enabled state in
                // step with it, so registering is possible only while it is checked.
                if (ck_btn.isChecked()) {
                    ck_btn.setChecked(false);
                    btn3.setBackgroundResource(R.drawable.zf5cd13_kuang);
                    btn3.setEnabled(false);
                } else {
                    ck_btn.setChecked(true);
                    btn3.setBackgroundResource(R.drawable.login_kuang);
                    btn3.setEnabled(true);
                }
                break;
            case R.id.btn7://账号登录
                // Request code 342 is matched in onActivityResult, where a 342 result from that
                // screen closes this one as well.
                startActivityForResult(this, PassLoginActivity.class, 342);
                break;
        }
    }

    /**
     * 发送注册请求
     */
    private void request() throws JSONException {
        // Checks run in order: phone, code, password, repeat, then equality; the first failure
        // shows its toast and returns, so nothing is posted. For example, a filled phone with an
        // empty code stops at the second check.
        String Phone = obatinText(edit1);//账号
        if (judeText(Phone) == false) {
            TOASTS("请输入手机号");
            return;
        }
        String Code = obatinText(edit2);//验证码
        if (judeText(Code) == false) {
            TOASTS("请输入验证码");
            return;
        }
        String Pass = obatinText(edit6);
        if (judeText(Pass) == false) {
            TOASTS("请输入密码");
            return;
        }
        String Pass1 = obatinText(edit7);
        if (judeText(Pass1) == false) {
            TOASTS("请再次输入密码");
            return;
        }
        // An exact string comparison: "abc1" and "abc12" stop here with the mismatch toast.
        if (Pass.equals(Pass1) == false) {
            TOASTS("两次密码输入不一致");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "zhuce");
        jsonObject.put("phone", Phone);
        jsonObject.put("yanzheng", Code);
        jsonObject.put("password", Pass);
        jsonObject.put("password1", Pass1);
        // The equipment value is whatever shared storage holds under key "code", sent unchanged.
        jsonObject.put("equipment", share.getToggleString("code"));

        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("success", success);
                try {
                    JSONObject json = new JSONObject(success);
                    // Only slay "1" counts as success. Any other value shows the server's message
                    // and the screen stays open.
                    if (json.getString("slay").equals("1")) {
                        TOASTS(json.getString("msg"));
                        // getJSONObject and getString throw when a key is missing; the catch below
                        // only prints it, so the screen stays open, and keys written before the
                        // missing one stay stored.
                        JSONObject data = json.getJSONObject("data");
                        share.setToggleString("name",data.getString("name"));
                        share.setToggleString("img",data.getString("img"));
                        share.setToggleString("phone",data.getString("phone"));
                        share.setToggleString("sctime",data.getString("sctime"));
                        share.setToggleString("toutiao_shu",data.getString("toutiao_shu"));
                        share.setToggleString("guanzhu_shu",data.getString("guanzhu_shu"));
                        share.setToggleString("fensi_shu",data.getString("fensi_shu"));
                        share.setToggleString("huozan_shu",data.getString("huozan_shu"));
                        share.setToggleString("shen_renzheng",data.getString("shen_renzheng"));
                        share.setToggleString("xing_renzheng",data.getString("xing_renzheng"));
                        share.setToggleString("renzheng",data.getString("renzheng"));
                        share.setToggleString("tongzhi",data.getString("tongzhi"));
                        share.setToggleString("sex",data.getString("sex"));
                        share.setToggleString("nickname",data.getString("nickname"));
                        share.setToggleString("is_xuanlei",data.getString("is_xuanlei"));
                        share.setToggleString("zuzhi",data.getString("zuzhi"));
                        share.setToggleString("zhiwei",data.getString("zhiwei"));
                        // 341 is the success code the caller can check; finishing here skips the
                        // login and skip paths entirely.
                        setResult(341);
                        finish();
                    } else {
                        TOASTS(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure on register is reported by NetworkRequest's own toast.
            @Override
            public void error(String error) {

            }
        });

    }

    /**
     * 获取验证码
     */
    private void getCode() throws JSONException {
        String Phone = obatinText(edit1);//账号
        if (judeText(Phone) == false) {
            TOASTS("请输入手机号");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Only the phone number is sent; whether a code is issued is decided by the server's slay
        // value.
        jsonObject.put("action", "get_bind_code");
        jsonObject.put("destnumbers", Phone);
        Log.e("sssssssssssss", "" + jsonObject);
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        // Disabling before the first tick blocks a second request during the
                        // countdown, and resetting to 60 makes each successful request restart the
                        // full minute.
                        btn1.setEnabled(false);
                        countdown = 60;
                        handler.sendEmptyMessageDelayed(307, 1000);
                    } else {
                        TOASTS(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed gets the same toast as a network error.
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
     * 重新获取验证码
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick reschedules the next while countdown is above 0. From 60, the label counts
            // 59s down to 1s, then re-enables the button on the 60th tick, about a minute after
            // sending. Pending ticks are removed when the activity is destroyed.
            super.handleMessage(msg);
            // msg.what is not checked, so any message posted to this handler counts as one tick.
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
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending message stops a queued tick from touching btn1 after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 342:
                // Other result codes from the login screen leave this screen open.
                if (resultCode == 342) {
                    finish(); //成功返回,往上一层返回
                }
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    @Override
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view has focus, getCurrentFocus returns null and nothing is hidden.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
