/*
 * Drives a login screen with two paths: a phone number plus a code the server sends, and
 * authorization through the WeChat SDK. On the phone path, getCode asks the server for a code and
 * starts a countdown on btn1 through handler. request then posts the number and code, and on
 * success copies the returned profile into share. On the WeChat path, an SDK auth request is sent,
 * and a broadcast carrying the code drives getAccessToken, getUserinfo and wxLogin in turn, each
 * started from the previous success callback. Both paths end in intentToMain, and child screens
 * opened for a result return through onActivityResult.
 */
package xyz.jallaria.tuzi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.MainActivity;
import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.WxUtils;

/**
 * setView dereferences every view looked up in initView, so initView has to run first.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit1, edit2;
    private LinearLayout line1,tiaoyue;
    private TextView btn1, btn3, btn4, btn5, btn6, btn7;//btn1: 发送验证码  btn3 登陆
    /**
     * Seconds left before btn1 can ask for another code. It is reset to 60 on each successful send
     * and decremented once per handler message, so the label runs 59s down to 1s, and the button
     * is re-enabled when the count reaches 0.
     */
    private int countdown = 60;

    private RelativeLayout t_Btn2;
    private RelativeLayout wx_btn;
    /**
     * Created anew on each press of wx_btn in weixin and used only there.
     */
    private IWXAPI api;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        line1 = findViewById(R.id.line1);
        btn1 = findViewById(R.id.btn1);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        t_Btn2 = findViewById(R.id.t_Btn2);
        wx_btn = findViewById(R.id.wx_btn);
        //条约
        tiaoyue = findViewById(R.id.tiaoyue);

    }

    @Override
    public void setView() {
        line1.setVisibility(View.VISIBLE);
        btn3.setBackgroundResource(R.drawable.login_kuang);

        btn1.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        t_Btn2.setOnClickListener(this);
        wx_btn.setOnClickListener(this);
        //条约
        tiaoyue.setOnClickListener(this);


        // The receiver is registered once per activity instance, and onDestroy unregisters it, so
        // the two calls must stay paired.
        zhuce();
    }

    @Override
    public void onClick(View view) {
        // Each view id maps to one action, and tiaoyue, btn4 and btn5 share the same target
        // screen. btn6 and btn7 open their screens with request code 342, and only a matching 342
        // result moves on through intentToMain.
        switch (view.getId()) {
            case R.id.t_Btn2:
                finish();
                break;
            case R.id.btn1:
                // Both network actions hide the keyboard first. A JSONException while building the
                // request body is only logged, and nothing is sent.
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
            case R.id.tiaoyue:
            case R.id.btn4:
            case R.id.btn5:
                startActivity(this, GuanYuActivity.class);
                break;
            case R.id.btn6:
                startActivityForResult(this, RegisterActivity.class, 342);
                break;
            case R.id.btn7:
                startActivityForResult(this, PassLoginActivity.class, 342);
                break;
            case R.id.wx_btn:
                weixin();
                break;
        }
    }

    /**
     * Checks the fields in order, phone first and then code, and an empty one shows a toast and
     * sends nothing. The body carries action yan_deng, the phone, the typed code, and the device
     * value read from share key "code", which is separate from edit2.
     */
    private void request() throws JSONException {
        String user = obatinText(edit1);
        if (!judeText(user)) {
            TOASTS("请输入手机号");
            return;
        }
        String edit = obatinText(edit2);
        if (!judeText(edit)) {
            TOASTS("请输入验证码");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "yan_deng");
        jsonObject.put("user", user);
        jsonObject.put("yanma", edit);
        jsonObject.put("equipment", share.getToggleString("code"));
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("success", success);
                try {
                    JSONObject json = new JSONObject(success);
                    // Only the string "1" in slay counts as success; any other value shows the
                    // server's msg. A reply without slay throws, so it shows the failure toast
                    // instead.
                    if (json.getString("slay").equals("1")) {
                        TOASTS(json.getString("msg"));

                        JSONObject data = json.getJSONObject("data");
                        // login is written first, so if a later key is absent from data, getString
                        // throws part way and the keys already written, including login, keep
                        // their new values. geqian is stored as jianjie and riqi as shengri.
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
                        share.setToggleString("zuzhi", data.getString("zuzhi"));
                        share.setToggleString("zhiwei", data.getString("zhiwei"));
                        share.setToggleString("nickname", data.getString("nickname"));
                        share.setToggleString("is_xuanlei", data.getString("is_xuanlei"));
                        // intentToMain reads is_xuanlei back from share, so this call must come
                        // after that key is written above.
                        intentToMain();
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
                TOASTS("登录失败");
            }
        });
    }

    /**
     * Only the phone field is required, and it goes to the server as destnumbers under action
     * get_bind_code. On a failed reply or a non-"1" slay, btn1 stays enabled so the user can retry
     * at once.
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
                        // The button is disabled before the first tick so it cannot start a second
                        // send while counting. The first decrement comes one second after success.
                        btn1.setEnabled(false);
                        countdown = 60;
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
     * Built with the no-argument constructor in a field initializer, so it runs on the thread that
     * created the activity and may update btn1 directly. It ignores msg.what: every message it
     * receives decrements countdown and, while the count is above zero, re-posts itself one second
     * later.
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

    /**
     * A child screen opened with request code 309 or 342 signals completion by returning the same
     * number as its result code, and only then does login continue. Any other result, such as a
     * cancel, leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 309:
                if (resultCode == 309) {
                    intentToMain();
                }
                break;
            case 342:
                if (resultCode == 342) {
                    intentToMain();
                }
                break;
        }
    }

    /**
     * Asks the WeChat app through the SDK for authorization with the user-info scope. The code is
     * not returned here; this class receives it only through broadcastReceiver.
     */
    private void weixin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api = WXAPIFactory.createWXAPI(this, WxUtils.appid);
        api.sendReq(req);
    }

    //注册广播  获取微信code
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast with the registered action starts a fresh token exchange, so a
            // repeated broadcast repeats the whole chain through wxLogin.
            String code = intent.getStringExtra("code");
            getAccessToken(code);
        }
    };

    /**
     * Listens for this single action string only. The sender must broadcast exactly this action
     * with a "code" extra for WeChat login to proceed.
     */
    private void zhuce() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.huyandiaoyu.wx.login");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    //销毁广播
    @Override
    protected void onDestroy() {
        // Removing all handler messages stops a pending countdown tick from touching btn1 after
        // the activity is gone.
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Trades the WeChat code for an access token and openid at the oauth host. It sends the app
     * id, the secret, the code and the grant type as form fields through noJiaMiPost, not the JSON
     * path used for the app server. A body without access_token or openid throws and shows the
     * failure toast, while the transport error callback does nothing.
     */
    private void getAccessToken(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", WxUtils.appid);
        map.put("secret", WxUtils.secret);
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        NetworkRequest.noJiaMiPost(this, WxUtils.oauth + "/sns/oauth2/access_token", map, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssssssss", success);
                try {
                    JSONObject json = new JSONObject(success);
                    String token = json.getString("access_token");
                    String openid = json.getString("openid");
                    getUserinfo(token, openid);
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
     * Set by getUserinfo just before it calls wxLogin. They carry the WeChat identity from that
     * callback into the server login and, when needed, onto intent for the phone screen.
     */
    private String openid = "";
    private String user_name = "";
    private String head = "";

    /**
     * Fetches the profile for the token and openid. nickname and headimgurl are stored as
     * user_name and head, and a missing key shows the failure toast without calling wxLogin.
     */
    private void getUserinfo(String token, String openId) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        map.put("openid", openId);
        NetworkRequest.noJiaMiPost(this, WxUtils.oauth + "/sns/userinfo", map, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssssssss", success);
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    openid = jsonObject.getString("openid");
                    user_name = jsonObject.getString("nickname");
                    head = jsonObject.getString("headimgurl");
                    wxLogin();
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
     * Posts the WeChat identity to the app server through requestPost. If the reply has slay "1"
     * and info.phone is empty, the account has no phone yet: the identity goes onto the inherited
     * intent field and the phone screen opens with request code 342, whose matching result
     * finishes login. Otherwise the profile is stored as in request.
     */
    private void wxLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "wechat_login");
            jsonObject.put("openid", openid);
            jsonObject.put("user_name", user_name);
            jsonObject.put("head", head);

            Log.e("ssssssssssss", jsonObject + "----------------->>>");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssssssssss", success);
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        JSONObject data = json.getJSONObject("info");
                        if (data.getString("phone").equals("")) {
                            intent.putExtra("userId", data.getString("id"));
                            intent.putExtra("openid", openid);
                            intent.putExtra("user_name", user_name);
                            intent.putExtra("head", head);
                            startActivityForResult(LoginActivity.this, WxPhoneActivity.class, 342);
                        } else {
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
                            intentToMain();
                        }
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

    @Override
    protected void hideKeyboard() {
        // Hides the keyboard only when the input method is active and a focused view has a window
        // token. Otherwise it does nothing, so it can be called when no keyboard is showing.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * A stored is_xuanlei of "1" opens MainActivity and closes this screen. Any other value opens
     * XuanZeFenLeiActivity with request code 309 and keeps this screen open. A 309 result runs
     * this method again, so that screen reopens until the flag reads "1".
     */
    private void intentToMain() {
        if (share.getToggleString("is_xuanlei").equals("1")) {
            startActivity(this, MainActivity.class);
            finish();
        } else {
            startActivityForResult(this, XuanZeFenLeiActivity.class, 309);
        }
    }
}
