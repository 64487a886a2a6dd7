/*
 * Shows a paged, pull-to-refresh list of the user's "my_praise" items and keeps their counters
 * current from broadcasts. setView sets up the refresh layout and asks for page 1, and request
 * posts the query. On success, request hands each returned item, by its "leixing" and "type", to
 * one of five builders; each builder wraps a typed bean in a ZhengWenBean with an integer view
 * type and appends it to zwlist. The success callback then updates page and load-more and creates
 * or notifies the adapter. The broadcast receiver patches comment and like fields of entries by
 * list position. zwlist and page are shared by the request callback, the refresh listeners and the
 * receiver, and initView must run before setView because setView uses the views it assigns.
 */
package xyz.jallaria.tuzi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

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

public class WoDeDianZanActivity extends BaseActivity {


    /**
     * Gets its layout manager and adapter only on the first successful response; until then
     * getAdapter() returns null, and the receiver and the error path check for that.
     */
    private RecyclerView zw_list;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list for the adapter, passed in through setList. Builders append to it, a full
     * reload clears it and the receiver edits its elements in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<ZhengWenBean> zwlist = new ArrayList<>();
    /**
     * 1-based page sent as "p". It is reset to 1 on pull-to-refresh and advanced only after a
     * response shows that more rows remain, so a load-more request asks for the page after the
     * last one shown.
     */
    private int page = 1;


    @Override
    protected void onCreate() {
        // The layout must contain the ids zw_list and refreshLayout that initView looks up.
        setContentView(R.layout.activity_wodepinglun);
        topView("我的点赞");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        // Called after the base class has set up the title bar with content.
        leftfinish();
    }

