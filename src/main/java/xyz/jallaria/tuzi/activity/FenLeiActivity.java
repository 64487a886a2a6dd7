/*
 * Lets the user edit their chosen categories. One request loads every category and splits it into
 * a chosen grid and a recommended grid. Adapter callbacks then move items between the two grids.
 * The edit/done button saves the chosen set. Any successful save or single add sets a flag, and
 * that flag decides whether leaving the page hands the chosen list back to the caller. Every
 * request sends the user id from shared preferences, and the load and save requests also send the
 * app's longitude and latitude.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.FenLeiAdapter;
import xyz.jallaria.tuzi.adapter.FenLeiTjAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.FenLeiBean;
import xyz.jallaria.tuzi.listener.FenLeiListener;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.view.MyGridView;

public class FenLeiActivity extends BaseActivity implements View.OnClickListener,FenLeiListener{
    private MyGridView fl_grid;
    private MyGridView tj_grid;
    private TextView fl_bianji;
    private FenLeiAdapter fenLeiAdapter;
    private FenLeiTjAdapter fenLeiTjAdapter;
    /**
     * Categories that the server marks chosen (is_xuanze 1). They are shown by fenLeiAdapter,
     * which is given this list when it is built.
     */
    private List<FenLeiBean.InfoBean> wList = new ArrayList<>();
    /**
     * Every other category, shown by fenLeiTjAdapter. Deleted chosen items are appended here.
     */
    private List<FenLeiBean.InfoBean> tList = new ArrayList<>();
    /**
     * Becomes true after a successful save or single add, and is never reset. fanhui returns a
     * result only while it is true.
     */
    private boolean bc = false;
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_fenlei);
        topView("编辑分类");
    }
    @Override
    public void topView(String text) {
        super.topView(text);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If nothing was saved, fanhui does nothing and the page simply closes. Otherwise
                // the result is returned before closing.
                fanhui();
                finish();
            }
        });
    }
    @Override
    public void initView() {
        fl_grid = findViewById(R.id.fl_grid);
        tj_grid = findViewById(R.id.tj_grid);
        fl_bianji = findViewById(R.id.fl_bianji);
    }

    @Override
    public void setView() {
        request();
        fl_bianji.setOnClickListener(this);
    }
    private void request(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","all_categories");
            jsonObject.put("lng",App.lontitude);
            jsonObject.put("lat",App.latitude);
            jsonObject.put("uid",share.getToggleString("id"));
            Log.e("sssssssssss---------",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String json) {
                FenLeiBean fenLeiBean = gson.fromJson(json, FenLeiBean.class);
                int size = fenLeiBean.getInfo().size();
                // Splits the response by flag: for example, infos with is_xuanze 1, 0, 1 give
                // wList two items and tList one.
                for(int i=0;i<size;i++){
                    FenLeiBean.InfoBean infoBean = fenLeiBean.getInfo().get(i);
                    if(infoBean.getIs_xuanze()== 1){
                        //选中状态
                        wList.add(infoBean);
                    }else {
                        //未选中
                        tList.add(infoBean);
                    }
                }
                // Only the parsed response's own list is emptied. The beans themselves stay
                // referenced from wList and tList.
                fenLeiBean.getInfo().clear();
                // Each adapter is built only once, on the first response, so fl_bianji taps do
                // nothing before that.
                if(fenLeiAdapter == null){
                    fenLeiAdapter = new FenLeiAdapter(FenLeiActivity.this,wList);
                    fenLeiAdapter.setFenLeiListener(FenLeiActivity.this);
                    fl_grid.setAdapter(fenLeiAdapter);
                }
                if(fenLeiTjAdapter == null){
                    fenLeiTjAdapter = new FenLeiTjAdapter(FenLeiActivity.this,tList);
                    fenLeiTjAdapter.setFenLeiListener(FenLeiActivity.this);
                    // The recommended grid always stays in update mode 1. The chosen grid switches
                    // between 0 and 1 with the edit button.
                    fenLeiTjAdapter.setUpdate(1);
                    tj_grid.setAdapter(fenLeiTjAdapter);
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_bianji:
                if(fenLeiAdapter!=null){
                    // The button label doubles as the mode state. 编辑 means viewing, so a tap
                    // enters editing. Any other label means editing, so a tap leaves it and saves.
                    if(obatinText(fl_bianji).equals("编辑")){
                        //编辑状态
                        fl_bianji.setText("完成");
                        fenLeiAdapter.setUpdate(1);
                        fenLeiAdapter.notifyDataSetChanged();
                    }else{
                        //完成 保存信息
                        fl_bianji.setText("编辑");
                        fenLeiAdapter.setUpdate(0);
                        fenLeiAdapter.notifyDataSetChanged();
                        baoCun();
                    }
                }
                break;
        }
    }
    //删除和添加的时候走这里
    @Override
    public void onFenLeiListener(FenLeiBean.InfoBean infoBean,int type) {
        //type==1 删除
        if(type==1){
            // A removed category is flagged unselected and appended to the recommended list. This
            // method does not touch wList.
            infoBean.setIs_xuanze(0);
            tList.add(infoBean);
            if(fenLeiTjAdapter!=null){
                fenLeiTjAdapter.notifyDataSetChanged();
            }
        }else {
            //添加一条分类数据
            infoBean.setIs_xuanze(1);
            // The category is not put into wList here. addType appends it only after the server
            // accepts it.
            addType(infoBean);
        }
    }
    //保存
    private void baoCun(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","validation_category");
            //更改后的用户分类数据
            jsonObject.put("lei_id",fenLeiAdapter.getId());
            jsonObject.put("lng",App.lontitude);
            jsonObject.put("lat",App.latitude);
            jsonObject.put("uid",share.getToggleString("id"));
            Log.e("sssssssssssss",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    TOASTS(object.getString("msg"));
                    // The server message is toasted either way. Only slay "1" counts as success:
                    // it sets is_xuanlei to "1" and calls fanhui, which returns the result and
                    // finishes.
                    if(object.getString("slay").equals("1")){
                        bc=true;
                        share.setToggleString("is_xuanlei","1");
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back returns the result and closes the page after a successful save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fanhui();
        }
        return super.onKeyDown(keyCode, event);
    }
    private void fanhui(){
        if(bc){
            Intent intent = new Intent();
            // The chosen-grid adapter's list is cast to Serializable so it can travel as an intent
            // extra, and it is handed to setResult along with 309.
            intent.putExtra("list",(Serializable) fenLeiAdapter.getList());
            setResult(intent,309);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void addType(FenLeiBean.InfoBean infoBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","one_fenlei");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("lei_id",infoBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike load and save, this uses requestPost and sends no location.
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // On failure nothing is added to wList, even though the bean's is_xuanze was
                    // already set to 1 by the caller.
                    if(object.getString("slay").equals("1")){
                        share.setToggleString("is_xuanlei","1");
                        bc = true;
                        wList.add(infoBean);
                        if(fenLeiAdapter!=null){
                            fenLeiAdapter.notifyDataSetChanged();
                        }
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
