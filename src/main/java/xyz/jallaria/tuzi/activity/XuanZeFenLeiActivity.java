/*
 * Shows every category from the server in a grid and submits the one the user picks for
 * validation. setView registers the submit button and posts all_categories with the location and
 * user id. The whole info list, unfiltered, backs a XuanZeFenLeiAdapter, which holds the current
 * selection. On submit, baoCun reads the adapter's id and posts validation_category; a slay of "1"
 * stores is_xuanlei as "1" in share, and fanhui closes the screen with result 309.
 */
package xyz.jallaria.tuzi.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.XuanZeFenLeiAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.FenLeiBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

/**
 * 验证分类
 */
public class XuanZeFenLeiActivity extends BaseActivity implements View.OnClickListener {

    private GridView x_list;
    private Button submit;
    private List<FenLeiBean.InfoBean> list = new ArrayList<>();
    private XuanZeFenLeiAdapter xuanFenLeiAdapter;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_xuanzefenlei);
        topView("选择分类");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        x_list = findViewById(R.id.x_list);
        submit = findViewById(R.id.submit);
    }

    @Override
    public void setView() {
        submit.setOnClickListener(this);
        request();
    }

    /**
     * 请求
     */
    private void request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "all_categories");
            jsonObject.put("lng", App.lontitude);
            jsonObject.put("lat", App.latitude);
            jsonObject.put("uid", share.getToggleString("id"));
            Log.e("sssssssssss---------", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                FenLeiBean fenLeiBean = gson.fromJson(success,FenLeiBean.class);
                int size = fenLeiBean.getInfo().size();
                for (int i=0;i<size;i++){
                    FenLeiBean.InfoBean infoBean = fenLeiBean.getInfo().get(i);
                    // Unlike the picker screen, no entries are filtered out by is_xuanze or by
                    // name.
                    list.add(infoBean);
                }
                // The adapter is created once, after the list is filled; until then baoCun does
                // nothing.
                if(xuanFenLeiAdapter == null) {
                    xuanFenLeiAdapter = new XuanZeFenLeiAdapter(XuanZeFenLeiActivity.this, list);
                    x_list.setAdapter(xuanFenLeiAdapter);
                }
            }
            @Override
            public void error(String error) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                baoCun();
                break;
        }
    }

    /**
     * 保存选择的分类
     */
    private void baoCun() {
        // Before the categories arrive, xuanFenLeiAdapter is null, so a submit tap in that window
        // is silently ignored.
        if (xuanFenLeiAdapter != null) {
            // An empty id from the adapter is treated as no selection and only prompts the user.
            if (xuanFenLeiAdapter.getId().equals("")) {
                TOASTS("请选择分类");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "validation_category");
                    jsonObject.put("lei_id", xuanFenLeiAdapter.getId());
                    jsonObject.put("lng", App.lontitude);
                    jsonObject.put("lat", App.latitude);
                    jsonObject.put("uid", share.getToggleString("id"));
                    Log.e("sssssssssssss", "" + jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetworkRequest.animPost(this, jsonObject, new Request() {
                    @Override
                    public void success(String success) {
                        try {
                            JSONObject jsonObject = new JSONObject(success);
                            // The server's msg is shown for every parsed reply; any slay other
                            // than "1" keeps the screen open so the user can pick again.
                            TOASTS(jsonObject.getString("msg"));
                            if (jsonObject.getString("slay").equals("1")) {
                                // WxPhoneActivity writes the same key from the server profile at
                                // WeChat login; here it is set to "1" locally once validation
                                // passes.
                                share.setToggleString("is_xuanlei", "1");
                                fanhui();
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

    /**
     * Result code 309 is set only after a successful validation.
     */
    private void fanhui() {
        setResult(309);
        finish();
    }
}
