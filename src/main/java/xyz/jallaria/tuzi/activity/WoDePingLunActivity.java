/*
 * Shows the current user's comments as a pull-to-refresh list that loads ten rows at a time from
 * the server. setView configures the refresh layout and sends the first request. Pull-to-refresh
 * resets page to 1 and calls request(0), which replaces the list, while load-more calls
 * request(1), which appends. Each item of a successful response becomes a ZhengWenBean wrapping a
 * bean chosen by the type in its neirong_info, plus an int view type for the adapter. zwlist and
 * page are the state these callbacks share, and close() stops both spinners once any response
 * arrives, success or error.
 */
package xyz.jallaria.tuzi.activity;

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
import xyz.jallaria.tuzi.adapter.WoDePingLunAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.GzShiPinBean;
import xyz.jallaria.tuzi.bean.GzTwBean;
import xyz.jallaria.tuzi.bean.GzWenDaBean;
import xyz.jallaria.tuzi.bean.GzWzBean;
import xyz.jallaria.tuzi.bean.ZhengWenBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class WoDePingLunActivity extends BaseActivity {
    // 我的评论
    private RecyclerView zw_list;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter. Only a successful refresh response clears it, and every
     * successful response appends to it, so it is changed in place and never replaced.
     */
    private List<ZhengWenBean> zwlist = new ArrayList<ZhengWenBean>();
    /**
     * Next page number to request, starting at 1. Pull-to-refresh resets it, and a response
     * advances it only when more rows remain, so load-more asks for the page after the last one
     * received.
     */
    private int page = 1;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_wodepinglun);
        topView("我的评论");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        // setView and the response callback both use these views, so they must be found before
        // setView runs.
        zw_list = (RecyclerView) findViewById(R.id.zw_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void setView() {
        // The listeners are installed before the first request. request(0) uses page 1 from the
        // field's initial value.
        setRefresh();
        request(0);
    }

    // 刷新
    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(WoDePingLunActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(WoDePingLunActivity.this).setSpinnerStyle(SpinnerStyle.Scale));
        // Keeps the list scrollable and clickable while a refresh or a load is running.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Load-more starts off and is switched on only by a response whose total shows that more
        // rows remain.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page before the request makes the refresh fetch the first page, and
                // type 0 makes the response clear the old rows.
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses the page that the previous response already advanced, and type 1 appends
                // instead of clearing.
                request(1);
            }
        });
    }

    /**
     * Builds the my_comments request for the current page and handles the reply. A type of 0
     * replaces zwlist, and any other value appends to it.
     */
    private void request(final int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "my_comments");
            // The user id is read from share under the key "id".
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p", String.valueOf(page));
            // This page size of ten must match the 10 in the load-more check after parsing, or the
            // count of rows received will be wrong.
            jsonObject.put("pagesize", "10");
            Log.e("ooooooooooooooo", "" + jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Both callbacks end by calling close, so every response stops whichever spinner refresh
        // or load-more started.
        NetworkRequest.requestPost(WoDePingLunActivity.this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // Any other slay value leaves zwlist, page and the adapter untouched, and only
                    // the finally block runs.
                    if (json.getString("slay").equals("1")) {
                        // changdu is read before the list is cleared, so a missing total aborts
                        // the response without dropping the old rows.
                        String changdu = json.getString("changdu");

                        // Here type is still the int parameter. Inside the loop below, a local
                        // String type hides it.
                        if (type == 0) {
                            zwlist.clear();
                        }
                        JSONArray jsonArray = json.getJSONArray("info");
                        // Every field is read before the switch, so an item of a skipped type
                        // still throws if any field is missing. One bad item stops the loop, and
                        // the items before it stay in zwlist.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            // Created for every item but added only in the cases that build a
                            // bean.
                            ZhengWenBean fBean = new ZhengWenBean();

                            String hui_id = item.getString("hui_id");    // 帖子发布人id
                            String hui_name = item.getString("hui_name");// 帖子发布人昵称
                            String hui_head = item.getString("hui_img"); // 帖子发布人头像
                            String time = item.getString("time");        // 帖子发布时间
                            String leixing = item.getString("leixing");     // 类型
                            String title = item.getString("p_content");     // 帖子标题
                            // neirong_info holds the original post the comment refers to, and its
                            // type, not leixing, picks the switch case.
                            JSONObject info = item.getJSONObject("neirong_info"); // 转发内容
                            String is_Zan = item.getString("is_zan");        // 是否赞过
                            String zanShu = item.getString("zanshu");        // 赞的个数
                            String pingShu = item.getString("huifushu");     // 评论个数
                            String pId = item.getString("id");               // 帖子id
                            String content = info.getString("content");      // 源发内容
                            String type = info.getString("type");            // 类型
                            String yHui_Id = info.getString("hui_id");       // 源发会员id
                            String yHui_name = info.getString("hui_name");   // 源发昵称
                            String ren_zheng = info.getString("is_renzheng");// 是否认证
                            JSONArray imgs = info.getJSONArray("img");       // 源图片数组
                            int imgCount = imgs.length();
                            List<String> list = new ArrayList<String>();

                            // Types 3, 6, 7 and 9, and any unlisted value, add no row, but they
                            // still count toward the rows received in the load-more check.
                            switch (type) {
                                case "1": // 文字
                                case "2":// 图集
                                    GzTwBean gzTwBean = new GzTwBean();
                                    gzTwBean.setId(pId);
                                    gzTwBean.setHead(hui_head);
                                    gzTwBean.setName(hui_name);
                                    gzTwBean.setUserId(hui_id);
                                    gzTwBean.setTime(time);
                                    gzTwBean.setTitle(title);
                                    gzTwBean.setIs_zan(is_Zan);
                                    gzTwBean.setZanShu(zanShu);
                                    gzTwBean.setPing_shu(pingShu);
                                    gzTwBean.setLeixing(leixing);
                                    gzTwBean.setYuanFaStr(content);
                                    gzTwBean.setIsRenZheng(ren_zheng); // 1是认证
                                    gzTwBean.setYuanFaBuRen(yHui_name);
                                    gzTwBean.setYuanFaBuRenId(yHui_Id);


                                    // The view type follows the image count: 0 or 1 image gives 1,
                                    // 4 images give 2, and 3 or 5 images give 3.
                                    if (imgCount <= 1) {
                                        fBean.setType(1); // 一张图片或者没有图片
                                    } else if (imgCount % 2 == 0) {
                                        fBean.setType(2); // 偶数
                                    } else {
                                        fBean.setType(3); // 奇数
                                    }
                                    // Text and gallery rows keep every image, while article and
                                    // video rows keep at most the first.
                                    for (int j = 0; j < imgCount; j++) {
                                        list.add(imgs.getString(j));
                                    }
                                    gzTwBean.setImgs(list);

                                    fBean.setObject(gzTwBean);
                                    zwlist.add(fBean);
                                    break;
                                case "3": // 榜单
                                    break;
                                case "4": // 视频
                                    GzShiPinBean gzShiPinBean1 = new GzShiPinBean();
                                    gzShiPinBean1.setId(pId);
                                    gzShiPinBean1.setTitle(title);
                                    gzShiPinBean1.setName(hui_name);
                                    gzShiPinBean1.setHead(hui_head);
                                    gzShiPinBean1.setTime(time);
                                    gzShiPinBean1.setUserId(hui_id);
                                    gzShiPinBean1.setIs_zan(is_Zan);
                                    gzShiPinBean1.setZanShu(zanShu);
                                    gzShiPinBean1.setPing_shu(pingShu);
                                    gzShiPinBean1.setLeixing(leixing);
                                    gzShiPinBean1.setZhuanfa(content);
                                    gzShiPinBean1.setZhuanfName(yHui_name);
                                    gzShiPinBean1.setZhuanfId(yHui_Id);
                                    gzShiPinBean1.setIsRenZheng(ren_zheng); // 1是认证

                                    // The first image, if there is one, is the cover. With no
                                    // images, setImg is not called.
                                    if (imgCount > 0) {
                                        gzShiPinBean1.setImg(imgs.getString(0));
                                    }
                                    // Case 4 uses view type 12. Case 5 fills the same fields and
                                    // differs only in using view type 17.
                                    fBean.setType(12);
                                    fBean.setObject(gzShiPinBean1);
                                    zwlist.add(fBean);
                                    break;
                                case "5": // 视频 别人
                                    GzShiPinBean gzShiPinBean = new GzShiPinBean();
                                    gzShiPinBean.setId(pId);
                                    gzShiPinBean.setTitle(title);
                                    gzShiPinBean.setName(hui_name);
                                    gzShiPinBean.setHead(hui_head);
                                    gzShiPinBean.setTime(time);
                                    gzShiPinBean.setUserId(hui_id);
                                    gzShiPinBean.setIs_zan(is_Zan);
                                    gzShiPinBean.setZanShu(zanShu);
                                    gzShiPinBean.setPing_shu(pingShu);
                                    gzShiPinBean.setLeixing(leixing);
                                    gzShiPinBean.setZhuanfa(content);
                                    gzShiPinBean.setZhuanfName(yHui_name);
                                    gzShiPinBean.setZhuanfId(yHui_Id);
                                    gzShiPinBean.setIsRenZheng(ren_zheng); // 1是认证

                                    if (imgCount > 0) {
                                        gzShiPinBean.setImg(imgs.getString(0));
                                    }
                                    fBean.setType(17);
                                    fBean.setObject(gzShiPinBean);
                                    zwlist.add(fBean);
                                    break;
                                case "6": // 相片活动转发
                                    break;
                                case "7": // 速拍回声
                                    break;
                                case "8": // 文章
                                    GzWzBean gzWzBean = new GzWzBean();
                                    gzWzBean.setId(pId);
                                    gzWzBean.setUserId(hui_id); // 帖子发布人id
                                    gzWzBean.setHead(hui_head);
                                    gzWzBean.setName(hui_name);
                                    gzWzBean.setTime(time);
                                    gzWzBean.setTitle(title);
                                    gzWzBean.setContent(""); // 摘要
                                    gzWzBean.setIs_zan(is_Zan);
                                    gzWzBean.setZanShu(zanShu);
                                    gzWzBean.setPing_shu(pingShu);
                                    gzWzBean.setLeixing(leixing);
                                    gzWzBean.setIsRenZheng(ren_zheng); // 1是认证
                                    gzWzBean.setYuanwen(content); // 源发内容
                                    gzWzBean.setFaburen(yHui_name);
                                    gzWzBean.setFaburenId(yHui_Id);

                                    // Only the first image is kept.
                                    if (imgCount > 0) {
                                        list.add(imgs.getString(0));
                                    }
                                    gzWzBean.setImgs(list);
                                    // Articles use view type 15 and pass a list that holds at most
                                    // one image.
                                    fBean.setType(15);
                                    fBean.setObject(gzWzBean);
                                    zwlist.add(fBean);
                                    break;
                                case "9": // 直播回声
                                    break;
                            }
                        }
                        // A non-numeric changdu throws NumberFormatException, which is caught
                        // below like a JSON error.
                        int cd = Integer.parseInt(changdu);
                        // Load more stays on while the reported total exceeds the rows received,
                        // ten a page, kept or skipped. For example, with a total of 25 page 1
                        // brings 10, so page becomes 2. Page 3 brings the last 5, so load more is
                        // turned off.
                        if (cd > (page - 1) * 10 + jsonArray.length()) {
                            page++;
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The vertical layout manager and the adapter are created on the first
                        // successful response. Later responses change zwlist in place and only
                        // notify, relying on the list passed to setList here.
                        if (zw_list.getAdapter() == null) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WoDePingLunActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            zw_list.setLayoutManager(linearLayoutManager);
                            WoDePingLunAdapter zwAdapter = new WoDePingLunAdapter();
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
                    // Spinners are stopped on every success path, including when slay is not "1"
                    // and when parsing throws.
                    close();
                }
            }

            @Override
            public void error(String error) {
                // A network error changes neither zwlist nor page and only stops the spinners, so
                // a later load-more asks for the same page again.
                close();
            }
        });
    }

    /**
     * 转发平台
     * 新品和活动
     */
    private void xp_hb_SpValue(JSONObject jsonObject) throws JSONException {
        // Builds a view type 17 video row. The poster fields come from the item, and the forwarded
        // text, a second field and the first image come from neirong_info. Every key is read
        // before zwlist.add, so a missing key throws to the caller and adds nothing.
        JSONObject yuan = jsonObject.getJSONObject("neirong_info");
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("p_content"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        JSONArray jsonArray = yuan.getJSONArray("img");
        gzShiPinBean.setZhuanfa(yuan.getString("content"));
        gzShiPinBean.setZhuanfName(yuan.getString("hui_id"));
        if (jsonArray.length() > 0) {
            gzShiPinBean.setImg(jsonArray.getString(0));
        }
        fBean.setType(17);
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    /**
     * 文章
     */
    private void wzValue(JSONObject jsonObject) throws JSONException {
        // Builds a view type 15 article row like case 8 in request, but with fewer fields. The
        // poster fields come from the item, and the original text, its poster's name and at most
        // one image come from neirong_info. A missing key throws before anything is appended.
        ZhengWenBean fBean = new ZhengWenBean();
        GzWzBean gzWzBean = new GzWzBean();
        gzWzBean.setId(jsonObject.getString("id"));
        gzWzBean.setUserId(jsonObject.getString("hui_id")); // 帖子发布人id
        gzWzBean.setHead(jsonObject.getString("hui_img"));
        gzWzBean.setName(jsonObject.getString("hui_name"));
        gzWzBean.setTime(jsonObject.getString("time"));
        gzWzBean.setTitle(jsonObject.getString("p_content"));

        fBean.setType(15);
        JSONObject yuan = jsonObject.getJSONObject("neirong_info");
        JSONArray imgs = yuan.getJSONArray("img");
        gzWzBean.setYuanwen(yuan.getString("content"));
        gzWzBean.setFaburen(yuan.getString("hui_name"));
        List<String> list = new ArrayList<String>();
        if (imgs.length() > 0) {
            list.add(imgs.getString(0));
        }
        gzWzBean.setImgs(list);
        fBean.setObject(gzWzBean);
        zwlist.add(fBean);
    }

    /**
     * 问答
     */
    private void wdValue(JSONObject jsonObject) throws JSONException {
        // Builds a view type 18 question-and-answer row. The poster fields come from the item, and
        // the original content, name and id come from neirong_info. A missing key throws to the
        // caller before anything is added.
        ZhengWenBean fBean = new ZhengWenBean();
        GzWenDaBean gzWenDaBean = new GzWenDaBean();
        gzWenDaBean.setId(jsonObject.getString("id"));
        gzWenDaBean.setName(jsonObject.getString("hui_name"));
        gzWenDaBean.setHead(jsonObject.getString("hui_img"));
        gzWenDaBean.setTime(jsonObject.getString("time"));
        gzWenDaBean.setTitle(jsonObject.getString("p_content"));
        JSONObject yuan = jsonObject.getJSONObject("neirong_info");
        gzWenDaBean.setFabuneirong(yuan.getString("content"));
        gzWenDaBean.setFaburen(yuan.getString("hui_name"));
        gzWenDaBean.setFaburenid(yuan.getString("id"));
        fBean.setType(18);
        fBean.setObject(gzWenDaBean);
        zwlist.add(fBean);
    }


    private void close() {
        // Both spinners are finished whichever action started the request, so this one call serves
        // refresh, load-more, errors and failed parses.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }
}
