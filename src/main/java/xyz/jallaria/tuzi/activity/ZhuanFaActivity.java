/*
 * Lets the user forward an item with a comment. setView reads the ZhuanFaBean passed as the intent
 * extra "bean", shows its image and title, and wires the header's right button. Tapping that
 * button posts content_forwarding with the current user id from share, the item's id and type, and
 * the typed text. It then shows the server's msg and closes only when slay is "1".
 */
package xyz.jallaria.tuzi.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.ZhuanFaBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class ZhuanFaActivity extends BaseActivity implements View.OnClickListener {

    private EditText zhuanfa_edit;
    private ImageView zhuanfa_img;
    private TextView zhuanfa_text;
    private ZhuanFaBean zhuanFaBean;

    @Override
    protected void onCreate() {
        setContentView( R.layout.activity_zhuanfa);
        // topView runs after the layout is set; the override adds the back action and shows a
        // white right-hand publish button.
        topView("转发");

    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
        top_right.setVisibility( View.VISIBLE);
        top_right.setText("发布");
        top_right.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void initView() {
        zhuanfa_edit = findViewById(R.id.zhuanfa_edit);
        zhuanfa_img = findViewById(R.id.zhuanfa_img);
        zhuanfa_text = findViewById(R.id.zhuanfa_text);

    }

    @Override
    public void setView() {
        //获取传递过来的参数
        zhuanFaBean = (ZhuanFaBean) getIntent().getSerializableExtra("bean");
        // The extra must be present, because a null bean throws here before any view is filled.
        GlideUtil.setImg(this,zhuanFaBean.getImg(),zhuanfa_img);
        zhuanfa_text.setText(zhuanFaBean.getTitle());
        top_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right://提交
                request();

                break;
        }
    }

    private void request() {
        // The comment text is sent as it is; an empty field is not blocked.
        String edit = obatinText(zhuanfa_edit);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "content_forwarding");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", zhuanFaBean.getId());
            jsonObject.put("leixing", zhuanFaBean.getType());
            jsonObject.put("content", edit);

            Log.e("sssssssssssssssssssss", jsonObject + "=======");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Runs even if building the JSON failed, sending whatever keys were put before the
        // exception.
        NetworkRequest.animPost(this, jsonObject, new Request() {


            @Override
            public void success(String success) {


                try {
                    JSONObject json = new JSONObject(success);
                    // msg is shown for every reply that parses, whether or not it reports success.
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
