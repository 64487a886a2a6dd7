/*
 * Shows a paged, pull-to-refresh list of the posts in the browsing history of the user whose id is
 * stored in share. Each request posts a browsing_history query for one page of ten. Each item in
 * the reply's info array becomes a ZhengWenBean row and is appended to zwlist, which backs a
 * ZwAdapter. The row's integer type is picked from the item's kind, whether it is a forward, and
 * its image count. A pull-down resets page to 1 and replaces the list, a pull-up appends the next
 * page, and page only advances after a reply that reports more rows; a registered broadcast
 * receiver patches like or comment counts of one row by position and redraws, until onDestroy
 * unregisters it.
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

/**
 * 我的浏览和赞
 */

public class WoLiuLanZanActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;

    private RecyclerView zw_list;
    /**
     * Rows shown by the list. Only the parser methods below fill it, and a refresh reply clears
     * it. It is handed to the adapter once, when the adapter is created, so later changes only
     * need notifyDataSetChanged.
     */
    private List<ZhengWenBean> zwlist = new ArrayList<>();

    /**
     * Next page number to request, starting at 1. A refresh sets it back to 1, and a successful
     * reply moves it on only when changdu says rows remain. A failed reply or a slay mismatch
     * therefore re-requests the same page next time.
     */
    private int page = 1;

    @Override
    protected void onCreate() {
        // findViewById in initView can only find zw_list and refreshLayout once this layout has
        // been set.
        setContentView(R.layout.activity_wodepinglun);
        topView("历史浏览");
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

        // Registering here is matched by the unregister in onDestroy.
        zhuce();
    }

    @Override
    public void setView() {
        // The first load uses type 0, which replaces the list, and asks for page 1.
        request(0);
        setRefresh();
    }

    /**
     * Load-more starts disabled and only a reply that reports more rows switches it on. The
     * content stays touchable while either gesture runs.
     */
    private void setRefresh(){
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉
                // Refresh has to restart at page 1 first, because request sends the current page
                // and type 0 clears zwlist on success.
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {//上拉
                // page already points past the last loaded page, since the previous successful
                // reply advanced it.
                request(1);
            }
        });
    }

    /**
     * type 0 replaces zwlist on success and type 1 appends to it. If a put fails it is only
     * logged, and the request still goes out with whichever fields were set.
     */
    private void request(final int type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","browsing_history");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("p",String.valueOf(page));
            // This page size has to match the 10 used in the load-more check below.
            jsonObject.put("pagesize","10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply whose slay is not "1" leaves zwlist and page as they were; only the spinners
        // stop.
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // changdu and info are read only from a reply whose slay is "1".
                    if (json.getString("slay").equals("1")){
                        String changdu = json.getString("changdu");
                        if (type==0){
                            // Clearing only after a good reply keeps the old rows on screen when a
                            // refresh fails.
                            zwlist.clear();
                        }
                        JSONArray jsonArray = json.getJSONArray("info");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // leixing picks the parser: "1" the image-text family, "2" wdValue,
                            // "3" wzValue. Any other value adds no row, yet still counts in
                            // jsonArray.length().
                            String leixing = jsonObject.getString("leixing");
                            switch (leixing){
                                case "1":
                                    //图文---------------------
                                    String type = jsonObject.getString("type");
                                    // Here type is the item's own string field, which hides the
                                    // request's int type within this loop. "4" and "5" build
                                    // GzShiPinBean rows and any other value builds a GzTwBean row.
                                    switch (type){
                                        case "4"://图文红包
                                            hbSpValue(jsonObject);
                                            break;
                                        case "5"://图文星爆红包
                                            xp_hb_SpValue(jsonObject);
                                            break;
                                        default:
                                            tuWenValue(jsonObject);
                                            break;
                                    }
                                    break;
                                case "2":
                                    wdValue(jsonObject);
                                    break;
                                case "3":
                                    wzValue(jsonObject);//文章
                                    break;
                            }
                        }
                        // changdu is the total row count. Load-more stays on only while fewer rows
                        // have been received, kept or skipped. With changdu 25 and pagesize 10:
                        // after page 1 that is 10, so page becomes 2; after page 3 it is 25, so
                        // load-more turns off. A non-numeric changdu throws
                        // NumberFormatException, which the catch below handles too.
                        int cd = Integer.parseInt(changdu);
                        if (cd>(page-1)*10+jsonArray.length()){
                            page = page+1;
                            refreshLayout.setEnableLoadMore(true);
                        }else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The layout manager and adapter are built once, on the first successful
                        // reply. Later replies only redraw.
                        if (zw_list.getAdapter()==null){
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WoLiuLanZanActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            zw_list.setLayoutManager(linearLayoutManager);
                            ZwAdapter zwAdapter = new ZwAdapter();
                            zwAdapter.setList(zwlist);
                            zw_list.setAdapter(zwAdapter);
                        }else {
                            zw_list.getAdapter().notifyDataSetChanged();
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // A refresh may already have cleared the list, so the shown rows follow it.
                    if (zw_list.getAdapter()!=null){
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                }finally {
                    // Runs after success, a parse failure and a slay mismatch alike, so neither
                    // spinner is left running.
                    close();
                }
            }

            @Override
            public void error(String error) {
                // A network failure leaves zwlist and page untouched; only the spinners stop.
                close();
            }
        });
    }

    /**
     * Builds a GzShiPinBean row for image-text items of type "5", keeping only the first image.
     * When is_zhuanfa is "0" the image comes from the item itself and the row is type 16.
     * Otherwise it comes from the yuanwen object, along with its content, u_name and uid, and the
     * row is type 17. Any missing field throws JSONException, which stops the rest of the page.
     */
    private void xp_hb_SpValue(JSONObject jsonObject)throws JSONException{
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

        if (jsonObject.getString("is_zhuanfa").equals("0")){
            //不是转发文章
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            // An empty img array leaves the image unset instead of failing.
            if (jsonArray.length()>0){
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(16);
        }else {
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content"));
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid"));
            if (jsonArray.length()>0){
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(17);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    /**
     * Builds a GzWzBean row for article items and keeps every image in either branch. An empty
     * yuanwen string means no original post, and the row type then follows the image count.
     * Otherwise yuanwen is read as an object and the row is type 15.
     */
    private void wzValue(JSONObject jsonObject)throws JSONException{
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
        int imgCount = imgs.length();
        // Only an empty yuanwen string takes this branch; any other value is read as an object
        // below.
        if (jsonObject.getString("yuanwen").equals("")){
            // Counts map as 0 or 1 → 5, 2 → 4, 3 or more → 6, so four images give type 6. A length
            // is never negative, so every count gets a type.
            if (imgCount==0){
                fBean.setType(5);
            }else if (imgCount==1){
                fBean.setType(5);
            }else if (imgCount==2){
                fBean.setType(4);
            }else if (imgCount==3||imgCount>3){
                fBean.setType(6);
            }
        }else {
            //有原文
            fBean.setType(15);
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            gzWzBean.setYuanwen(yuan.getString("yuanwen_content"));
            gzWzBean.setFaburen(yuan.getString("u_name"));
        }

        // The images come from the item's own img array even when the row shows an original post.
        List<String> list = new ArrayList<>();
        for (int x=0;x<imgs.length();x++){
            list.add(imgs.getString(x));
        }
        gzWzBean.setImgs(list);
        fBean.setObject(gzWzBean);
        zwlist.add(fBean);
    }

    /**
     * Builds a GzWenDaBean row, which is always type 18. The yuanwen object is required here; its
     * content, uid and id fill fabuneirong, faburen and faburenid.
     */
    private void wdValue(JSONObject jsonObject)throws JSONException{
        ZhengWenBean fBean = new ZhengWenBean();
        GzWenDaBean gzWenDaBean = new GzWenDaBean();
        gzWenDaBean.setId(jsonObject.getString("id"));
        gzWenDaBean.setName(jsonObject.getString("hui_name"));
        gzWenDaBean.setHead(jsonObject.getString("hui_img"));
        gzWenDaBean.setTime(jsonObject.getString("time"));
        gzWenDaBean.setTitle(jsonObject.getString("title"));
        gzWenDaBean.setIsRenZheng(jsonObject.getString("is_renzheng"));

        JSONObject yuan = jsonObject.getJSONObject("yuanwen");
        gzWenDaBean.setFabuneirong(yuan.getString("yuanwen_content"));
        gzWenDaBean.setFaburen(yuan.getString("uid"));
        gzWenDaBean.setFaburenid(yuan.getString("id"));

        fBean.setType(18);
        fBean.setObject(gzWenDaBean);
        zwlist.add(fBean);
    }

    /**
     * Same shape as xp_hb_SpValue, but for image-text items of type "4". It also stores hui_id as
     * the user id and uses row types 8 (own image) and 12 (image from yuanwen).
     */
    private void hbSpValue(JSONObject jsonObject)throws JSONException{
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
        gzShiPinBean.setUserId(jsonObject.getString("hui_id"));
        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setLeixing(leixing);

        if (jsonObject.getString("is_zhuanfa").equals("0")){
            //不是转发文章
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            if (jsonArray.length()>0){
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(8);
        }else {
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content"));
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid"));
            if (jsonArray.length()>0){
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(12);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }

    /**
     * Builds a GzTwBean row for image-text items whose type is neither "4" nor "5", and keeps
     * every image. Own posts and forwarded posts use separate row type ranges, each chosen by
     * image count.
     */
    private void tuWenValue(JSONObject jsonObject)throws JSONException{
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
        if (jsonObject.getString("is_zhuanfa").equals("0")){
            //不是转发文章
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            int imgCount = jsonArray.length();
            // Own images: fewer than two → 9, an even count → 10, an odd count of three or more →
            // 11. For example, 4 images give 10 and 5 give 11.
            if (imgCount<2){
                fBean.setType(9);
            }else if (imgCount%2==0){
                fBean.setType(10);
            }else {
                fBean.setType(11);
            }
            List<String> list = new ArrayList<>();
            for (int i=0;i<imgCount;i++){
                list.add(jsonArray.getString(i));
            }
            gzTwBean.setImgs(list);
        }else {
            // Forwarded: the images and text come from yuanwen, and counts map 0 or 1 → 1, 2 → 2,
            // 3 or more → 3.
            JSONObject yuanwen = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuanwen.getJSONArray("img");
            gzTwBean.setYuanFaStr(yuanwen.getString("yuanwen_content"));
            gzTwBean.setYuanFaBuRen(yuanwen.getString("u_name"));

            int imgCount = jsonArray.length();
            if (imgCount==0){
                fBean.setType(1);
            }else if (imgCount==1){
                fBean.setType(1);
            }else if (imgCount==2){
                fBean.setType(2);
            }else if (imgCount==3||imgCount>3){
                fBean.setType(3);
            }
            List<String> list = new ArrayList<>();
            for (int i=0;i<imgCount;i++){
                list.add(jsonArray.getString(i));
            }
            gzTwBean.setImgs(list);

        }
        fBean.setObject(gzTwBean);
        zwlist.add(fBean);
    }

    /**
     * Both are finished because request does not record whether a pull-down or a pull-up started
     * it.
     */
    private void close(){
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

    /**
     * Listens for the refresh action that carries count updates for a single row.
     */
    private void zhuce(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        registerReceiver(broadcastReceiver1,intentFilter);
    }

    /**
     * Turns a position string into the row at that index. It returns null when the string is not a
     * number or falls outside zwlist; with 3 rows, "3" and "-1" both give null.
     */
    private ZhengWenBean beanAt(String position){
        int index;
        try {
            index = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            return null;
        }
        if (index < 0 || index >= zwlist.size()){
            return null;
        }
        return zwlist.get(index);
    }

    /**
     * Each update needs both the type and json extras. The json carries position and type. A type
     * of "pl" sets the comment count from number; anything else sets the like flag from number and
     * the like count from dz. Each branch changes only rows whose bean class matches.
     */
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extraType = intent.getStringExtra("type");
            if (extraType == null || intent.getStringExtra("json") == null){
                return;
            }
            if (extraType.equals("1")){
                try {
                    JSONObject json = new JSONObject(intent.getStringExtra("json"));
                    String position = json.getString("position");
                    // A position of -1 means no particular row, so nothing changes and nothing is
                    // redrawn.
                    if (!position.equals("-1")){
                        ZhengWenBean bean = beanAt(position);
                        if (bean == null){
                            return;
                        }
                        switch (bean.getType()){
                            // Row type 12 holds a GzShiPinBean from hbSpValue, so the instanceof
                            // check below skips it here and only GzWzBean rows change.
                            case 4:case 5:case 6:case 12:case 15:
                                if (!(bean.getObject() instanceof GzWzBean)){
                                    break;
                                }
                                GzWzBean wz = (GzWzBean) bean.getObject();
                                if (json.getString("type").equals("pl")){
                                    wz.setPing_shu(json.getString("number"));
                                }else {
                                    wz.setIs_zan(json.getString("number"));
                                    wz.setZanShu(json.getString("dz"));
                                }
                                break;
                        }
                        // Redraws even when the switch changed nothing.
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (extraType.equals("2")){//视频----------------------------------------------------------------
                //视频------------------------------------------------
                try {
                    JSONObject json = new JSONObject(intent.getStringExtra("json"));
                    String position = json.getString("position");
                    // There is no explicit -1 check here; beanAt returns null for it, which ends
                    // the update.
                    ZhengWenBean bean = beanAt(position);
                    if (bean == null){
                        return;
                    }
                    switch (bean.getType()){
                        // Row types 8 and 12 are the two layouts built by hbSpValue.
                        case 8:case 12:
                            if (!(bean.getObject() instanceof GzShiPinBean)){
                                break;
                            }
                            GzShiPinBean wz = (GzShiPinBean) bean.getObject();
                            if (json.getString("type").equals("pl")){
                                wz.setPing_shu(json.getString("number"));
                            }else {
                                wz.setIs_zan(json.getString("number"));
                                wz.setZanShu(json.getString("dz"));
                            }
                            break;
                    }
                    zw_list.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (extraType.equals("3")){//星爆红包----------------------------------------------------------------
                try {
                    JSONObject json = new JSONObject(intent.getStringExtra("json"));
                    String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    if (bean == null){
                        return;
                    }
                    switch (bean.getType()){
                        // Row types 16 and 17 are the two layouts built by xp_hb_SpValue.
                        case 16:case 17:
                            if (!(bean.getObject() instanceof GzShiPinBean)){
                                break;
                            }
                            GzShiPinBean wz = (GzShiPinBean) bean.getObject();
                            if (json.getString("type").equals("pl")){
                                wz.setPing_shu(json.getString("number"));
                            }else {
                                wz.setIs_zan(json.getString("number"));
                                wz.setZanShu(json.getString("dz"));
                            }
                            break;
                    }
                    zw_list.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (extraType.equals("4")){
                try {
                    JSONObject json = new JSONObject(intent.getStringExtra("json"));
                    String position = json.getString("position");
                    ZhengWenBean bean = beanAt(position);
                    // Any GzTwBean row qualifies, whatever its row type (1–3 or 9–11).
                    if (bean == null || !(bean.getObject() instanceof GzTwBean)){
                        return;
                    }
                    GzTwBean wz = (GzTwBean) bean.getObject();
                    if (json.getString("type").equals("pl")){
                        wz.setPing_shu(json.getString("number"));
                    }else {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in zhuce.
        unregisterReceiver(broadcastReceiver1);
    }
}
