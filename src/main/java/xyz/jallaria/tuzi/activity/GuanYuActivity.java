/*
 * Shows two links on an about screen; each asks the server for a document address and opens it in
 * WebViewActivity. onClick maps the first button to leixing "1" (用户协议) and the second to "2"
 * (隐私条款). request posts a guanyu action, then passes the reply's data string on as the url extra,
 * with the matching title as name.
 */
package xyz.jallaria.tuzi.activity;

import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class GuanYuActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout gy_btn, ys_btn;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_guanyu);
        topView("关于我们");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        gy_btn = (LinearLayout) findViewById(R.id.gy_btn);
        ys_btn = (LinearLayout) findViewById(R.id.ys_btn);
    }

    @Override
    public void setView() {
        gy_btn.setOnClickListener(this);
        ys_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gy_btn:
                request("1");
                break;
            case R.id.ys_btn:
                request("2");
                break;
        }
    }

    /**
     * type is captured by the callback to choose the page title. A reply without data throws
     * JSONException, which is caught and printed, so no page opens; network errors are ignored as
     * well.
     */
    private void request(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "guanyu");
            jsonObject.put("leixing", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (type.equals("1")){
                        intent.putExtra("name","用户协议");
                    }else {
                        intent.putExtra("name","隐私条款");
                    }
                    intent.putExtra("url", json.getString("data"));
                    // The extras sit on the inherited intent field, set just before this helper
                    // starts WebViewActivity.
                    startActivity(GuanYuActivity.this, WebViewActivity.class);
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
