/*
 * Shows a member's feed page with a header of counters and a RecyclerView of mixed rows. request
 * posts a "toutiao_list" query for one page of ten entries. Each returned entry becomes a
 * ZhengWenBean whose numeric row type depends on the entry kind, on whether it is a repost, and on
 * its image count. A "name" intent extra switches to another member's page, where tiao_renzheng
 * toggles following; without the extra, onResume loads the certification state instead. zwlist is
 * shared by the parsers, the adapter and a broadcast receiver that patches comment and like counts
 * by row position.
 */
package xyz.jallaria.tuzi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

/**
 * Acts as the click listener for tiao_ziliao_btn and tiao_renzheng only, and onClick switches on
 * those two view ids.
 */
public class TouTiaoActivity extends BaseActivity implements View.OnClickListener {

    private EaseImageView tiao_img;
    private TextView tiao_jian, tiao_tou, tiao_guanzhu, tiao_fensi,
            tiao_zan, tiao_ziliao_btn;
    private RecyclerView zw_list;
    /**
     * The parsers append to this list and a refresh reply clears it. The receiver edits its beans
     * in place. Each of these is followed by notifyDataSetChanged. It is handed to the adapter
     * once and never reassigned, so it must stay the same object.
     */
    private List<ZhengWenBean> zwlist = new ArrayList<>();
    /**
     * Holds the page number that the next request sends. setView and pull-to-refresh reset it to
     * 1. It rises only when a reply shows more rows remain, so after a successful reply it already
     * points at the page load-more will fetch.
     */
    private int page = 1;
    private TextView tiao_renzheng;
    private LinearLayout toutiao_view;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout tiao_jian_view;
    private ImageView wd_rezheng;
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_toutiao);
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        tiao_img = findViewById(R.id.tiao_img);
        tiao_img.setShapeType(1);
        tiao_jian = findViewById(R.id.tiao_jian);
        tiao_tou = findViewById(R.id.tiao_tou);
        tiao_guanzhu = findViewById(R.id.tiao_guanzhu);
        tiao_fensi = findViewById(R.id.tiao_fensi);
        tiao_zan = findViewById(R.id.tiao_zan);
        tiao_ziliao_btn = findViewById(R.id.tiao_ziliao_btn);
        zw_list = findViewById(R.id.zw_list);
        tiao_renzheng = findViewById(R.id.tiao_renzheng);
        toutiao_view = findViewById(R.id.toutiao_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        tiao_jian_view = findViewById(R.id.tiao_jian_view);
        wd_rezheng = findViewById(R.id.wd_rezheng);
        // Registers the receiver here; onDestroy unregisters it, so the two calls pair once per
        // activity instance.
        zhuce();
    }

    @Override
    public void setView() {
        // The "name" extra marks another member's page. The block shows toutiao_view, enables the
        // follow button and fetches follow and certification state. It disables tiao_ziliao_btn so
        // its click, which starts GeRenXinXiActivity, cannot fire.
        if (getIntent().hasExtra("name")) {
            topView(getIntent().getStringExtra("name"));
            toutiao_view.setVisibility(View.VISIBLE);
            tiao_renzheng.setEnabled(true);
            getGuanZhu();
            tiao_ziliao_btn.setEnabled(false);
        } else {
            topView("头条");
        }
        // Starts from page 1 so the first request(0) sends p = 1 and replaces any rows.
        page = 1;
        request(0);
        tiao_ziliao_btn.setOnClickListener(this);
        tiao_renzheng.setOnClickListener(this);
        setRefresh();
    }

    /**
     * Load-more starts disabled and only request's success turns it on. Content stays touchable
     * while either spinner runs, so the receiver and clicks still work during a reload.
     */
    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page must be reset before sending so p = 1 goes out, and type 0 makes the
                // reply replace the list rather than extend it.
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Does not touch page: it already holds the next page number, and type 1 makes the
                // reply append.
                request(1);
            }
        });
    }

    /**
     * The type argument is used only in the reply to decide whether zwlist is cleared (0) or
     * extended (1). The "type" key in the request body is always "0" whatever is passed.
     */
    private void request(final int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "toutiao_list");
            // Without an "id" extra this is null, and Android's JSONObject.put drops the key for a
            // null value, so "uid" is simply absent from the body.
            jsonObject.put("uid", getIntent().getStringExtra("id"));
            jsonObject.put("type", "0");
            jsonObject.put("p", String.valueOf(page));
            jsonObject.put("pagesize", "10");
            jsonObject.put("hui_id", share.getToggleString("id"));
            Log.e("111111111111111", jsonObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // The list is cleared here rather than before sending, so a refresh that gets
                    // no reply keeps the current items.
                    if (type == 0) {
                        zwlist.clear();
                    }
                    // The header fields come with every page, so a load-more reply also redraws
                    // the avatar, intro and counters.
                    JSONObject info = json.getJSONObject("info");
                    String changdu = info.getString("neirong_zongchang");
                    GlideUtil.setImg2(TouTiaoActivity.this, info.getString("hui_img"), tiao_img);
                    // An empty intro hides its whole container rather than showing a blank line.
                    if (info.getString("jianjie").equals("")) {
                        tiao_jian_view.setVisibility(View.GONE);
                    } else {
                        tiao_jian_view.setVisibility(View.VISIBLE);
                        tiao_jian.setText(info.getString("jianjie"));
                    }
                    String touTiao = info.getString("toutiao_shu");
                    String guanZhu = info.getString("guanzhu_shu");
                    String fenSi = info.getString("fensi_shu");
                    String zan = info.getString("huozan_shu");
                    // The counters arrive as strings. A non-numeric value throws
                    // NumberFormatException, which is caught below like a JSON error.
                    int t = Integer.parseInt(touTiao);
                    int g = Integer.parseInt(guanZhu);
                    int f = Integer.parseInt(fenSi);
                    int z = Integer.parseInt(zan);
                    // Large counts are shortened. For example, 123456 followers shows as "12.3万",
                    // while 9999 stays "9999".
                    tiao_tou.setText(formatCount(t));
                    tiao_guanzhu.setText(formatCount(g));
                    tiao_fensi.setText(formatCount(f));
                    tiao_zan.setText(formatCount(z));
                    JSONArray jsonArray = info.getJSONArray("neirong_list");
                    // Each entry is dispatched on its "type" string. Values not listed, such as
                    // "7", add no row. A missing field in any entry throws out of the parser. That
                    // stops the rest of the page, skips the paging check and adapter setup, and
                    // leaves rows already appended in place.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String lx = item.getString("type");
                        switch (lx) {
                            // Kinds "1", "2" and "3" all go through the same image-text parser;
                            // their row type then depends only on repost state and image count.
                            case "1":
                            case "2":
                            case "3":
                                tuWenValue(item);
                                break;
                            case "4":
                                hbSpValue(item);
                                break;
                            case "5":
                                xp_hb_SpValue(item);
                                break;
                            case "6":
                                wdValue(item);
                                break;
                            case "8":
                                wzValue(item);
                                break;
                        }
                    }
                    // More pages exist while the total is larger than the rows received so far,
                    // ten a page. For example, a total of 25 after a full page 2 gives page 3 and
                    // keeps load-more enabled. Skipped item types do not count against the total.
                    int cd = Integer.parseInt(changdu);
                    if (cd > (page - 1) * 10 + jsonArray.length()) {
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    // The first successful reply builds the layout manager and adapter over
                    // zwlist. Later replies only notify, which is why zwlist is cleared and
                    // refilled rather than replaced.
                    if (zw_list.getAdapter() == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TouTiaoActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        zw_list.setLayoutManager(linearLayoutManager);
                        ZwAdapter zwAdapter = new ZwAdapter();
                        zwAdapter.setToOclickBoolean(false);
                        zwAdapter.setList(zwlist);
                        zw_list.setAdapter(zwAdapter);
                    } else {
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // A refresh may already have cleared the list, so the shown rows follow it.
                    if (zw_list.getAdapter() != null) {
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } finally {
                    // Runs on both the parsed and failed paths so a spinner never stays open after
                    // a reply.
                    close();
                }
            }

            @Override
            public void error(String error) {
                // On a network error only the spinners stop; zwlist, page and the load-more flag
                // keep their previous values.
                close();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tiao_ziliao_btn:
                startActivity(this, GeRenXinXiActivity.class);
                break;
            case R.id.tiao_renzheng:
                // On another member's page this button toggles following. On one's own page it
                // opens RenZhengActivity with request code 306, which onActivityResult checks.
                if(getIntent().hasExtra("name")){
                    guanzhu();
                }else {
                    startActivityForResult(this, RenZhengActivity.class, 306);
                }
                break;
        }
    }

    //个人头条火爆视频
    private void xp_hb_SpValue(JSONObject jsonObject) throws JSONException {
        // Builds a row for kind "5". Row type is 16 when "zhuanfa" is empty and 17 otherwise. Only
        // the first image is kept. For a repost, the image, text, author name and id all come from
        // "yuanwen", not from the entry itself.
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("video_xinqing"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        gzShiPinBean.setIs_zan(jsonObject.getString("is_zan"));
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu"));
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setLeixing(leixing);
        JSONArray zhuanfa = jsonObject.getJSONArray("zhuanfa");
        if (zhuanfa.length() == 0) {
            JSONArray img = jsonObject.getJSONArray("img");
            if (img.length() > 0) {
                gzShiPinBean.setImg(img.getString(0));
            }
            fBean.setType(16);
        } else {
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            gzShiPinBean.setZhuanfa(yuan.getString("video_xinqing"));
            gzShiPinBean.setZhuanfName(yuan.getString("hui_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("hui_id"));
            fBean.setType(17);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    //图文
    private void tuWenValue(JSONObject jsonObject) throws JSONException {
        // Builds a row for kinds "1" to "3". An original with fewer than two images gets type 9,
        // an even count of two or more gets 10, and an odd count of three or more gets 11. For
        // example, 4 images give 10 and 3 give 11. A repost takes its images from "yuanwen"
        // instead: 0 or 1 images give type 1, 2 give 2, and 3 or more give 3. All image URLs are
        // kept in both branches.
        ZhengWenBean fBean = new ZhengWenBean();
        GzTwBean gzTwBean =new GzTwBean();
        gzTwBean.setId(jsonObject.getString("id"));
        gzTwBean.setHead(jsonObject.getString("hui_img"));
        gzTwBean.setName(jsonObject.getString("hui_name"));
        gzTwBean.setTime(jsonObject.getString("time"));
        Log.e("1111111111111", jsonObject.getString("content"));
        gzTwBean.setTitle(jsonObject.getString("content"));
        JSONArray zhuanfa = jsonObject.getJSONArray("zhuanfa");
        gzTwBean.setIs_zan(jsonObject.getString("is_zan"));
        gzTwBean.setZanShu(jsonObject.getString("zan_shu"));
        gzTwBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzTwBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        String leixing = jsonObject.getString("leixing");
        gzTwBean.setLeixing(leixing);
        if (zhuanfa.length() == 0) {
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            int imgCount = jsonArray.length();
            if (imgCount < 2) {
                fBean.setType(9);
            } else {
                if (imgCount % 2 == 0) {
                    fBean.setType(10);
                } else {
                    fBean.setType(11);
                }
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgCount; i++) {
                list.add(jsonArray.getString(i));
            }
            gzTwBean.setImgs(list);
        } else {
            JSONObject yuanwen = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuanwen.getJSONArray("img");
            String yuanFaBuRenName = yuanwen.getString("hui_name");
            gzTwBean.setYuanFaBuRen(yuanFaBuRenName);
            gzTwBean.setYuanFaBuRenId(yuanwen.getString("hui_id"));
            gzTwBean.setYuanFaStr(yuanwen.getString("content"));
            int imgCount = jsonArray.length();
            if (imgCount == 0) {
                fBean.setType(1);
            } else if (imgCount == 1) {
                fBean.setType(1);
            } else if (imgCount == 2) {
                fBean.setType(2);
            } else if (imgCount == 3 || imgCount > 3) {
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

    //火爆视频
    private void hbSpValue(JSONObject jsonObject) throws JSONException {
        // Builds a row for kind "4": type 8 for an original and 12 for a repost, keeping only the
        // first image. Unlike the kind "5" parser, it also stores the poster's "hui_id".
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("video_xinqing"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        gzShiPinBean.setUserId(jsonObject.getString("hui_id"));
        JSONArray zhuanfa = jsonObject.getJSONArray("zhuanfa");
        gzShiPinBean.setIs_zan(jsonObject.getString("is_zan"));
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu"));
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setLeixing(leixing);
        if (zhuanfa.length() == 0) {
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(8);
        } else {
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("video_xinqing"));
            gzShiPinBean.setZhuanfName(yuan.getString("hui_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("hui_id"));
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(12);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    //问答
    private void wdValue(JSONObject jsonObject) throws JSONException {
        // Builds a row for kind "6". It has no repost branch: 0 or 1 images give type 13, 2 give
        // 19, and any larger count gives 20. Every image URL is stored.
        ZhengWenBean fBean = new ZhengWenBean();
        GzWenDaBean gzWenDaBean = new GzWenDaBean();
        gzWenDaBean.setId(jsonObject.getString("id"));
        gzWenDaBean.setTitle(jsonObject.getString("content"));
        gzWenDaBean.setName(jsonObject.getString("hui_name"));
        gzWenDaBean.setHead(jsonObject.getString("hui_img"));
        gzWenDaBean.setTime(jsonObject.getString("time"));
        gzWenDaBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzWenDaBean.setHuidashu(jsonObject.getString("hui_shu"));
        gzWenDaBean.setUserId(jsonObject.getString("hui_id"));
        gzWenDaBean.setZuzhi(jsonObject.getString("zuzhi"));
        gzWenDaBean.setZhiwei(jsonObject.getString("zhiwei"));
        gzWenDaBean.setIs_guanzhu(jsonObject.getString("is_guanzhu"));
        JSONArray imgs = jsonObject.getJSONArray("img");
        int length = imgs.length();
        switch (length) {
            case 0:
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

        // Builds a row for kind "8". Repost state is read from whether "yuanwen" is an empty
        // string, not from a "zhuanfa" array. A non-empty value is then read as an object.
        String leixing = jsonObject.getString("leixing");
        ZhengWenBean fBean = new ZhengWenBean();
        GzWzBean gzWzBean = new GzWzBean();
        gzWzBean.setId(jsonObject.getString("id"));
        gzWzBean.setUserId(jsonObject.getString("hui_id"));
        gzWzBean.setHead(jsonObject.getString("hui_img"));
        gzWzBean.setName(jsonObject.getString("hui_name"));
        gzWzBean.setTime(jsonObject.getString("time"));
        gzWzBean.setTitle(jsonObject.getString("title"));
        gzWzBean.setIs_zan(jsonObject.getString("is_zan"));
        gzWzBean.setZanShu(jsonObject.getString("zan_shu"));
        gzWzBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzWzBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzWzBean.setLeixing(leixing);
        JSONArray imgs = jsonObject.getJSONArray("img");
        int imgCount = imgs.length();
        // getString returns a non-string value as its JSON text, so an object here compares
        // unequal to "" and takes the repost branch. Originals get type 5 for 0 or 1 images, 4 for
        // 2, and 6 for 3 or more.
        if (jsonObject.getString("yuanwen").equals("")) {
            if (imgCount == 0) {
                fBean.setType(5);
            } else if (imgCount == 1) {
                fBean.setType(5);
            } else if (imgCount == 2) {
                fBean.setType(4);
            } else if (imgCount == 3 || imgCount > 3) {
                fBean.setType(6);
            }
            gzWzBean.setContent(jsonObject.getString("content"));
        } else {
            // Every repost is type 15 whatever its image count. Its content is overwritten with
            // the original's "yuanwen_content", while its images still come from the entry's own
            // "img" array.
            fBean.setType(15);
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            gzWzBean.setYuanwen(yuan.getString("yuanwen_content"));
            gzWzBean.setFaburen(yuan.getString("u_name"));
            gzWzBean.setFaburenId(yuan.getString("uid"));
            gzWzBean.setContent(yuan.getString("yuanwen_content"));
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < imgs.length(); i++) {
            list.add(imgs.getString(i));
        }
        gzWzBean.setImgs(list);
        fBean.setObject(gzWzBean);
        zwlist.add(fBean);
    }

    /**
     * Finishes both spinners whichever action started the request, since the reply handlers do not
     * track which one is running.
     */
    private void close() {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getIntent().hasExtra("name")) {
            shenhe();
        }
    }

    /**
     * Maps "shen_renzheng" values "0", "1" and "2" to a label. Any other value leaves i at -1 and
     * changes nothing, and a reply whose "slay" is not "1" is ignored. Only the "0" case enables
     * the button. Network errors are ignored.
     */
    private void shenhe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "certification_details");
            jsonObject.put("uid", share.getToggleString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        String rz = json.getJSONObject("info").getString("shen_renzheng");
                        int i = -1;
                        switch (rz) {
                            case "0":
                                i = 0;
                                break;
                            case "1":
                                i = 1;
                                break;
                            case "2":
                                i = 2;
                                break;
                        }
                        switch (i) {
                            case 0:
                                tiao_renzheng.setText("申请认证");
                                tiao_renzheng.setEnabled(true);
                                break;
                            case 1:
                                tiao_renzheng.setText("已认证");
                                wd_rezheng.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tiao_renzheng.setText("审核中");
                                break;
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

    private void zhuce() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        registerReceiver(broadcastReceiver1, intentFilter);
    }

    /**
     * The "type" extra picks which rows may be patched. "1" covers row types 4, 5, 6, 12 and 15
     * holding a GzWzBean. "2" covers 8 and 12, and "3" covers 16 and 17, both holding a
     * GzShiPinBean. "4" covers any row holding a GzTwBean. The "json" extra carries "position", an
     * action "type", "number" and "dz". beanAt returns null on an empty list, so the adapter is
     * not touched until rows exist.
     */
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String kind = intent.getStringExtra("type");
            String data = intent.getStringExtra("json");
            // A broadcast missing either extra is ignored before any parsing.
            if (kind == null || data == null) {
                return;
            }
            if (kind.equals("1")) {
                try {
                    JSONObject json = new JSONObject(data);
                    String position = json.getString("position");
                    // Only kind "1" checks for "-1" explicitly; the other kinds reach the same
                    // result because beanAt rejects negative positions.
                    if (!position.equals("-1")) {
                        ZhengWenBean bean = beanAt(position);
                        if (bean == null) {
                            return;
                        }
                        // Type 12 rows hold a GzShiPinBean, so under kind "1" the instanceof check
                        // breaks out and only the notify runs.
                        switch (bean.getType()) {
                            case 5:

                            case 4:
                            case 6:
                            case 12:
                            case 15:
                                if (!(bean.getObject() instanceof GzWzBean)) {
                                    break;
                                }
                                GzWzBean wz = (GzWzBean) bean.getObject();
                                // "pl" updates the comment count. Any other action stores "number"
                                // as the like flag and "dz" as the like count.
                                if (json.getString("type").equals("pl")) {
                                    wz.setPing_shu(json.getString("number"));
                                } else {
                                    wz.setIs_zan(json.getString("number"));
                                    wz.setZanShu((json.getString("dz")));
                                }
                                break;

                        }
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (kind.equals("2")) {
                try {
                    JSONObject json = new JSONObject(data);
                    String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    if (bean == null) {
                        return;
                    }
                    switch (bean.getType()) {
                        case 8:
                        case 12:
                            if (!(bean.getObject() instanceof GzShiPinBean)) {
                                break;
                            }
                            GzShiPinBean wz = (GzShiPinBean) bean.getObject();
                            if (json.getString("type").equals("pl")) {
                                wz.setPing_shu(json.getString("number"));
                            } else {
                                wz.setIs_zan(json.getString("number"));
                                wz.setZanShu((json.getString("dz")));
                            }
                            break;

                    }
                    zw_list.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (kind.equals("3")) {
                try {
                    JSONObject json = new JSONObject(data);
                    String position = json.getString("position");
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
                                wz.setZanShu((json.getString("dz")));
                            }
                            break;

                    }
                    zw_list.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (kind.equals("4")) {
                try {
                    JSONObject json = new JSONObject(data);
                    String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    if (bean == null || !(bean.getObject() instanceof GzTwBean)) {
                        return;
                    }
                    GzTwBean wz = (GzTwBean) bean.getObject();
                    if (json.getString("type").equals("pl")) {
                        wz.setPing_shu(json.getString("number"));
                    } else {
                        wz.setIs_zan(json.getString("number"));
                        wz.setZanShu((json.getString("dz")));
                    }
                    zw_list.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Turns a position string into a row of zwlist, or null when it is not an integer or falls
     * outside the list. For example, "3" with two rows gives null, and so does "-1".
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in zhuce; the receiver must not outlive the activity,
        // because it touches zwlist and the RecyclerView.
        unregisterReceiver(broadcastReceiver1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 306. Only then is the button
        // re-enabled; the label itself is refreshed by shenhe in onResume.
        if (requestCode == 306 && resultCode == 306) {
            tiao_renzheng.setEnabled(true);
        }
    }

    // 保留一位小数
    public String formatDouble(double d) {
        // String.format uses the default locale, so in locales with a comma decimal mark this
        // gives, for example, "1,2" rather than "1.2". Rounding is half-up to one decimal.
        return String.format("%.1f", d);
    }

    /**
     * Values above 9999 are divided by 10000 and suffixed with "万". For example, 10000 gives
     * "1.0万" and 125000 gives "12.5万". Anything up to 9999, including negatives, is printed as a
     * plain integer.
     */
    private String formatCount(int number) {
        String s;
        if (number > 9999) {
            double wan = number / 10000.0;
            s = formatDouble(wan) + "万";
        } else {
            s = String.valueOf(number);
        }
        return s;
    }

    /**
     * "1" shows the followed label and any other value the unfollowed one. getGuanZhu and guanzhu
     * write it, and only isGz reads it.
     */
    private String gz="0";
    /**
     * Sends the same "members_concerned" action whichever state the button shows. The new state
     * comes only from the reply: a "slay" of "1" with a message exactly equal to "关注成功" sets gz to
     * "1", and any other message sets it to "0". The message is toasted in every parsed reply.
     */
    private void guanzhu() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "members_concerned");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("g_uid", getIntent().getStringExtra("id"));
            Log.e("members_concerned",jsonObject + "=========");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("members_concerned",success);
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                        if(json.getString("msg").equals("关注成功")){
                            gz="1";
                        }else {
                            gz="0";
                        }
                        isGz();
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

    /**
     * Runs only on another member's page. "is_renzheng" of "1" shows the badge and the "已认证" text
     * on tiao_ziliao_btn, and any other value shows "未认证". gz is then taken from "is_guanzhu" and
     * the follow label redrawn.
     */
    private void getGuanZhu() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "is_guanzhu");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("ta_id", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        JSONObject info = json.getJSONObject("info");
                        Log.e("4444444444444444444",success+"====");
                        if(info.getString("is_renzheng").equals("1")){
                            wd_rezheng.setVisibility(View.VISIBLE);
                            tiao_ziliao_btn.setText("已认证");
                        }else{
                            tiao_ziliao_btn.setText("未认证");
                        }
                        gz=info.getString("is_guanzhu");
                        isGz();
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

    /**
     * Redraws tiao_renzheng from gz alone; it sends nothing and never changes gz.
     */
    private void  isGz(){
        if(gz.equals("1")){
            tiao_renzheng.setText("已关注");
        }else {
            tiao_renzheng.setText("关注");
        }
    }
}
