/*
 * Shows the saved items for the user id stored under "id" in a pull-to-refresh list, ten per page,
 * fetched by posting a "shoucanglist" request and turning each returned item into a ZhengWenBean
 * row. request parses the reply, chooses one of five builder methods from the item's outer
 * "leixing" and inner "type", appends to the shared zwlist, and creates the RecyclerView adapter
 * the first time an item is processed. The page field is shared between request and the refresh
 * listeners: a refresh resets it to 1 and clears the list, while a load-more keeps it and appends.
 * A broadcast receiver, registered in initView and unregistered in onDestroy, updates the like or
 * comment counts of one row in place, found by its list position.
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

public class ShouCangActivity extends BaseActivity {

    /**
     * The adapter is not set here; request attaches it the first time a reply produces an item.
     */
    private RecyclerView zw_list;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows shown in the list, filled by the builder methods. The list is cleared only by a type 0
     * request, handed to the adapter with setList, and read by beanAt.
     */
    private List<ZhengWenBean> zwlist = new ArrayList<>();
    /**
     * Next page to ask for. It starts at 1, is reset to 1 before every full reload, and request
     * advances it only when the server reports more rows.
     */
    private int page = 1;


    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_wodepinglun);
        topView("我的收藏");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        zw_list = findViewById(R.id.zw_list);
        refreshLayout = findViewById(R.id.refreshLayout);

        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        zhuce();
    }

    @Override
    public void setView() {
        // The initial load asks for page 1 in mode 0, so any rows already in the list are
        // replaced.
        page = 1;
        request(0);

        setRefresh();
    }

    /**
     * 下拉刷新
     */
    private void setRefresh() {

        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        // Keeps the list scrollable and clickable while a refresh or load-more is running.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);


        // Load-more starts off, and request turns it on only after a reply shows that more rows
        // remain.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset so the reload asks for the first page again.
                page = 1;
                request(0);
            }
        });
        // Load-more leaves page as request left it, which is already the next page to fetch.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Type 1 appends the next page to the list instead of clearing it.
                request(1);
            }
        });
    }

    /**
     * 请求数据
     */
    private void request(final int type) {
        // Type 0 replaces the rows (first load and pull-to-refresh) and 1 appends the next page.
        // The parameter is final because the reply callback reads it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "shoucanglist");
            jsonObject.put("uid", share.getToggleString("id"));
            // p and pagesize are sent as strings, and the 10 here must match the ten-per-page
            // arithmetic in the reply handling.
            jsonObject.put("p", String.valueOf(page));
            jsonObject.put("pagesize", "10");
            Log.e("wwwwwwwww", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in success or error. Both paths end in close, so the spinner stops
        // whichever gesture started it.
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // Any slay value other than "1" leaves the rows, page and load-more flag
                    // untouched; only the finally block runs.
                    if (json.getString("slay").equals("1")) { //判断请求状态
                        String changdu = json.getString("changdu"); //明细列表的长度
                        // Clearing happens only after a good reply, so a refresh that fails keeps
                        // the old rows on screen.
                        if (type == 0) {
                            zwlist.clear();
                        }
                        JSONArray jsonArray = json.getJSONArray("info"); //明细列表
                        // A JSONException from any builder stops the loop at that item. Rows
                        // already added stay, and the page arithmetic below is skipped for this
                        // reply.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            String leixing = item.getString("leixing"); //判断外层leixing类型（图文 问答 问题）
                            // Outer leixing values other than "1", "2" and "3" add no row, but
                            // each one still counts toward the page arithmetic.
                            switch (leixing) {
                                case "1":  //图文
                                    // This is the item's own field. It hides the request-mode
                                    // parameter only inside this case, so the clear step above
                                    // still reads the request mode.
                                    String type = item.getString("type");
                                    switch (type) {
                                        case "4": //如果type为  4：话吧图文分享，5：学识话吧，则为话吧类型
                                            hbSpValue(item); //加载话吧视频Value的值
                                            break;
                                        case "5": //如果type为  4：话吧图文分享，5：学识话吧，则为话吧类型
                                            xp_hb_SpValue(item); //加载学识话吧视频Value的值
                                            break;
                                        default:
                                            // Any inner type other than "4" or "5" is built as a
                                            // plain picture-text row.
                                            tuWenValue(item);
                                            break;
                                    }
                                    break;
                                case "2": //问答
                                    wdValue(item); //加载问答Value的值
                                    break;
                                case "3": //问题
                                    wzValue(item); //加载问题Value的值
                                    break;
                            }
                            // The vertical layout manager and adapter are made once. After that,
                            // the same adapter is only told to redraw, once for each item.
                            if (zw_list.getAdapter() == null) {
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShouCangActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                zw_list.setLayoutManager(linearLayoutManager);

                                ZwAdapter zwAdapter = new ZwAdapter();
                                zwAdapter.setList(zwlist);
                                zw_list.setAdapter(zwAdapter);
                            } else {
                                zw_list.getAdapter().notifyDataSetChanged();
                            }
                        }
                        // Runs once per reply and counts the rows received, ten a page, kept or
                        // skipped. For example, with "changdu" 12 the first page of 10 moves page
                        // to 2 and leaves load-more on. A non-numeric "changdu" throws
                        // NumberFormatException, which is caught below like a JSON error.
                        int cd = Integer.parseInt(changdu);
                        // The last page ends paging. For example, with changdu 12 the second
                        // request returns 2 rows, 12 > 10 + 2 is false, load-more turns off, and
                        // page stays 2.
                        if (cd > (page - 1) * 10 + jsonArray.length()) {
                            page++;
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    // A refresh may have cleared the list with no row added after it, so the shown
                    // rows follow it.
                    if (zw_list.getAdapter() != null) {
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                    close();
                }
            }

            @Override
            public void error(String error) {
                // A failed request changes no rows or paging; it only stops the spinners.
                close();
            }
        });
    }

    /**
     * 学识话吧类型
     */
    private void xp_hb_SpValue(JSONObject jsonObject) throws JSONException {
        // Builds a row for inner type "5". It uses type 16 when is_zhuanfa is "0", and otherwise
        // type 17 with the forwarded original's text, author name and id. The receiver's "3"
        // branch matches these two numbers.
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));

        gzShiPinBean.setTitle(jsonObject.getString("title")); //标题

        gzShiPinBean.setName(jsonObject.getString("hui_name")); //名字
        gzShiPinBean.setHead(jsonObject.getString("hui_img")); //用户图片

        gzShiPinBean.setTime(jsonObject.getString("time")); //时间
        gzShiPinBean.setIs_zan(jsonObject.getString("is_zan")); //是否点赞
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu")); //总的点赞数
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu")); //总的评论数
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng")); //是否认证


        String leixing = jsonObject.getString("leixing"); //内业leixing
        gzShiPinBean.setLeixing(leixing);

        if (jsonObject.getString("is_zhuanfa").equals("0")) { //是否为转发文章
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            if (jsonArray.length() > 0) {
                // Only the first image is kept, and none is set when the array is empty.
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(16);
        } else {
            // A forwarded row takes its image from the original's img array, not from the item's
            // own.
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");

            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content")); //转发title
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));  //转发作者名字
            gzShiPinBean.setZhuanfId(yuan.getString("uid")); //转发作者的id号
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(17);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    /**
     * 我的问题
     */
    private void wzValue(JSONObject jsonObject) throws JSONException {
        // Builds a row for outer leixing "3". Each getString or getJSONArray here throws if its
        // key is missing, which ends the loop in request.
        String leixing = jsonObject.getString("leixing"); //内业leixing
        ZhengWenBean fBean = new ZhengWenBean();
        GzWzBean gzWzBean = new GzWzBean();
        Log.e("sssssssssssssss", jsonObject.getString("id"));
        gzWzBean.setId(jsonObject.getString("id")); //文章id
        gzWzBean.setUserId(jsonObject.getString("hui_id")); //作者id
        gzWzBean.setHead(jsonObject.getString("hui_img")); //作者头像
        gzWzBean.setName(jsonObject.getString("hui_name")); //作者用户名
        gzWzBean.setTime(jsonObject.getString("time")); //当前的时间
        gzWzBean.setTitle(jsonObject.getString("title")); //标题
        gzWzBean.setContent(jsonObject.getString("content")); //文章内容

        gzWzBean.setIs_zan(jsonObject.getString("is_zan")); //是否点过赞
        gzWzBean.setZanShu(jsonObject.getString("zan_shu")); //总的赞数
        gzWzBean.setPing_shu(jsonObject.getString("ping_shu")); //评论数
        gzWzBean.setIsRenZheng(jsonObject.getString("is_renzheng")); //是否认证
        gzWzBean.setLeixing(leixing);
        JSONArray imgs = jsonObject.getJSONArray("img");
        int imgCount = imgs.length(); //图文的长度
        // yuanwen is read as a string first. An empty string marks an item that is not forwarded,
        // while an object value comes back as its JSON text, is non-empty, and is then read as an
        // object.
        if (jsonObject.getString("yuanwen").equals("")) { //无原文
            // Zero or one image gives 5, two give 4, and three or more give 6. A length can't be
            // negative, so every branch sets a type.
            if (imgCount == 0) {
                //纯文本
                fBean.setType(5);
            } else if (imgCount == 1) {
                //一张图
                fBean.setType(5);
            } else if (imgCount == 2) {
                //二张图
                fBean.setType(4);
            } else if (imgCount == 3 || imgCount > 3) {
                //三张及以上
                fBean.setType(6);
            }
        } else { //转发
            // A forwarded item is type 15 whatever its image count.
            fBean.setType(15);
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            gzWzBean.setYuanwen(yuan.getString("yuanwen_content"));
            gzWzBean.setFaburen(yuan.getString("u_name"));
        }
        // The image list is built in both branches. For example, an item with 5 images gets type
        // 6, and only the first three URLs are stored.
        List<String> list = new ArrayList<>(); //一组图片列表，最多三张
        int length = imgs.length();
        if (length > 3) {
            length = 3;
        }
        for (int i = 0; i < length; i++) {
            list.add(imgs.getString(i)); //分别加入图片
        }
        gzWzBean.setImgs(list); //加入进bean里面

        fBean.setObject(gzWzBean);

        zwlist.add(fBean);
    }

    /**
     * 我的问答
     */
    private void wdValue(JSONObject jsonObject) throws JSONException {
        // Builds a question-answer row, always type 18. It needs a yuanwen object, so a missing or
        // empty-string yuanwen throws and stops the loop in request.
        ZhengWenBean fBean = new ZhengWenBean();
        GzWenDaBean gzWenDaBean = new GzWenDaBean();

        gzWenDaBean.setId(jsonObject.getString("id")); //文章id

        gzWenDaBean.setName(jsonObject.getString("hui_name")); //回复人
        gzWenDaBean.setHead((jsonObject.getString("hui_img"))); //回复人头像

        gzWenDaBean.setTime(jsonObject.getString("time")); //回复当前时间

        gzWenDaBean.setTitle(jsonObject.getString("title")); //总标题

        JSONObject yuan = jsonObject.getJSONObject("yuanwen");
        gzWenDaBean.setFabuneirong(yuan.getString("content")); //发布内容
        gzWenDaBean.setFaburen(yuan.getString("uid")); //发布人id
        gzWenDaBean.setFaburenid(yuan.getString("id"));
        gzWenDaBean.setIsRenZheng(jsonObject.getString("is_renzheng")); //是否认证
        fBean.setType(18);
        fBean.setObject(gzWenDaBean);

        zwlist.add(fBean);
    }

    /**
     * 话吧类型
     */
    private void hbSpValue(JSONObject jsonObject) throws JSONException {
        // Builds a row for inner type "4". It has the same shape as xp_hb_SpValue but also stores
        // hui_id, and it uses type 8 for an own post or 12 for a forward. The receiver's "2"
        // branch matches 8 and 12.
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));

        gzShiPinBean.setTitle(jsonObject.getString("title")); //标题

        gzShiPinBean.setName(jsonObject.getString("hui_name")); //名字
        gzShiPinBean.setHead(jsonObject.getString("hui_img")); //用户图片

        gzShiPinBean.setTime(jsonObject.getString("time")); //时间
        gzShiPinBean.setIs_zan(jsonObject.getString("is_zan")); //是否点赞
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu")); //总的点赞数
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu")); //总的评论数
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng")); //是否认证

        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setUserId(jsonObject.getString("hui_id"));
        gzShiPinBean.setLeixing(leixing);

        // Only the exact string "0" counts as an own post. Any other value takes the forward
        // branch and needs a yuanwen object.
        if (jsonObject.getString("is_zhuanfa").equals("0")) { //是否为转发文章
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(8);
        } else {
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");

            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content")); //转发title
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid")); //转发作者的id号
            if (jsonArray.length() > 0) {
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(12);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    /**
     * 图文类型
     */
    private void tuWenValue(JSONObject jsonObject) throws JSONException {
        // Builds the default picture-text row for outer leixing "1". Every image URL is kept,
        // unlike wzValue, which keeps at most three.
        ZhengWenBean fBean = new ZhengWenBean();
        GzTwBean gzTwBean = new GzTwBean();
        gzTwBean.setId(jsonObject.getString("id")); //文章id
        gzTwBean.setHead(jsonObject.getString("hui_img")); //作者头像
        gzTwBean.setName(jsonObject.getString("hui_name")); //作者用户名
        gzTwBean.setTime(jsonObject.getString("time")); //当前的时间
        Log.e("1111111111111", jsonObject.getString("title"));
        gzTwBean.setTitle(jsonObject.getString("title")); //标题

        gzTwBean.setIs_zan(jsonObject.getString("is_zan")); //是否点过赞
        gzTwBean.setZanShu(jsonObject.getString("zan_shu")); //总的赞数
        gzTwBean.setPing_shu(jsonObject.getString("ping_shu")); //评论数
        gzTwBean.setIsRenZheng(jsonObject.getString("is_renzheng")); //是否认证
        String leixing = jsonObject.getString("leixing");
        gzTwBean.setLeixing(leixing);
        if (jsonObject.getString("is_zhuanfa").equals("0")) { //是否为转发文章
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            int imgCount = jsonArray.length();
            Log.e("ssssssssssssssss", "1=============1=============0");
            // An own post is typed by its image count: 0 or 1 gives 9, an even count gives 10, and
            // an odd count of 3 or more gives 11. For example, 4 images give 10 and 5 give 11.
            if (imgCount < 2) {
                //无图或一张图
                fBean.setType(9);
            } else if (imgCount % 2 == 0) {
                //偶数张图
                fBean.setType(10);
            } else {
                //奇数张图
                fBean.setType(11);
            }
            List<String> list = new ArrayList<>(); //一组图片列表
            for (int i = 0; i < imgCount; i++) {
                list.add(jsonArray.getString(i)); //分别加入图片
            }
            gzTwBean.setImgs(list); //加入进bean里面
        } else { //转发
            // A forwarded post is typed by the original's images: 0 or 1 gives 1, 2 gives 2, and 3
            // or more gives 3. Those images fill the row's list.
            JSONObject yuanwen = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuanwen.getJSONArray("img");
            gzTwBean.setYuanFaStr(yuanwen.getString("yuanwen_content"));
            gzTwBean.setYuanFaBuRen(yuanwen.getString("u_name"));
            int imgCount = jsonArray.length();
            if (imgCount == 0) {
                //无图
                fBean.setType(1);
            } else if (imgCount == 1) {
                //一张图
                fBean.setType(1);
            } else if (imgCount == 2) {
                //二张图
                fBean.setType(2);
            } else if (imgCount == 3 || imgCount > 3) {
                //三张及以上
                fBean.setType(3);
            }
            List<String> list = new ArrayList<>(); //一组图片列表
            for (int i = 0; i < imgCount; i++) {
                list.add(jsonArray.getString(i)); //分别加入图片
            }
            gzTwBean.setImgs(list); //加入进bean里面

        }
        fBean.setObject(gzTwBean);
        zwlist.add(fBean); //加入

    }

    /**
     * 关闭刷新
     */
    private void close() {
        // Both finishers run every time, so this works whether the reply followed a
        // pull-to-refresh, a load-more or the initial load.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

    /**
     * Registers broadcastReceiver1 for a single action. The field initialiser has already run by
     * the time initView calls this.
     */
    private void zhuce() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        registerReceiver(broadcastReceiver1, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes initView registered the receiver, since unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver1);
    }

    /**
     * 按位置取列表项，位置无效时返回null
     */
    private ZhengWenBean beanAt(String position) {
        // For example, with 3 rows, "2" returns the third row, while "3", "-1" and "abc" each
        // return null. Callers treat null as nothing to update.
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
     * Reads two string extras. "type" picks which family of rows to update, and "json" carries
     * position, a "type" of "pl" for a comment count or anything else for a like, "number", and
     * for likes "dz". If either extra is missing, the receiver returns at once.
     */
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extraType = intent.getStringExtra("type");
            String extraJson = intent.getStringExtra("json");
            if (extraType == null || extraJson == null) {
                return;
            }
            if (extraType.equals("1")) {
                try {
                    JSONObject json = new JSONObject(extraJson);
                    String position = json.getString("position");
                    // Only this branch tests "-1" itself; the others rely on beanAt returning null
                    // for negative positions.
                    if (!position.equals("-1")) {
                        ZhengWenBean bean = beanAt(position);
                        if (bean == null) {
                            return;
                        }
                        GzWzBean wz = null;
                        // Only a row whose object is a GzWzBean is changed. For any other type
                        // number or object the switch changes nothing, yet the list is still
                        // redrawn.
                        switch (bean.getType()) {
                            case 4: //两图
                            case 5: //单图
                            case 6: //三图
                            case 12: //视频转发
                            case 15: //问题转发
                                if (!(bean.getObject() instanceof GzWzBean)) {
                                    break;
                                }
                                wz = (GzWzBean) bean.getObject();
                                // For "pl", number is the new comment count; otherwise number is
                                // the like flag and dz is the like total.
                                if (json.getString("type").equals("pl")) { //评论
                                    wz.setPing_shu(json.getString("number"));
                                } else {
                                    wz.setIs_zan(json.getString("number"));
                                    wz.setZanShu(json.getString("dz"));
                                }
                                break;
                        }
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
                    GzShiPinBean wz = null;
                    // Matches the numbers hbSpValue assigns.
                    switch (bean.getType()) {
                        case 8: //视频
                        case 12: //视频转发
                            if (!(bean.getObject() instanceof GzShiPinBean)) {
                                break;
                            }
                            wz = (GzShiPinBean) bean.getObject();
                            if (json.getString("type").equals("pl")) { //评论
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
                    GzShiPinBean wz = null;
                    // Matches the numbers xp_hb_SpValue assigns.
                    switch (bean.getType()) {
                        case 16: //学识话吧
                        case 17: //学识话吧转发
                            if (!(bean.getObject() instanceof GzShiPinBean)) {
                                break;
                            }
                            wz = (GzShiPinBean) bean.getObject();
                            if (json.getString("type").equals("pl")) { //评论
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
                    // This branch checks only the object's class, so any row holding a GzTwBean is
                    // updated whatever its type number.
                    if (bean == null || !(bean.getObject() instanceof GzTwBean)) {
                        return;
                    }
                    GzTwBean wz = null;
                    wz = (GzTwBean) bean.getObject();
                    if (json.getString("type").equals("pl")) { //评论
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
