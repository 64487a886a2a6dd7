/*
 * Shows the wallet balance and submits a withdrawal request. setView fetches the balance with a
 * wallet action. It keeps the parsed number in yu and puts the raw text in the yue view. The
 * button then runs tixian, which checks the typed amount for format and against yu, and only then
 * posts a withdraw action. The title bar's right-hand text opens the withdrawal record list. Both
 * requests send the uid from shared storage, and a reply changes state only when its slay field
 * equals "1".
 */
package xyz.jallaria.tuzi.activity;

import android.graphics.Color;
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

/**
 * 提现页
 */

public class TiXianActivity extends BaseActivity implements View.OnClickListener {

    private TextView yue, tixianbtn, tixianyaoqiu;
    private EditText tixiane;
    /**
     * The upper limit for a withdrawal. It stays 0 until the wallet reply parses, so until then
     * every positive amount fails the balance check.
     */
    private double yu = 0;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_tixian);
        topView("钱包");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        top_left_img.setBackgroundResource(R.mipmap.zb1);
        top_con.setTextColor(Color.parseColor("#333333"));
        hm_top.setBackgroundColor(Color.parseColor("#ffffff"));
        top_right.setText("记录");
        top_right.setTextColor(Color.parseColor("#333333"));
        // The right-hand title text shares this activity's click handler with the withdraw button,
        // and onClick tells them apart by view id.
        top_right.setOnClickListener(this);
        top_right.setVisibility(View.VISIBLE);
        leftfinish();
    }

    @Override
    public void initView() {
        yue = (TextView) findViewById(R.id.yue);
        tixiane = (EditText) findViewById(R.id.tixiane);
        tixianbtn = (TextView) findViewById(R.id.tixianbtn);
        tixianyaoqiu = (TextView) findViewById(R.id.tixianyaoqiu);
    }

    @Override
    public void setView() {
        request();
        // The balance request starts before the button is wired, but it runs asynchronously. A tap
        // before the reply arrives is still checked against yu = 0.
        tixianbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right://提现记录
                startActivity(this, TiXianLieBiaoActivity.class);
                break;
            case R.id.tixianbtn://开始提现
                tixian();
                break;
            default:
                break;
        }
    }

    /**
     * 获取钱包
     */
    private void request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "wode_qianbao");
            jsonObject.put("uid", share.getToggleString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        // The amount is parsed before setText runs. If yue is not a number, both
                        // yu and the shown text stay unchanged.
                        yu = Double.parseDouble(json.getString("yue"));
                        yue.setText(json.getString("yue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {
            }
        });
    }

    /**
     * 判断提现
     */
    private void tixian() {
        String input = obatinText(tixiane);
        if (!judeText(input)) {
            TOASTS("请输入提现金额");
        } else {
            Log.e("ddddddddddddd", input);
            // split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so
            // "12." gives one part and passes. "12.345" gives ["12","345"] and is refused for
            // having three decimals, and "1.2.3" is refused for having three parts.
            String[] tx = input.split("\\.");
            if (tx.length == 2) {
                if (tx[1].length() > 2) {
                    TOASTS("请输入有效数字");
                    return;
                }
            } else if (tx.length > 2) {
                TOASTS("请输入有效数字");
                return;
            }
            // Input like "." or "-5" passes the dot checks; text that is no number, and an
            // amount of zero or less, is no valid amount.
            double jine;
            try {
                jine = Double.parseDouble(input);
            } catch (NumberFormatException e) {
                jine = 0;
            }
            // The check is written as a negation so that NaN, which "NaN" parses to, also fails,
            // because NaN > 0 is false.
            if (!(jine > 0)) {
                TOASTS("请输入有效数字");
                return;
            }
            // Example: with yu = 50.5, an input of "50.50" passes and "50.51" is refused.
            if (jine > yu) {
                TOASTS("提现金额不能大于余额");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "tixian");
                    jsonObject.put("uid", share.getToggleString("id"));
                    // The typed text is sent rather than the parsed double, so "12." goes out
                    // exactly as typed.
                    jsonObject.put("jine", input);
                    jsonObject.put("beizhu", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetworkRequest.animPost(this, jsonObject, new Request() {
                    @Override
                    public void success(String success) {
                        try {
                            JSONObject json = new JSONObject(success);
                            // The server message is shown whatever the outcome, but the page
                            // closes only when slay is "1".
                            TOASTS(json.getString("msg"));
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

}
