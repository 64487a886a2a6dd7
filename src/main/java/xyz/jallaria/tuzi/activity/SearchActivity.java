/*
 * Runs a paged keyword search and shows the mixed results in one RecyclerView. Tapping the
 * title-bar button reads the query, resets paging and calls request(0). request parses the "info"
 * array into ZhengWenBean rows through one builder per result kind, all appending to the shared
 * zwlist. Pull-to-refresh reloads page 1 and load-more fetches the next page. A broadcast
 * receiver, registered in initView and unregistered in onDestroy, updates like and comment counts
 * on rows already shown, finding each row by its index in zwlist.
 */
package xyz.jallaria.tuzi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.ZwAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.GzShiPinBean;
import xyz.jallaria.tuzi.bean.GzTwBean;
import xyz.jallaria.tuzi.bean.GzWenDaBean;
import xyz.jallaria.tuzi.bean.GzWzBean;
import xyz.jallaria.tuzi.bean.ZhengWenBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView zw_list;
    private EditText search_edit;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backs the adapter directly; every builder method appends here, and a type-0 response clears
     * it first.
     */
    private List<ZhengWenBean> zwlist = new ArrayList<>();
    /**
     * The current query text; it is only set by a button tap, so refresh and load-more repeat the
     * last accepted query.
     */
    private String sousuo = "";
    /**
     * The 1-based page number the next request asks for; it is reset to 1 for a new search or
     * refresh and advanced only after a response shows more results remain.
     */
    private int page = 1;
    /**
     * zanwu is the empty-state view and list_view wraps the results; exactly one of the two is
     * visible after each response.
     */
    private LinearLayout zanwu;
    private RelativeLayout list_view;
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_search);
        topView("");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
        top_right.setText("搜索");
        top_right.setTextColor(Color.parseColor("#ffffff"));
        top_right.setVisibility(View.VISIBLE);
        top_right.setOnClickListener(this);
    }

    @Override
    public void initView() {
        zw_list = (RecyclerView) findViewById(R.id.zw_list);
        search_edit = (EditText) findViewById(R.id.search_edit);
        refreshLayout =(SmartRefreshLayout) findViewById(R.id.refreshLayout);
        zanwu = (LinearLayout) findViewById(R.id.zanwu);
        list_view = (RelativeLayout) findViewById(R.id.list_view);
        // Until the first search returns rows, only the empty-state view is shown.
        list_view.setVisibility(View.GONE);
        zanwu.setVisibility(View.VISIBLE);
        // Registers the receiver here, and onDestroy unregisters it.
        zhuce();
    }

    @Override
    public void setView() {
        setRefresh();
    }

    /**
     * Load-more starts disabled and is only switched on by a response that reports results beyond
     * those already loaded.
     */
    private void setRefresh(){
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候阻止内容的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候阻止内容的操作
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh replaces the list from page 1 using the stored query; type 0
                // makes the success handler clear zwlist.
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Does not change page, because the previous successful response already advanced
                // it to the next unloaded page.
                request(1);
            }
        });
    }

    /**
     * type 0 replaces the list and any other value appends to it; the request uses the current
     * sousuo and page fields.
     */
    private void request(final int type) {
        JSONObject json = new JSONObject();
        // If building the body throws, the exception is only printed and the request is still sent
        // with whatever fields were already put.
        try {
            json.put("action", "search_articles");
            json.put("uid", share.getToggleString("id"));
            json.put("condition", sousuo);
            json.put("p", String.valueOf(page));
            // The page size of 10 is what the paging check after the loop assumes.
            json.put("pagesize", "10");

            Log.e("sssssssssss",""+json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.requestPost(this, json, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);

                    String changdu = jsonObject.getString("changdu");
                    // The list is cleared only after "changdu" has been read, so a response
                    // missing that field leaves the old rows in place.
                    if (type == 0) {
                        zwlist.clear();
                    }
                    JSONArray zwArray = jsonObject.getJSONArray("info");
                    for (int i = 0; i < zwArray.length(); i++) {
                        JSONObject item = zwArray.getJSONObject(i);
                        String lx = item.getString("leixing");
                        // Rows are built in server order; a "leixing" value other than "1", "2" or
                        // "3" adds no row.
                        switch (lx) {
                            case "1":
                                Log.e("9999999999",""+item);
                                String type1 = item.getString("type");
                                // Within kind "1", "type" 4 and 5 pick the two video builders, and
                                // any other value falls back to the image-and-text builder.
                                switch (type1) {
                                    case "4":
                                        hbSpValue(item);
                                        break;
                                    case "5":
                                        xp_hb_SpValue(item);
                                        break;
                                    default:
                                        tuWenValue(item);
                                        break;
                                }
                                break;
                            case "2":
                                wdValue(item);
                                break;
                            case "3":
                                wzValue(item);
                                break;
                        }
                    }
                    // The server's "changdu" is compared with the number of items received so
                    // far, ten a page, kept or skipped, so paging continues while the total
                    // exceeds what has been loaded; for example, changdu 25 after a full page 2
                    // bumps page to 3 and keeps load-more on, while 25 of 25 turns it off.
                    int cd = Integer.parseInt(changdu);
                    if (cd > (page - 1) * 10 + zwArray.length()) {
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The adapter is created on the first successful parse and keeps a reference
                    // to zwlist, so later responses only need to notify it.
                    if (zw_list.getAdapter() == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        zw_list.setLayoutManager(linearLayoutManager);
                        ZwAdapter zwAdapter = new ZwAdapter();
                        zwAdapter.setList(zwlist);
                        zw_list.setAdapter(zwAdapter);
                    } else {
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // A fresh search may already have cleared the list, so the shown rows follow it.
                    if (zw_list.getAdapter() != null) {
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } finally {
                    // Runs on every success path, stopping both spinners and choosing the empty or
                    // list view from the final size of zwlist.
                    close();
                    if (zwlist.size() == 0) {
                        zanwu.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    }else{
                        zanwu.setVisibility(View.GONE);
                        list_view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(String error) {
                // On failure the list is left unchanged, so earlier results stay visible and the
                // same page can be retried.
                close();
                if (zwlist.size() == 0) {
                    zanwu.setVisibility(View.VISIBLE);
                    list_view.setVisibility(View.GONE);
                }else{
                    zanwu.setVisibility(View.GONE);
                    list_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //图文
    private void tuWenValue(JSONObject jsonObject) throws JSONException {
        // Builds an image-and-text row. When "is_zhuanfa" is "0", it takes the images of the item
        // itself and the row type follows their count: 0 or 1 gives 9, 2 gives 10 and 3 or more
        // gives 11. Otherwise it reads the images and quoted text from "yuanwen" and picks type 1,
        // 2 or 3 by the same counts.
        ZhengWenBean fBean = new ZhengWenBean();
        GzTwBean gzTwBean = new GzTwBean();
        gzTwBean.setId(jsonObject.getString("id"));
        gzTwBean.setHead(jsonObject.getString("hui_img"));
        gzTwBean.setName(jsonObject.getString("hui_name"));
        gzTwBean.setTime(jsonObject.getString("time"));
        Log.e("1111111111111",jsonObject.getString("title"));
        gzTwBean.setTitle(jsonObject.getString("title"));
        gzTwBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzTwBean.setIs_zan(jsonObject.getString("is_zan"));
        gzTwBean.setZanShu(jsonObject.getString("zan_shu"));
        gzTwBean.setPing_shu(jsonObject.getString("ping_shu"));
        String leixing = jsonObject.getString("leixing");
        gzTwBean.setLeixing(leixing);

        if (jsonObject.getString("is_zhuanfa").equals("0")) {
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            final int imgCount = jsonArray.length();
            // A negative length cannot occur, so one of these branches always sets the type.
            if (imgCount == 0) {
                fBean.setType(9);
            } else if (imgCount == 1) {
                fBean.setType(9);
            } else if (imgCount == 2) {
                fBean.setType(10);
            } else if (imgCount == 3||imgCount>3) {
                fBean.setType(11);
            }

            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgCount; i++) {
                list.add(jsonArray.getString(i));
            }
            gzTwBean.setImgs(list);
        } else {
            // For this branch "yuanwen" must be a JSON object holding its own "img" array, or a
            // JSONException aborts the rest of the page.
            JSONObject yuanwen = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuanwen.getJSONArray("img");
            gzTwBean.setYuanFaStr(yuanwen.getString("yuanwen_content"));
            gzTwBean.setYuanFaBuRen(yuanwen.getString("u_name"));
            final int imgCount = jsonArray.length();
            if (imgCount == 0) {
                fBean.setType(1);
            } else if (imgCount == 1) {
                fBean.setType(1);
            } else if (imgCount == 2) {
                fBean.setType(2);
            } else if (imgCount == 3||imgCount>3) {
                fBean.setType(3);
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgCount; i++) {
                list.add(jsonArray.getString(i));
            }
            gzTwBean.setImgs(list);


        }
        fBean.setObject(gzTwBean);
        zwlist.add(fBean);
    }


    //红包视频
    private void hbSpValue(JSONObject jsonObject) throws JSONException {
        // Builds a video row that keeps only the first image, if there is one. Its type is 8 when
        // the item is not forwarded and 12 when it is, in which case the quoted text, name and
        // "uid" come from "yuanwen".
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("title"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzShiPinBean.setIs_zan(jsonObject.getString("is_zan"));
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu"));
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu"));
        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setLeixing(leixing);

        if (jsonObject.getString("is_zhuanfa").equals("0")) {
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            // An empty image array leaves the image unset rather than failing.
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(8);
        } else {
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content"));
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid"));
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(12);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    //相片红包视频
    private void xp_hb_SpValue(JSONObject jsonObject) throws JSONException {
        // Builds its row the same way as hbSpValue, but uses types 16 and 17 for the unforwarded
        // and forwarded forms. The broadcast handler for kind "3" matches on these two types.
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("title"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzShiPinBean.setIs_zan(jsonObject.getString("is_zan"));
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu"));
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu"));
        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setLeixing(leixing);

        if (jsonObject.getString("is_zhuanfa").equals("0")) {
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            if (jsonArray.length() > 0) {

                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(16);
        } else {
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content"));
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid"));
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));

            }
            fBean.setType(17);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    //问答
    private void wdValue(JSONObject jsonObject) throws JSONException {
        // Builds a question row from its own fields. The type follows the number of images: 0 or 1
        // gives 13, 2 gives 19, and 3 or more reaches the default case and gives 20.
        ZhengWenBean fBean = new ZhengWenBean();
        GzWenDaBean gzWenDaBean = new GzWenDaBean();
        gzWenDaBean.setId(jsonObject.getString("id"));
        gzWenDaBean.setTitle(jsonObject.getString("title"));
        gzWenDaBean.setName(jsonObject.getString("hui_name"));
        gzWenDaBean.setHead(jsonObject.getString("hui_img"));
        gzWenDaBean.setTime(jsonObject.getString("time"));
        gzWenDaBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzWenDaBean.setHuidashu(jsonObject.getString("huida_shu"));
        gzWenDaBean.setUserId(jsonObject.getString("hui_id"));
        gzWenDaBean.setZuzhi(jsonObject.getString("zuzhi"));
        gzWenDaBean.setZhiwei(jsonObject.getString("zhiwei"));
        gzWenDaBean.setIs_guanzhu(jsonObject.getString("is_guanzhu"));
        JSONArray imgs = jsonObject.getJSONArray("img");
        int length = imgs.length();
        switch (length) {
            case 0:
                fBean.setType(13);
                break;
            case 1:
                fBean.setType(13);
                break;
            case 2:
                fBean.setType(19);
                break;
            default:
                fBean.setType(20);
                break;
        }

        List<String> listImg = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            listImg.add(imgs.getString(i));
        }
        gzWenDaBean.setImgs(listImg);
        fBean.setObject(gzWenDaBean);
        zwlist.add(fBean);

    }

    //文章
    private void wzValue(JSONObject jsonObject) throws JSONException {
        // Builds an article row. Every image URL is kept whichever branch runs, and the branch
        // only decides the row type and whether quoted text is read.
        String leixing = jsonObject.getString("leixing");

        ZhengWenBean fBean = new ZhengWenBean();
        GzWzBean gzWzBean = new GzWzBean();
        gzWzBean.setId(jsonObject.getString("id"));
        gzWzBean.setUserId(jsonObject.getString("hui_id"));
        gzWzBean.setHead(jsonObject.getString("hui_img"));
        gzWzBean.setName(jsonObject.getString("hui_name"));
        gzWzBean.setTime(jsonObject.getString("time"));
        gzWzBean.setTitle(jsonObject.getString("title"));
        gzWzBean.setContent(jsonObject.getString("content"));
        gzWzBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzWzBean.setIs_zan(jsonObject.getString("is_zan"));
        gzWzBean.setZanShu(jsonObject.getString("zan_shu"));
        gzWzBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzWzBean.setLeixing(leixing);

        JSONArray imgs = jsonObject.getJSONArray("img");
        final int imgCount = imgs.length();
        // getString returns the text form of any value, including a nested object. So any
        // non-empty "yuanwen" takes the else branch, and that branch then needs it to be an
        // object. For example, with an empty "yuanwen" and 2 images the type is 4, with 0 or 1
        // image it is 5, and with 3 or more it is 6.
        if (jsonObject.getString("yuanwen").equals("")) {
            if (imgCount == 0) {
                fBean.setType(5);
            } else if (imgCount == 1) {
                fBean.setType(5);
            } else if (imgCount == 2) {
                fBean.setType(4);
            } else if (imgCount == 3||imgCount>3) {
                fBean.setType(6);
            }
        } else {
            // Row type 15 is used for any quoted article, whatever its image count.
            fBean.setType(15);
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            gzWzBean.setYuanwen(yuan.getString("yuanwen_content"));
            gzWzBean.setFaburen(yuan.getString("u_name"));

        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < imgs.length(); i++) {
            list.add(imgs.getString(i));
        }
        gzWzBean.setImgs(list);
        fBean.setObject(gzWzBean);
        zwlist.add(fBean);
    }

    @Override
    public void onClick(View view) {
        // Only the title-bar button is handled. When judeText rejects the field text, a toast is
        // shown and the current query, page and list stay as they were.
        switch (view.getId()) {
            case R.id.top_right:
                if(!judeText(obatinText(search_edit))){
                    TOASTS("请输入想要搜索的内容");
                    return;
                }
                // The text is read a second time to store it, then page is reset so request(0)
                // replaces the previous results.
                sousuo = obatinText(search_edit);
                page = 1;
                request(0);
                break;
        }
    }
    /**
     * Both spinners are stopped on each response, since the same handler serves refresh, load-more
     * and button-started requests.
     */
    private void close() {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

    /**
     * Applies like and comment updates sent by other screens. The "type" extra selects which row
     * kinds may change, and the "json" extra carries "position", an update "type", a "number" and,
     * for likes, a "dz" count. When "type" is "pl", only the comment count is set from "number".
     * Otherwise "number" becomes the like flag and "dz" the like count.
     */
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String kind = intent.getStringExtra("type");
            String jsonStr = intent.getStringExtra("json");
            if (kind == null || jsonStr == null) {
                return;
            }
            if (kind.equals("1")) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    final String position = json.getString("position");
                    // Kind "1" alone treats position "-1" as a no-op; the other kinds rely on
                    // beanAt rejecting it as out of range.
                    if (!position.equals("-1")) {
                        ZhengWenBean bean = beanAt(position);
                        if (bean == null) {
                            return;
                        }
                        switch (bean.getType()) {
                            case 4:
                            case 5:
                            case 6:
                            case 12:
                            case 15:
                                // The instanceof check skips rows in these type cases whose object
                                // is not a GzWzBean, so the cast below cannot fail.
                                if (!(bean.getObject() instanceof GzWzBean)) {
                                    break;
                                }
                                GzWzBean wz = (GzWzBean) bean.getObject();
                                if (json.getString("type").equals("pl")) {
                                    wz.setPing_shu(json.getString("number"));
                                } else {
                                    wz.setIs_zan(json.getString("number"));
                                    wz.setZanShu(json.getString("dz"));
                                }
                                break;
                        }
                        // The list is refreshed even when no case matched, which only redraws
                        // unchanged rows.
                        notifyListChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (kind.equals("2")) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    final String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    if (bean == null) {
                        return;
                    }
                    switch (bean.getType()) {
                        case 8:
                        case 12:
                            // Only rows of type 8 or 12 that hold a GzShiPinBean are updated;
                            // other types fall through to the refresh unchanged.
                            if (!(bean.getObject() instanceof GzShiPinBean)) {
                                break;
                            }
                            GzShiPinBean wz = (GzShiPinBean) bean.getObject();
                            if (json.getString("type").equals("pl")) {
                                wz.setPing_shu(json.getString("number"));
                            } else {
                                wz.setIs_zan(json.getString("number"));
                                wz.setZanShu(json.getString("dz"));
                            }
                    }
                    notifyListChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (kind.equals("3")) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    final String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    if (bean == null) {
                        return;
                    }
                    switch (bean.getType()) {
                        case 16:
                        case 17:
                            if (!(bean.getObject() instanceof GzShiPinBean)) {
                                break;
                            }
                            GzShiPinBean wz = (GzShiPinBean) bean.getObject();
                            if (json.getString("type").equals("pl")) {
                                wz.setPing_shu(json.getString("number"));
                            } else {
                                wz.setIs_zan(json.getString("number"));
                                wz.setZanShu(json.getString("dz"));
                            }
                    }
                    notifyListChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (kind.equals("4")) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    final String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    // Kind "4" checks only the object class and not the row type, so any row
                    // holding a GzTwBean is updated.
                    if (bean == null || !(bean.getObject() instanceof GzTwBean)) {
                        return;
                    }
                    GzTwBean wz = (GzTwBean) bean.getObject();
                    if (json.getString("type").equals("pl")) {
                        wz.setPing_shu(json.getString("number"));
                    } else {
                        wz.setIs_zan(json.getString("number"));
                        wz.setZanShu(json.getString("dz"));
                    }
                    notifyListChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Turns the broadcast position into a row of zwlist. It returns null for text that is not an
     * integer or an index outside 0 to size minus 1, so a stale position after the list has
     * changed cannot throw.
     */
    private ZhengWenBean beanAt(String position) {
        int index;
        try {
            index = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            return null;
        }
        if (index < 0 || index >= zwlist.size()) {
            return null;
        }
        return zwlist.get(index);
    }

    private void notifyListChanged() {
        // Before the first successful search there is no adapter, and the update then only changes
        // the beans in memory.
        if (zw_list.getAdapter() != null) {
            zw_list.getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * Listens for one custom action; the receiver field must already be initialised, which holds
     * because field initialisers run before initView.
     */
    private void zhuce() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        registerReceiver(broadcastReceiver1, intentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in zhuce; if initView never ran, this unregister call would
        // throw because nothing was registered.
        unregisterReceiver(broadcastReceiver1);
    }
}
