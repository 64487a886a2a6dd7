/*
 * Loads all categories from the server for the current location and user and lets the user pick
 * one. setView posts action all_categories, and the reply is parsed with gson into FenLeiBean.
 * Only entries with is_xuanze 1 whose name is not one of four fixed names (关注, 推荐, 视频, 图片) go into
 * wList, which backs the list adapter. A pick reported by the adapter's listener is handed back to
 * the caller through xuanFenLeiListener.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.XuanFenLeiAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.FenLeiBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

/**
 * 选择分类
 */
public class XuanFenLeiActivity extends BaseActivity implements XuanFenLeiAdapter.XuanFenLeiListener {

    private ListView xfl_list;
    /**
     * Filled only in the success callback and never cleared, so it holds the entries from the
     * single request made in setView.
     */
    private List<FenLeiBean.InfoBean> wList = new ArrayList<>();
    private XuanFenLeiAdapter xuanFenLeiAdapter;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_xuanfenlei);
        topView("选择分类");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        xfl_list = findViewById(R.id.xfl_list);
    }

    @Override
    public void setView() {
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
                    // Worked example: entries {name "推荐", is_xuanze 1}, {name "X", 1} and {name
                    // "Y", 0} leave only X in wList.
                    if (infoBean.getIs_xuanze() == 1) { //能选择的
                        if (!infoBean.getName().equals("关注") && !infoBean.getName().equals("推荐") && !infoBean.getName().equals("视频") && !infoBean.getName().equals("图片")) {
                            wList.add(infoBean);
                        }
                    }
                }
                // The adapter and its listener are set up only on the first successful reply; an
                // empty filtered list still gets an adapter and shows no rows.
                if(xuanFenLeiAdapter == null) {
                    xuanFenLeiAdapter = new XuanFenLeiAdapter(XuanFenLeiActivity.this, wList);
                    xuanFenLeiAdapter.setXuanFenLeiListener(XuanFenLeiActivity.this);
                    xfl_list.setAdapter(xuanFenLeiAdapter);
                }
            }
            @Override
            public void error(String error) {

            }
        });

    }

    /**
     * Returns result 291 with "name" and "fId" and closes the screen.
     */
    @Override
    public void xuanFenLeiListener(FenLeiBean.InfoBean infoBean) {
        Intent i = new Intent();
        i.putExtra("name", infoBean.getName());
        i.putExtra("fId", infoBean.getId());
        setResult(i, 291);
    }
}
