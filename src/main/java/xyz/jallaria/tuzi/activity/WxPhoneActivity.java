/*
 * Binds a phone number to an account reached through WeChat sign-in, then signs that account in.
 * The code button calls getCode, which posts a bind-code request and, on success, starts a
 * one-second Handler countdown held in zms that keeps the button disabled. The bind button calls
 * request("0"), which posts the number, the code and the intent's userId. When the server answers
 * "-3", a merge dialog lets the user resend with can "1". When it answers "1", wxLogin posts the
 * intent's openid, user_name and head, copies the returned profile into share, sets result 342 and
 * finishes.
 */
package xyz.jallaria.tuzi.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.DialogUtils;

public class WxPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone_number, phone_code;//输入手机号和验证码
    private TextView phone_number_btn, phone_btn;//获取验证码和绑定
    /**
     * Set back to 60 before each countdown starts and decremented once per handler message; the
     * countdown ends when it reaches 0.
     */
    private int zms = 60; // 短信验证码倒计时
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_phone);
        topView("绑定手机号");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        phone_number = findViewById(R.id.phone_number);
        phone_number_btn = findViewById(R.id.phone_number_btn);
        phone_code = findViewById(R.id.phone_code);
        phone_btn = findViewById(R.id.phone_btn);
    }

    @Override
    public void setView() {
        phone_number_btn.setOnClickListener(this);
        phone_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons registered in setView reach here; any other id matches no case and
        // does nothing.
        switch (view.getId() ){
            case R.id.phone_number_btn:
                getCode();
                break;
            case R.id.phone_btn:
                // The first bind attempt always sends can "0"; only the merge dialog's confirm
                // sends "1".
                request("0");
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // When judeText rejects the text, only a toast is shown: no request is sent and the button
        // state is left as it was.
        String phone = obatinText(phone_number);
        if (!judeText(phone)) {
            TOASTS("请输入手机号");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "get_bind_code");
                jsonObject.put("destnumbers", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The button is disabled before the request so repeated taps cannot send several
            // codes. When the reply has slay other than "1", fails to parse or errors out, the
            // button is enabled again.
            setCodeBtn(false);
            NetworkRequest.animPost(this, jsonObject, new Request() {
                @Override
                public void success(String success) {
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        // Only slay "1" starts the countdown, so the button stays disabled until
                        // the handler has counted zms down to zero.
                        if (jsonObject.getString("slay").equals("1")) {
                            // Reset so that a countdown after an earlier one has finished starts
                            // again from 60 rather than from 0.
                            zms = 60;
                            // The first tick arrives after 1000 ms and shows "59s"; each later
                            // tick is queued by the handler itself.
                            handler.sendEmptyMessageDelayed(291,1000); //获取验证码开启
                        } else {
                            setCodeBtn(true);
                            TOASTS(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setCodeBtn(true);
                    }
                }

                @Override
                public void error(String error) {
                    setCodeBtn(true);
                }
            });
        }
    }

    /**
     * 绑定手机号
     */
    private void request(final String can) {
        String phone = obatinText(phone_number);
        if (!judeText(phone)) {
            TOASTS("请输入手机号");
        } else {
            String code = obatinText(phone_code);
            if (!judeText(code)) {
                TOASTS("请输入短信验证码");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "wei_bang");
                    jsonObject.put("phone", phone);
                    jsonObject.put("code", code);
                    jsonObject.put("can", can);
                    jsonObject.put("uid", getIntent().getStringExtra("userId") );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The press indicator opened here is closed by dimssPress on every failure path
                // below, but not on slay "1". It stays up through wxLogin, whose finally and error
                // handlers close it.
                NetworkRequest.press(this);
                NetworkRequest.requestPost(this, jsonObject, new Request() {
                    @Override
                    public void success(String success) {
                        try {
                            JSONObject jsonObject = new JSONObject(success);
                            if (jsonObject.getString("slay").equals("1")) {
                                TOASTS(jsonObject.getString("msg"));
                                wxLogin(getIntent().getStringExtra("openid"),getIntent().getStringExtra("user_name"),getIntent().getStringExtra("head"));
                            } else if (jsonObject.getString("slay").equals("-3")) {  //合并
                                NetworkRequest.dimssPress();
                                DialogUtils dialogUtils = new DialogUtils(WxPhoneActivity.this) {
                                    @Override
                                    public void setDetermine(String json) {
                                        request("1");
                                    }
                                    @Override
                                    public void setCancel() {
                                    }
                                };
                                dialogUtils.setTop("数据合并");
                                dialogUtils.setContent(jsonObject.getString("msg"));
                            } else {
                                TOASTS(jsonObject.getString("msg"));
                                NetworkRequest.dimssPress();
                            }
                        } catch (JSONException e) {
                            // A reply that fails to parse only closes the indicator; no toast is
                            // shown.
                            e.printStackTrace();
                            NetworkRequest.dimssPress();
                        }
                    }

                    @Override
                    public void error(String error) {
                        NetworkRequest.dimssPress();
                    }
                });
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void wxLogin(String openid, String user_name,String head) {
        // Sends the WeChat identity taken from the launching intent, not the bound phone; the
        // reply carries the full profile in info.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "wechat_login");
            jsonObject.put("openid", openid);
            jsonObject.put("user_name", user_name);
            jsonObject.put("head", head);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ssssssssssssss", "" + jsonObject);
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    Log.e("ssssssssssssssssssss", success);
                    JSONObject jsonObject = new JSONObject(success);
                    // The msg toast is shown for every parsed reply, whatever its outcome. A slay
                    // other than "1" leaves the screen open with nothing stored.
                    TOASTS(jsonObject.getString("msg"));
                    if (jsonObject.getString("slay").equals("1")) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        // Each profile field is copied into share under its own key, except
                        // geqian, which is stored as jianjie, and riqi, which is stored as
                        // shengri. If a key is missing from info, getString throws and the catch
                        // skips the remaining writes and setResult/finish, while the keys already
                        // written, login included, stay in share.
                        share.setToggleString("login", "1");
                        share.setToggleString("id", info.getString("id"));
                        share.setToggleString("name", info.getString("name"));
                        share.setToggleString("img", info.getString("img"));
                        share.setToggleString("phone", info.getString("phone"));
                        share.setToggleString("sctime", info.getString("sctime"));
                        share.setToggleString("toutiao_shu", info.getString("toutiao_shu"));
                        share.setToggleString("guanzhu_shu", info.getString("guanzhu_shu"));
                        share.setToggleString("fensi_shu", info.getString("fensi_shu"));
                        share.setToggleString("huozan_shu", info.getString("huozan_shu"));
                        share.setToggleString("shen_renzheng", info.getString("shen_renzheng"));
                        share.setToggleString("xing_renzheng", info.getString("xing_renzheng"));
                        share.setToggleString("renzheng", info.getString("renzheng"));
                        share.setToggleString("tongzhi", info.getString("tongzhi"));
                        share.setToggleString("jianjie", info.getString("geqian"));
                        share.setToggleString("shengri", info.getString("riqi"));
                        share.setToggleString("diqu", info.getString("diqu"));
                        share.setToggleString("sex", info.getString("sex"));
                        share.setToggleString("nickname", info.getString("nickname"));
                        share.setToggleString("is_xuanlei", info.getString("is_xuanlei"));
                        share.setToggleString("zuzhi", info.getString("zuzhi"));
                        share.setToggleString("zhiwei", info.getString("zhiwei"));
                        // Result code 342 is set only on this path; every other outcome leaves the
                        // screen open.
                        setResult(342);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the indicator that request left open, whether or
                    // not the reply parsed.
                    NetworkRequest.dimssPress();
                }
            }

            @Override
            public void error(String error) {
                NetworkRequest.dimssPress();
            }
        });
    }
    /**
     * Drives the countdown on the thread that created the activity. Every message, whatever its
     * what value, decrements zms, shows it (for example "59s") and queues the next tick one second
     * later. At zms 0 the "0s" text is replaced at once by setCodeBtn(true), so a full run is 60
     * ticks of about a second each.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            zms--;
            phone_number_btn.setText(zms + "s");
            if (zms > 0) {
                handler.sendEmptyMessageDelayed(291, 1000); //1s
            } else {
                setCodeBtn(true);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler never updates phone_number_btn after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Disabling leaves the text unchanged so the handler can overwrite it with the countdown;
     * enabling also restores the original label.
     */
    private void setCodeBtn(boolean enabled) {
        if (enabled) {
            phone_number_btn.setEnabled(true);
            phone_number_btn.setText("获取验证码");
        } else {
            phone_number_btn.setEnabled(false);
        }
    }
}
