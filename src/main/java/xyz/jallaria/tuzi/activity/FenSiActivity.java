/*
 * Shows the users who follow the current user. setView binds an adapter to the shared list first,
 * and only then does request post my_follow with leixing "2". On success the parsed guanshu
 * entries are appended and the adapter refreshed, so the adapter must already exist when the
 * response arrives.
 */
package xyz.jallaria.tuzi.activity;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.FenSiAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.FenSiBean2;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class FenSiActivity extends BaseActivity{
    private FenSiAdapter fenSiAdapter;
    private ListView gz_list;
    /**
     * Backs fenSiAdapter. It is only ever appended to and never cleared, so calling request again
     * would list the same followers twice.
     */
    private List<FenSiBean2.GuanshuBean> list = new ArrayList<>();
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_guanzhu);
        topView("粉丝");
    }
    @Override
    public void topView(String text) {
        super.topView(text);
        leftfinish();
    }
    @Override
    public void initView() {
        gz_list = findViewById(R.id.gz_list);
    }

    @Override
    public void setView() {
        fenSiAdapter = new FenSiAdapter(this,list);
        gz_list.setAdapter(fenSiAdapter);
        request();
    }
    private void request() {
        //leixing=2 粉丝
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","my_follow");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("leixing","2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this,
                jsonObject,
                new Request() {
                    @Override
                    public void success(String json) {
                        // A parse failure or a null guanshu throws here. The exception is only
                        // printed, and the list stays as it was.
                        try{
                            FenSiBean2 fenSiBean = gson.fromJson(json, FenSiBean2.class);
                            list.addAll(fenSiBean.getGuanshu());
                            fenSiAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void error(String error) {
                    }
                });
    }
}
