/*
 * Turns the shared login layout into a password-reset form: initView binds the views, and setView
 * hides the login-only parts, relabels btn3 and sends every click to onClick. btn1 asks the server
 * to send a verification code to the phone number in edit1. On success, btn1 disables itself while
 * the handler counts down 60 seconds. btn3 checks the phone, code and both password fields, then
 * posts them. A successful reset also signs the user in by copying the returned profile into
 * share, then closes with result 342. t_Btn2 returns that same result code, and btn7 passes it
 * when starting PassLoginActivity.
 */
package xyz.jallaria.tuzi.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class ZhaoHuiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout line1, line4, line5;
    private TextView btn1, btn3, btn4, btn5, btn6, btn7, btn8, ck;
    private EditText edit1, edit2;
    private RelativeLayout t_Btn1, t_Btn2, ck_f, ksdl;
    private CheckBox ck_btn;
    private TextView text1;
    private LinearLayout line6;
    private LinearLayout line7;
    private EditText edit6;
    private EditText edit7;
    private LinearLayout tiaoyue;

    @Override
    protected void onCreate() {
        // The login layout is reused here, so every id bound in initView must exist in
        // activity_login; setView decides which of its parts are visible.
        setContentView(R.layout.activity_login);

    }


    @Override
    public void initView() {
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        line1 = findViewById(R.id.line1);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        btn1 = findViewById(R.id.btn1);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);
        t_Btn1 = findViewById(R.id.t_Btn1);
        t_Btn2 = findViewById(R.id.t_Btn2);
        ck_btn = findViewById(R.id.ck_btn);
        ck = findViewById(R.id.ck);
        ck_f = findViewById(R.id.ck_f);
        text1 = findViewById(R.id.text1);
        line6 = findViewById(R.id.line6);
        line7 = findViewById(R.id.line7);
        edit6 = findViewById(R.id.edit6);
        edit7 = findViewById(R.id.edit7);
        tiaoyue = findViewById(R.id.tiaoyue);
        ksdl = findViewById(R.id.ksdl);

        text1.setText("找回密码");
    }

    @Override
    public void setView() {

        // btn3 starts with the enabled-style background. The ck_f handler swaps between this
        // drawable and zf5cd13_kuang along with btn3's enabled state.
        btn3.setBackgroundResource(R.drawable.f5cd13_kuang);
        t_Btn1.setVisibility(View.VISIBLE);
        ck_f.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.VISIBLE);
        line6.setVisibility(View.VISIBLE);
        line7.setVisibility(View.VISIBLE);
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

        // These views belong only to the login form, so they are hidden, and btn3 is relabelled as
        // the submit button.
        tiaoyue.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        ksdl.setVisibility(View.GONE);
        btn8.setVisibility(View.GONE);
        btn3.setText("提交");

    }


    @Override
    public void onClick(View view) {
        // A JSONException raised while building either request is only printed; the user sees no
        // toast for it.
        switch (view.getId()) {
            case R.id.btn1:
                try {
                    hideKeyboard();
                    getCode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn8:
            // Both close the screen without setting a result, unlike t_Btn2 below.
            case R.id.t_Btn1:
                finish();
                break;
            case R.id.t_Btn2:
                // A successful reset also returns 342, so the caller cannot tell this close from a
                // reset by result code alone.
                setResult(342);
                finish();

                break;
            case R.id.btn3:
                try {
                    request();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ck_f:
                // ck_f is the tap target for ck_btn. Each tap flips the box, and btn3 stays
                // enabled only while the box is checked.
                if (ck_btn.isChecked()) {
                    ck_btn.setChecked(false);
                    btn3.setBackgroundResource(R.drawable.zf5cd13_kuang);
                    btn3.setEnabled(false);
                } else {
                    ck_btn.setChecked(true);
                    btn3.setBackgroundResource(R.drawable.f5cd13_kuang);
                    btn3.setEnabled(true);
                }
                break;
            case R.id.btn7:
                startActivityForResult(this, PassLoginActivity.class, 342);


                break;

        }
    }

    /**
     * Checks the fields in a fixed order: phone, code, password, repeated password, then whether
     * the two passwords match. Only the first failure is shown as a toast and nothing is sent; the
     * upgai request goes out only after every check passes.
     */
    private void request() throws JSONException {
        String phone = obatinText(edit1);
        if (!judeText(phone)) {
            TOASTS("请输入手机号");
        } else {
            String code = obatinText(edit2);
            if (!judeText(code)) {
                TOASTS("请输入验证码");
            } else {
                String pass = obatinText(edit6);
                if (!judeText(pass)) {
                    TOASTS("请输入密码");
                } else {
                    String pass1 = obatinText(edit7);
                    if (!judeText(pass1)) {
                        TOASTS("请再次输入密码");
                    } else {
                        // Compared with equals, so every character and its case must match
                        // exactly.
                        if (!pass.equals(pass1)) {
                            TOASTS("两次密码输入不一致");
                        } else {

                            // The server expects the code under the key yanma and only the first
                            // password; the repeat is checked locally and never sent.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("action", "upgai");
                            jsonObject.put("phone", phone);
                            jsonObject.put("yanma", code);
                            jsonObject.put("password", pass);

                            NetworkRequest.animPost(this, jsonObject, new Request() {
                                @Override
                                public void success(String success) {

                                    Log.e("success", success);

                                    try {
                                        JSONObject json = new JSONObject(success);
                                        // Any slay value other than "1" shows the server's
                                        // message, and the screen stays open.
                                        if (json.getString("slay").equals("1")) {
                                            TOASTS(json.getString("msg"));

                                            // Each getString throws JSONException when its key is
                                            // absent. The catch then skips the remaining writes,
                                            // setResult and finish, and keys already written to
                                            // share stay written.
                                            JSONObject data = json.getJSONObject("data");
                                            // The login flag "1" is stored together with the
                                            // profile fields below, all as strings.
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
                                            share.setToggleString("sex", data.getString("sex"));
                                            share.setToggleString("nickname", data.getString("nickname"));
                                            share.setToggleString("is_xuanlei", data.getString("is_xuanlei"));

                                            // Reaching this point requires every profile key to
                                            // have been present.
                                            setResult(342);
                                            finish();

                                        } else {
                                            TOASTS(json.getString("msg"));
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
            }
        }
    }

    /**
     * Seconds left before btn1 can resend. getCode resets it to 60 on each successful send, and
     * each handler message lowers it by one.
     */
    private int countdown = 60;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage can update btn1 directly. msg.what is not checked, so any message counts as
     * one tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;
            // Starting from 60, the first tick shows "59s". After 59 ticks countdown reaches 0,
            // and btn1 is re-enabled with resend text instead of showing "0s".
            if (countdown > 0) {
                btn1.setText(countdown + "s");


                // The chain stops itself when countdown reaches 0; onDestroy removes it if the activity
                // goes first.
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
        // Passing null clears every pending message and callback on this handler, so the countdown
        // chain ends with the activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks only the phone, then posts get_bind_code with the number under destnumbers. No
     * countdown starts until the server replies with slay "1".
     */
    private void getCode() throws JSONException {//获取验证码
        String phone = obatinText(edit1);
        if (!judeText(phone)) {
            TOASTS("请输入手机号");
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "get_bind_code");
            jsonObject.put("destnumbers", phone);

            Log.e("sssssssssssss", jsonObject + "");

            NetworkRequest.animPost(this, jsonObject, new Request() {
                @Override
                public void success(String success) {


                    try {


                        JSONObject json = new JSONObject(success);


                        if (json.getString("slay").equals("1")) {

                            // Disabling btn1 blocks a second send while the countdown runs.
                            // countdown is reset before the first delayed tick is queued, so each
                            // send starts a fresh 60.
                            btn1.setEnabled(false);
                            countdown = 60;
                            handler.sendEmptyMessageDelayed(307, 1000);

                        } else
                            TOASTS(json.getString("msg"));


                    } catch (JSONException e) {
                        e.printStackTrace();

                        // Unlike request(), a reply that cannot be parsed also shows the failure
                        // toast.
                        TOASTS("获取失败");
                    }

                }

                @Override
                public void error(String error) {


                    // A transport error shows the same failure toast as a parse error.
                    TOASTS("获取失败");
                }
            });

        }

    }


}
