/*
 * Loads the industry list from the server and shows it as one flat vertical list, in which each
 * top-level industry is followed directly by its sub-entries. setView starts the request. The
 * success callback flattens the nested response into the list field and only then attaches the
 * layout manager and adapter. When any row is tapped, the adapter calls back into HangYeItem,
 * which hands the row's id and name, with code 290, to setResult.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.HangYeAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.HangYeBean;
import xyz.jallaria.tuzi.bean.HangYeBean1;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class HangYeActivity extends BaseActivity implements HangYeAdapter.HangYeItemListener {

    private RecyclerView hangye_list;
    /**
     * Holds parents and children in display order. It is never cleared, so each successful
     * response appends its rows after any rows already there.
     */
    private List<HangYeBean1> list = new ArrayList<>();

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_hangye);
        topView("选择行业");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        hangye_list = (RecyclerView) findViewById(R.id.hangye_list);
    }

    @Override
    public void setView() {
        request();
    }

    private void request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "industry_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssss", success);
                // The gson instance is inherited from BaseActivity. For example, industry A with
                // two children A1 and A2 gives rows A (type 1), A1 (type 2) and A2 (type 2), in
                // that order.
                HangYeBean hangYeBean = gson.fromJson(success, HangYeBean.class);
                for (int i = 0; i < hangYeBean.getInfo().size(); i++) {
                    HangYeBean1 hangYeBean1 = new HangYeBean1();
                    HangYeBean.InfoBean hy = hangYeBean.getInfo().get(i);
                    hangYeBean1.setName(hy.getName());
                    hangYeBean1.setId(hy.getId());
                    // The type value distinguishes rows: 1 marks a top-level industry and 2 marks
                    // a sub-entry.
                    hangYeBean1.setType(1);
                    list.add(hangYeBean1);
                    List<HangYeBean.InfoBean.ZiListBean> ziListBean = hy.getZi_list();
                    for (int j = 0; j < ziListBean.size(); j++) {
                        HangYeBean.InfoBean.ZiListBean zi = ziListBean.get(j);
                        HangYeBean1 hangYeBean2 = new HangYeBean1();
                        hangYeBean2.setName(zi.getName());
                        hangYeBean2.setId(zi.getId());
                        hangYeBean2.setType(2);
                        list.add(hangYeBean2);
                    }
                }
                // The RecyclerView gets its layout manager and adapter only here, so it shows
                // nothing until the first successful response.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HangYeActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                hangye_list.setLayoutManager(linearLayoutManager);
                HangYeAdapter adapter = new HangYeAdapter();
                adapter.setHangYeItemListener(HangYeActivity.this);
                adapter.setList(list);
                hangye_list.setAdapter(adapter);
            }

            @Override
            public void error(String error) {

            }
        });
    }

    @Override
    public void HangYeItem(HangYeBean1 hangYeBean1) {
        Intent intent = new Intent();
        intent.putExtra("id", hangYeBean1.getId());
        intent.putExtra("name", hangYeBean1.getName());
        setResult(intent, 290);
    }
}
