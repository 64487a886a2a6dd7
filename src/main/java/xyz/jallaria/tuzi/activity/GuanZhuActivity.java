/*
 * Lists the accounts the stored user follows. setView binds GuanZhuAdapter to the list field once,
 * and each onResume posts a my_follow request with leixing "1", so the rows refresh whenever the
 * screen comes back to the front.
 */
package xyz.jallaria.tuzi.activity;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.GuanZhuAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.FenSiBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class GuanZhuActivity extends BaseActivity {
    private ListView gz_list;
    private GuanZhuAdapter guanZhuAdapter;
    /**
     * The adapter keeps this same list instance, so the list is refilled in place and never
     * replaced.
     */
    private List<FenSiBean.GuanshuBean> list = new ArrayList<>();

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_guanzhu);
        topView("关注");

    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        gz_list = (ListView) findViewById(R.id.gz_list);
    }

    @Override
    public void setView() {
        guanZhuAdapter = new GuanZhuAdapter(this, list);
        gz_list.setAdapter(guanZhuAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        request();
    }

    private void request(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "my_follow");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("leixing", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    // gson parses the reply into FenSiBean, and its guanshu entries replace the
                    // old rows. Any exception while parsing or copying is caught and printed.
                    FenSiBean fenSiBean = gson.fromJson(success,FenSiBean.class);
                    list.clear();
                    list.addAll(fenSiBean.getGuanshu());
                    guanZhuAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Request errors are ignored, so the rows from the last successful load stay on
            // screen.
            @Override
            public void error(String error) {

            }
        });

    }
}