    @Override
    public void initView() {

        zw_list = findViewById(R.id.zw_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Registered only after both views are assigned, because onReceive reads zw_list;
        // onDestroy unregisters it.
        zhuce();

    }

    @Override
    public void setView() {
        // Runs before the first request, so the footer and listeners exist when the callback calls
        // setEnableLoadMore and close.
        setRefresh();
        // Type 0 is a full reload that clears zwlist before appending; page is still 1 from its
        // initializer.
        request(0);
    }

    private void setRefresh() {

        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false); //是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);    //是否在加载的时候禁止列表的操作
        // Load more starts off, and the success callback turns it on only when the server total
        // shows more rows.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets page before the reload so the first page is fetched again; request(0)
                // then replaces the list contents.
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // page was already advanced by the previous success, and type 1 appends without
                // clearing.
                request(1);
            }
        });
    }

    /**
     * Builds the my_praise POST with the stored uid, the current page and a page size of 10, and
     * sends it asynchronously. Type 0 replaces the list; any other value appends to it.
     */
    private void request(final int type) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "my_praise");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p", String.valueOf(page));
            // This page size must match the 10 used in the paging check after the item loop.
            jsonObject.put("pagesize", "10");
            Log.e("eeeeee", jsonObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // Only slay "1" is parsed. Any other value skips list and adapter changes, but
                    // the finally block still stops the spinners.
                    if (json.getString("slay").equals("1")) {
                        // Read before the list is cleared, so a response missing changdu throws
                        // and leaves the current rows untouched.
                        String changdu = json.getString("changdu");

                        if (type == 0) {
                            // Cleared only after slay and changdu have been read, so a rejected
                            // reload does not empty the screen.
                            zwlist.clear();
                        }

                        JSONArray jsonArray = json.getJSONArray("info");
                        // Items are appended in server order. A JSONException in any item ends the
                        // loop, and items of this page already appended stay in zwlist.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject item = jsonArray.getJSONObject(i);
                            String leixing = item.getString("leixing");

                            // leixing "1" is split again by "type": "4" goes to hbSpValue, "5" to
                            // xp_hb_SpValue, and any other value to tuWenValue. "2" goes to
                            // wdValue and "3" to wzValue; any other leixing adds nothing.
                            switch (leixing) {

                                case "1"://图文
                                    String type1 = item.getString("type");
                                    switch (type1) {
                                        case "4"://红包
                                            hbSpValue(item);
                                            break;
                                        case "5":
                                            //小视频红包
                                            xp_hb_SpValue(item);
                                            break;
                                        default://图文
                                            tuWenValue(item);
                                            break;
                                    }

                                    break;


                                case "2"://问答
                                    wdValue(item);
                                    break;

                                case "3"://文章
                                    wzValue(item);
                                    break;
                            }
                        }

                        // Load more is enabled only while the server total "changdu" exceeds the
                        // rows received, ten a page, kept or skipped, so page advances only when
                        // another page can exist; a non-numeric value throws
                        // NumberFormatException, which is caught below like a JSON error. Example:
                        // changdu 23 after a full page 2 sets page to 3 and keeps load more on.
                        int cd = Integer.parseInt(changdu);
                        if (cd > (page - 1) * 10 + jsonArray.length()) {
                            page++;
                            refreshLayout.setEnableLoadMore(true);

                        } else {

                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The adapter and a vertical LinearLayoutManager are created once; later
                        // responses only notify the existing adapter.
                        if (zw_list.getAdapter() == null) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WoDeDianZanActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            zw_list.setLayoutManager(linearLayoutManager);
                            ZwAdapter zwAdapter = new ZwAdapter();
                            zwAdapter.setList(zwlist);
                            zw_list.setAdapter(zwAdapter);
                        } else {
                            zw_list.getAdapter().notifyDataSetChanged();
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // A refresh may already have cleared the list, so the shown rows follow it.
                    if (zw_list.getAdapter() != null) {
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } finally {
                    // Both spinners stop after every success path, including a rejected slay or a
                    // parse failure.
                    close();
                }
            }

            @Override
            public void error(String error) {
                // On failure zwlist and page stay unchanged, so another pull or load more repeats
                // the same page.
                close();
            }
        });

    }

    /**
     * 小视频
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void xp_hb_SpValue(JSONObject jsonObject) throws JSONException {

        // An item whose is_zhuanfa is "0" keeps the first image of its own img array and gets view
        // type 16. Otherwise it takes the text, name, uid and first image from yuanwen and gets
        // view type 17. Broadcast type "3" updates these two view types.
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("title"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        // Set to "1" for every entry without reading the item.
        gzShiPinBean.setIs_zan("1");
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu"));
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setLeixing(leixing);

        if (jsonObject.getString("is_zhuanfa").equals("0")) {

            JSONArray jsonArray = jsonObject.getJSONArray("img");
            // Only the first image is kept; an empty array leaves img unset.
            if (jsonArray.length() > 0){
                gzShiPinBean.setImg(jsonArray.getString(0));

            }
            fBean.setType(16);

        } else {

            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content"));
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid"));
            if (jsonArray.length() > 0)
                gzShiPinBean.setImg(jsonArray.getString(0));
            fBean.setType(17);

        }

        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);

    }

    /**
     * 文章
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void wzValue(JSONObject jsonObject) throws JSONException {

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
        gzWzBean.setIs_zan("1");
        gzWzBean.setZanShu(jsonObject.getString("zan_shu"));
        gzWzBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzWzBean.setLeixing(leixing);

        JSONArray imgs = jsonObject.getJSONArray("img");
        int imgCount = imgs.length();
        // An item whose yuanwen reads as empty text is treated as an original; otherwise yuanwen
        // is read as an object in the else branch.
        if (jsonObject.getString("yuanwen").equals("")) {

            // For originals, 0 or 1 image gives view type 5, 2 images give 4, and 3 or more give
            // 6, so an item with 4 images gets 6.
            if (imgCount == 0) {
                fBean.setType(5);
            } else if (imgCount == 1) {
                fBean.setType(5);
            } else if (imgCount == 2) {
                fBean.setType(4);
            } else if (imgCount == 3 || imgCount > 3) {
                fBean.setType(6);
            }

        } else {
            // Reposts get view type 15 whatever their image count.
            fBean.setType(15);
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            gzWzBean.setYuanwen(yuan.getString("yuanwen_content"));
            gzWzBean.setFaburen(yuan.getString("u_name"));

        }
        // The image list always comes from the item's own img array, also for view type 15.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < imgs.length(); i++) {
            list.add(imgs.getString(i));
        }
        gzWzBean.setImgs(list);
        fBean.setObject(gzWzBean);
        zwlist.add(fBean);


    }

    /**
     * 问答
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void wdValue(JSONObject jsonObject) throws JSONException {
        ZhengWenBean fBean = new ZhengWenBean();
        GzWenDaBean gzWenDaBean = new GzWenDaBean();

        gzWenDaBean.setId(jsonObject.getString("id"));
        gzWenDaBean.setName(jsonObject.getString("hui_name"));
        gzWenDaBean.setHead(jsonObject.getString("hui_img"));
        gzWenDaBean.setTime(jsonObject.getString("time"));
        gzWenDaBean.setTitle(jsonObject.getString("title"));
        gzWenDaBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        // yuanwen is read as an object unconditionally, so an item without one throws and stops
        // the rest of the page.
        JSONObject yuan = jsonObject.getJSONObject("yuanwen");
        gzWenDaBean.setFabuneirong(yuan.getString("yuanwen_content"));
        gzWenDaBean.setFaburen(yuan.getString("uid"));
        gzWenDaBean.setFaburenid(yuan.getString("id"));
        // Every item built here gets the fixed view type 18.
        fBean.setType(18);
        fBean.setObject(gzWenDaBean);

        zwlist.add(fBean);


    }

    /**
     * 视屏和视屏红包
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void hbSpValue(JSONObject jsonObject) throws JSONException {

        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("title"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setUserId(jsonObject.getString("hui_id"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng"));

        gzShiPinBean.setIs_zan("1");
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu"));
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu"));

        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setLeixing(leixing);

        // Same shape as xp_hb_SpValue, but it also stores hui_id: originals get view type 8 and
        // reposts 12. Broadcast type "2" lists these view types.
        if (jsonObject.getString("is_zhuanfa").equals("0")) {
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            if (jsonArray.length() > 0)
                gzShiPinBean.setImg(jsonArray.getString(0));
            fBean.setType(8);
        } else {
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content"));
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid"));
            if (jsonArray.length() > 0)
                gzShiPinBean.setImg(jsonArray.getString(0));
            fBean.setType(12);
        }


        fBean.setObject(gzShiPinBean);

        zwlist.add(fBean);
    }

    /**
     * 正文
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void tuWenValue(JSONObject jsonObject) throws JSONException {

        ZhengWenBean fBean = new ZhengWenBean();
        GzTwBean gzTwBean = new GzTwBean();
        gzTwBean.setId(jsonObject.getString("id"));

        gzTwBean.setHead(jsonObject.getString("hui_img"));

        gzTwBean.setName(jsonObject.getString("hui_name"));


        gzTwBean.setTime(jsonObject.getString("time"));

        Log.e("1111111111111", jsonObject.getString("title"));

        gzTwBean.setTitle(jsonObject.getString("title"));

        gzTwBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzTwBean.setIs_zan("1");

        gzTwBean.setZanShu(jsonObject.getString("zan_shu"));
        gzTwBean.setPing_shu(jsonObject.getString("ping_shu"));
        String leixing = jsonObject.getString("leixing");
        gzTwBean.setLeixing(leixing);


        if (jsonObject.getString("is_zhuanfa").equals("0")) {
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            int imgCount = jsonArray.length();
            // For originals, 0 or 1 image gives view type 9, an even count of 2 or more gives 10
            // and an odd count of 3 or more gives 11. For example, 4 images give 10 and 5 give 11.
            if (imgCount < 2) {
                fBean.setType(9);
            } else if (imgCount % 2 == 0) {
                fBean.setType(10);
            } else {
                fBean.setType(11);
            }

            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgCount; i++) {
                list.add(jsonArray.getString(i));
            }
            gzTwBean.setImgs(list);


        } else {
            JSONObject yuanwen = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuanwen.getJSONArray("img");
            gzTwBean.setYuanFaStr(yuanwen.getString("yuanwen_content"));

            gzTwBean.setYuanFaBuRen(yuanwen.getString("u_name"));
            int imgCount = jsonArray.length();
            // Reposts are sized by the yuanwen image count instead: 0 or 1 gives view type 1, 2
            // gives 2 and 3 or more gives 3.
            if (imgCount == 0) {
                fBean.setType(1);
            } else if (imgCount == 1) {
                fBean.setType(1);
            } else if (imgCount == 2) {
                fBean.setType(2);
            } else if (imgCount == 3 || imgCount > 3) {
                fBean.setType(3);
            }
            // Reposts store the yuanwen images, not the item's own img array.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgCount; i++) {
                list.add(jsonArray.getString(i));
            }
            gzTwBean.setImgs(list);
        }

        fBean.setObject(gzTwBean);
        zwlist.add(fBean);

    }


    /**
     * Takes no request type, so it finishes both the refresh and the load-more state on every
     * call.
     */
    private void close() {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

    private void zhuce() {
        IntentFilter intentFilter = new IntentFilter();
        // A single action is registered; every broadcast received is sorted further by its "type"
        // extra.
        intentFilter.addAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        registerReceiver(broadcastReceiver1, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in zhuce, which is made during initView.
        unregisterReceiver(broadcastReceiver1);


    }

    /**
     * Turns the position text into a zwlist element. It returns null for non-numeric text, a
     * negative index such as "-1", or an index not below the list size; with 3 items, "3" returns
     * null. Callers then return without notifying.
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

    /**
     * The "type" extra picks the item family, and the "json" extra carries "position", "type",
     * "number" and "dz". Nothing is done until both extras are present and the adapter exists.
     */
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String extraType = intent.getStringExtra("type");
            String extraJson = intent.getStringExtra("json");
            if (extraType == null || extraJson == null || zw_list.getAdapter() == null) {
                return;
            }

            if (extraType.equals("1")) {

                try {

                    JSONObject json = new JSONObject(extraJson);
                    String position = json.getString("position");
                    // This branch skips "-1" explicitly; the other branches rely on beanAt
                    // returning null for it.
                    if (!position.equals("-1")) {
                        ZhengWenBean bean = beanAt(position);
                        if (bean == null) {
                            return;
                        }

                        // Only the listed view types are considered. Any other entry is left as
                        // is, but the list is still notified below.
                        switch (bean.getType()) {

                            case 4:
                            case 5:
                            case 6:
                            case 15:
                            case 12:
                                // The cast happens only when the entry holds a GzWzBean; any other
                                // object leaves the entry unchanged.
                                if (!(bean.getObject() instanceof GzWzBean)) {
                                    break;
                                }
                                GzWzBean wz = (GzWzBean) bean.getObject();
                                // "pl" means number is the new comment count. Any other value
                                // stores number as is_zan and dz as the like count.
                                if (json.getString("type").equals("pl")) {
                                    wz.setPing_shu(json.getString("number"));
                                } else {
                                    wz.setIs_zan(json.getString("number"));
                                    wz.setZanShu(json.getString("dz"));
                                }
                                break;
                        }

                        // The whole list is redrawn, because only the position is known, not which
                        // field the adapter shows.
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (extraType.equals("2")) {

                try {

                    JSONObject json = new JSONObject(extraJson);

                    String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    if (bean == null) {
                        return;
                    }
                    switch (bean.getType()) {


                        // These are the view types hbSpValue assigns, checked again with
                        // instanceof before the cast.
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
                                wz.setZanShu(json.getString("dz"));
                            }


                            break;
                    }

                    zw_list.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (extraType.equals("3")) {

                try {

                    JSONObject json = new JSONObject(extraJson);

                    String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    if (bean == null) {
                        return;
                    }
                    switch (bean.getType()) {

                        // These are the view types xp_hb_SpValue assigns, so both originals and
                        // reposts are updated.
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


                            break;
                    }

                    zw_list.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (extraType.equals("4")) {

                try {

                    JSONObject json = new JSONObject(extraJson);
                    String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    // No view type is checked here, so any GzTwBean entry is updated, whichever of
                    // view types 1, 2, 3, 9, 10 or 11 it has.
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
                    zw_list.getAdapter().notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

}
