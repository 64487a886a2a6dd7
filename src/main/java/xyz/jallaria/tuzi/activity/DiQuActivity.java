/*
 * Shows one level of a region tree and lets the user drill down to pick a region, returning its
 * full name. It posts a get_region request for the children of the parent id passed in the "id"
 * extra, and titles the screen with the "name" extra. Choosing an item of type 1 opens another
 * instance of this screen for that item's children, and any other type ends the chain. On the way
 * back up, each level prefixes the name it opened with, so the caller gets the names joined from
 * top to bottom.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.DiQuAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.DiQuBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class DiQuActivity extends BaseActivity implements DiQuAdapter.DiQuSelectListener {

    private ListView dq_list;
    private DiQuAdapter diQuAdapter;
    /**
     * Backs the adapter: request() appends server results here and then notifies the adapter, so
     * the adapter must be built over this same list instance.
     */
    private List<DiQuBean.ListBean> list = new ArrayList<>();
    /**
     * Name of the item whose child screen was last opened. It stays empty until selectItem runs
     * with type 1, and onActivityResult reads it to prefix the child's answer.
     */
    private String name="";


    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_diqu);
        topView(getIntent().getStringExtra("name"));
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        dq_list = (ListView) findViewById(R.id.dq_list);
    }

    @Override
    public void setView() {
        diQuAdapter =new DiQuAdapter(this,list);
        // dq_list is assigned in initView, so initView must have run before this line.
        dq_list.setAdapter(diQuAdapter);
        request();
        diQuAdapter.setDiQuListener(this);
    }

    private void request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "get_region");
            jsonObject.put("parent_id",getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {

            @Override
            public void success(String success) {
                DiQuBean bean = gson.fromJson(success,DiQuBean.class);
                // Results are appended rather than swapped in, so the list only grows for the life
                // of this screen.
                list.addAll(bean.getList());
                diQuAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String error) {

            }
        });
    }

    @Override
    public void selectItem(DiQuBean.ListBean bean, int type) {
        // Type 1 marks an item with children to drill into. Request code 343 ties the child's
        // reply to the matching branch in onActivityResult.
        if (type == 1){
           Intent intent = new Intent(this,DiQuActivity.class);
            name=bean.getName();
            intent.putExtra("name",bean.getName());
            intent.putExtra("id",bean.getId());
            this.startActivityForResult(intent,343);
        }else {
            // Any other type is a leaf. The bare item name goes back with 343, which each parent
            // level tests for before adding its own prefix.
            Intent intent = new Intent();
            intent.putExtra("name",bean.getName());
            this.setResult(intent,343);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 343:
                //拼接上级地区名称后返回
                if (resultCode == 343) {
                    Intent intent = new Intent();
                    // With levels A, then B, then leaf C, the C screen returns "C", B's screen
                    // returns "BC" and A's returns "ABC". The names are joined with no separator.
                    intent.putExtra("name",name+data.getStringExtra("name"));
                    this.setResult(intent,343);
                   finish();
                }
                break;

        }
    }
}
