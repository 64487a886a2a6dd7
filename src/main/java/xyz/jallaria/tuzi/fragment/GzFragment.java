/*
 * Loads a paged feed for one category, whose id comes from the fragment arguments, by posting a
 * JSON request, and shows the results in a RecyclerView. Each returned item becomes a ZhengWenBean
 * whose numeric view type is chosen from the item kind, repost state and image count. lazy() runs
 * the first load, pull-to-refresh resets to page 1 and replaces the rows, and load-more appends
 * the next page. Two broadcast receivers are registered in onInitView: one reloads or clears the
 * feed when login state changes, and the other queues comment and like updates that onResume
 * writes into matching rows.
 */
package xyz.jallaria.tuzi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.ZwAdapter;
import xyz.jallaria.tuzi.base.BasePageFragment;
import xyz.jallaria.tuzi.bean.DianZan;
import xyz.jallaria.tuzi.bean.GuanZhuBean;
import xyz.jallaria.tuzi.bean.GzShiPinBean;
import xyz.jallaria.tuzi.bean.GzTwBean;
import xyz.jallaria.tuzi.bean.GzWenDaBean;
import xyz.jallaria.tuzi.bean.GzWzBean;
import xyz.jallaria.tuzi.bean.TitleBean;
import xyz.jallaria.tuzi.bean.ZhengWenBean;
import xyz.jallaria.tuzi.face.RefreshListener;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class GzFragment extends BasePageFragment implements RefreshListener {
    private boolean hidden;
    private RecyclerView zw_list;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout zanwu;
    private RelativeLayout list_view;
    /**
     * Guards lazy() so the first load runs once per fragment instance; after that, loads come only
     * from refresh, load-more or the login broadcast.
     */
    private boolean jz = false;
    /**
     * Rows shown by the adapter, in display order. The parsers append to this list, and after each
     * change the code calls notifyDataSetChanged without calling setList again.
     */
    private List<ZhengWenBean> zwlist = new ArrayList<>();
    /**
     * Followed-user entries held by the type 0 row. This list is cleared only on a full reload
     * (request type 0).
     */
    private List<GuanZhuBean> gzList = new ArrayList<>();
    /**
     * Page number sent as "p". It is reset to 1 before every full reload and advanced only after a
     * successful response that reports more items than are held.
     */
    private int page = 1;
    /**
     * Builds the fragment with the category's name and id in its arguments; request sends the "id"
     * value as fenlei_id.
     */
    public static GzFragment newInstance(TitleBean.InfoBean b){
        Bundle bundle = new Bundle();
        bundle.putString("name",b.getName());
        bundle.putString("id",b.getId());
        GzFragment fragment = new GzFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected View onCreateView(LayoutInflater inflater) {
        return setContentView(inflater, R.layout.fragment_wz);
    }
    /**
     * Reacts to the login broadcast. A "login" extra of "1" reloads from page 1; any other value
     * empties the rows.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("login").equals("1")){
                page = 1;
                request(0);
            }else{
                // Only zwlist is cleared here. The placeholder and list visibility stay as they
                // were until the next response or error.
                zwlist.clear();
                if(zw_list.getAdapter() != null){
                    zw_list.getAdapter().notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Registers both receivers with the host activity before the views are looked up; they stay
     * registered until onDestroy.
     */
    @Override
    public void onInitView() {
        zhuceGb();
        zw_list = (RecyclerView) findViewById(xyz.jallaria.tuzi.R.id.zw_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        zanwu = (LinearLayout) findViewById(R.id.zanwu);
        list_view = (RelativeLayout) findViewById(R.id.list_view);
    }

    @Override
    public void onSetView() {
        setRefresh();
    }
    /**
     * Load-more starts disabled, and only request enables it once a response shows more items
     * remain. Content stays touchable while refreshing or loading.
     */
    private void setRefresh(){
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the page first makes request(0) fetch page 1, and its success handler
                // then clears the old rows before adding new ones.
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses the page already advanced by the previous success, and appends because the
                // type is not 0.
                request(1);
            }
        });
    }
    @Override
    protected void lazy() {
        // Later calls do nothing, so switching back to this page does not refetch.
        if(!jz){
            jz = true;
            page = 1;
            request(0);
        }
    }
    /**
     * Posts a page request. A type of 0 replaces gzList and zwlist with the response, and any
     * other value appends to them. Every outcome ends in close() and an update of the placeholder
     * and list visibility.
     */
    private void request(final int type){
        JSONObject json = new JSONObject();
        try {
            json.put("action","classification_contents");
            // The user id comes from the shared toggle store under "id". The category name is sent
            // empty, and the page size is fixed at 10.
            json.put("uid",share.getToggleString("id"));
            json.put("fenlei_id",getArguments().getString("id"));
            json.put("fenlei_name","");
            json.put("p",String.valueOf(page));
            json.put("pagesize","10");
            Log.e("sssssssssss",""+json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(getActivity(), json, new Request() {
            @Override
            public void success(String success) {
                Log.e("sssssssssss",success);
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    // changdu is the total count reported by the server. It is read first, so a
                    // response without it throws before any clearing, and the old rows stay.
                    String changdu = jsonObject.getString("changdu");
                    // Clearing happens only after a response arrives, so the old rows remain
                    // visible while the request is pending.
                    if(type == 0){
                        gzList.clear();
                        zwlist.clear();
                    }
                    // An empty string means no followed users. Otherwise their entries are parsed
                    // and one type 0 row holding gzList is added ahead of the info rows.
                    if(!jsonObject.getString("guanzhu_list").equals("")){
                        JSONArray array = jsonObject.getJSONArray("guanzhu_list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            GuanZhuBean gzb = new GuanZhuBean();
                            gzb.setImg(item.getString("img"));
                            gzb.setU_id(item.getString("u_id"));
                            gzb.setU_name(item.getString("u_name"));
                            gzb.setIs_renzheng(item.getString("is_renzheng"));
                            gzList.add(gzb);
                        }
                        ZhengWenBean zhengWenBean = new ZhengWenBean();
                        zhengWenBean.setType(0);
                        zhengWenBean.setObject(gzList);
                        zwlist.add(zhengWenBean);
                    }
                    // Items are dispatched on leixing: "1" is a post that is split further by its
                    // type field, "2" is a Q&A and "3" is an article. Any other value is skipped
                    // without adding a row.
                    JSONArray zwArray = jsonObject.getJSONArray("info");
                    for (int i = 0; i < zwArray.length(); i++) {
                        JSONObject item = zwArray.getJSONObject(i);
                        String lx = item.getString("leixing");
                        switch (lx){
                            case "1"://帖子
                                Log.e("9999999999",item+"");
                                // This String type shadows the int parameter only inside this
                                // case; the type == 0 check above still reads the parameter.
                                String type = item.getString("type");
                                switch (type){
                                    // A "4" post goes to hbSpValue (types 8 and 12), "5" goes to
                                    // xp_hb_SpValue (types 16 and 17), and any other value is
                                    // treated as picture-text by tuWenValue.
                                    case "4":
                                        hbSpValue(item);
                                        break;
                                    case "5"://小屏幕
                                        xp_hb_SpValue(item);
                                        break;
                                    default:
                                        //图文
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
                    // Compares the reported total with the rows held, and the type 0 row counts
                    // toward that size. Example with no followed users: changdu 25, page 1 gives
                    // 10 rows and 25 > 10, so page becomes 2; after 20 rows page becomes 3; at 25
                    // rows the check fails and load-more is turned off.
                    int cd = Integer.parseInt(changdu);
                    if(cd > zwlist.size()){
                        page = page+1;
                        refreshLayout.setEnableLoadMore(true);
                    }else{
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The first successful response creates the vertical layout manager and the
                    // adapter, tagged "guanzhu". Later responses only notify the existing adapter.
                    if(zw_list.getAdapter() == null){
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        zw_list.setLayoutManager(linearLayoutManager);
                        ZwAdapter zwAdapter = new ZwAdapter();
                        zwAdapter.setFenLei("guanzhu");
                        zwAdapter.setList(zwlist);
                        zw_list.setAdapter(zwAdapter);
                    }else{
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    close();
                    if(zwlist.size() == 0){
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
                close();
                if(zwlist.size() == 0){
                    zanwu.setVisibility(View.VISIBLE);
                    list_view.setVisibility(View.GONE);
                }else{
                    zanwu.setVisibility(View.GONE);
                    list_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Builds a picture-text row. An original post takes its view type from its own images: fewer
     * than 2 gives 9, an even count gives 10 and an odd count of 3 or more gives 11 (0 or 1 gives
     * 9, 4 gives 10, 3 gives 11). A repost reads the "yuanwen" object and maps its images: 0 or 1
     * gives 1, 2 gives 2, and 3 or more gives 3. Either way every image URL is kept in order.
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
        gzTwBean.setIs_zan(jsonObject.getString("is_zan"));
        gzTwBean.setZanShu(jsonObject.getString("zan_shu"));
        gzTwBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzTwBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzTwBean.setUserId(jsonObject.getString("hui_id"));
        String leixing = jsonObject.getString("leixing");
        gzTwBean.setLeixing(leixing);
        // Any value other than "0" is treated as a repost, and that case needs a "yuanwen" object
        // carrying content, u_name and uid.
        if(jsonObject.getString("is_zhuanfa").equals("0")){
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            int imgCount = jsonArray.length();
            if(imgCount < 2){
                fBean.setType(9);//单图
            }else {
                if(imgCount%2 == 0){
                    fBean.setType(10);
                }else{
                    fBean.setType(11);
                }
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgCount; i++) {
                list.add(jsonArray.getString(i));
            }
            gzTwBean.setImgs(list);
        }else{
            JSONObject yuanwen = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuanwen.getJSONArray("img");
            gzTwBean.setYuanFaStr(yuanwen.getString("yuanwen_content"));
            gzTwBean.setYuanFaBuRen(yuanwen.getString("u_name"));
            gzTwBean.setYuanFaBuRenId(yuanwen.getString("uid"));
            int imgCount = jsonArray.length();
            if(imgCount == 0){
                fBean.setType(1);//只有标题
            }else if(imgCount == 1 ){//单图
                fBean.setType(1);
            } else if (imgCount == 2) {
                fBean.setType(2);
            }else {
                // This branch is reached only when imgCount is above 2, so the condition always
                // holds here and the type is 3.
                if(imgCount == 3||imgCount > 3){
                    fBean.setType(3);
                }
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
    /**
     * Builds a row for a type "4" post and keeps only the first image, when there is one, as its
     * picture. An original post gets type 8. A repost gets type 12 and also carries the reposted
     * content, author name and author id from "yuanwen".
     */
    private void hbSpValue(JSONObject jsonObject)throws JSONException{
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("title"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        gzShiPinBean.setIs_zan(jsonObject.getString("is_zan"));
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu"));
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setUserId(jsonObject.getString("hui_id"));
        gzShiPinBean.setLeixing(leixing);
        if(jsonObject.getString("is_zhuanfa").equals("0")){
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            if(jsonArray.length()>0){
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(8);
        }else{
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content"));
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid"));
            if(jsonArray.length()>0){
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(12);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }
    /**
     * Reads the same fields as hbSpValue, but for type "5" posts, giving type 16 for an original
     * and 17 for a repost.
     */
    private void xp_hb_SpValue(JSONObject jsonObject)throws JSONException{
        ZhengWenBean fBean = new ZhengWenBean();
        GzShiPinBean gzShiPinBean = new GzShiPinBean();
        gzShiPinBean.setId(jsonObject.getString("id"));
        gzShiPinBean.setTitle(jsonObject.getString("title"));
        gzShiPinBean.setName(jsonObject.getString("hui_name"));
        gzShiPinBean.setHead(jsonObject.getString("hui_img"));
        gzShiPinBean.setTime(jsonObject.getString("time"));
        gzShiPinBean.setIs_zan(jsonObject.getString("is_zan"));
        gzShiPinBean.setZanShu(jsonObject.getString("zan_shu"));
        gzShiPinBean.setPing_shu(jsonObject.getString("ping_shu"));
        String leixing = jsonObject.getString("leixing");
        gzShiPinBean.setUserId(jsonObject.getString("hui_id"));
        gzShiPinBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzShiPinBean.setLeixing(leixing);
        if(jsonObject.getString("is_zhuanfa").equals("0")){
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            if(jsonArray.length()>0){
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(16);
        }else{
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            JSONArray jsonArray = yuan.getJSONArray("img");
            gzShiPinBean.setZhuanfa(yuan.getString("yuanwen_content"));
            gzShiPinBean.setZhuanfName(yuan.getString("u_name"));
            gzShiPinBean.setZhuanfId(yuan.getString("uid"));
            if(jsonArray.length()>0){
                gzShiPinBean.setImg(jsonArray.getString(0));
            }
            fBean.setType(17);
        }
        fBean.setObject(gzShiPinBean);
        zwlist.add(fBean);
    }
    /**
     * Builds a Q&A row with answer count, zuzhi, zhiwei and is_guanzhu instead of like and comment
     * counts. The view type comes from the image count: 0 or 1 gives 13, 2 gives 19, and 3 or more
     * gives 20.
     */
    private void wdValue(JSONObject jsonObject)throws JSONException{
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
        switch (length){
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
    /**
     * Builds an article row. An empty "yuanwen" string marks an original, whose type comes from
     * the image count: 0 or 1 gives 5, 2 gives 4, and 3 or more gives 6. Otherwise "yuanwen" is
     * read as an object and the type is 15. The article's own images are kept in both cases.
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
        gzWzBean.setIs_zan(jsonObject.getString("is_zan"));
        gzWzBean.setZanShu(jsonObject.getString("zan_shu"));
        gzWzBean.setPing_shu(jsonObject.getString("ping_shu"));
        gzWzBean.setIsRenZheng(jsonObject.getString("is_renzheng"));
        gzWzBean.setLeixing(leixing);
        JSONArray imgs = jsonObject.getJSONArray("img");
        int imgCount = imgs.length();
        // When "yuanwen" holds an object, org.json's getString returns its JSON text, which is not
        // empty, so control reaches the repost branch.
        if(jsonObject.getString("yuanwen").equals("")){
            if(imgCount == 0){
                fBean.setType(5);
            }else if(imgCount == 1 ){//单图
                fBean.setType(5);
            } else if (imgCount == 2) {//两图
                fBean.setType(4);
            }else {
                // Only counts of 3 or more reach this else, so type 6 is always set here.
                if(imgCount == 3||imgCount > 3){
                    fBean.setType(6);
                }
            }
        }else{
            fBean.setType(15);
            JSONObject yuan = jsonObject.getJSONObject("yuanwen");
            gzWzBean.setYuanwen(yuan.getString("yuanwen_content"));
            gzWzBean.setFaburen(yuan.getString("u_name"));
            gzWzBean.setFaburenId(yuan.getString("uid"));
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
     * Registers the login receiver, then the comment and like receiver through zhuce(); onDestroy
     * unregisters the two together.
     */
    private void zhuceGb() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xyz.shiweixian.toutiao.login");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        zhuce();
    }
    /**
     * Queues updates sent as a JSON string in the "json" extra. Type "pl" stores a comment count
     * under the item id, and any other type stores a DianZan built from dz and number. A later
     * broadcast for the same id replaces the earlier entry. Nothing changes on screen until
     * onResume applies the queue.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("tttttttt", intent.getStringExtra("json"));
            try {
                JSONObject json = new JSONObject(intent.getStringExtra("json"));
                if (json.getString("type").equals("pl")) {
                    plMap.put(json.getString("id"), json.getString("number"));
                } else {
                    DianZan dianZan = new DianZan();
                    dianZan.setDz(json.getString("dz"));
                    dianZan.setNumber(json.getString("number"));
                    dzMap.put(json.getString("id"), dianZan);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private void zhuce() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (view != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }
    /**
     * Ends both the refresh and the load-more animation, so whichever one started the request
     * stops.
     */
    private void close() {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }
    @Override
    public void setRefresh(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Comment counts waiting for onResume, keyed by item id; dzMap below holds waiting like states
     * under the same keys.
     */
    private Map<String,String> plMap = new ArrayMap<>();
    private Map<String,DianZan> dzMap = new ArrayMap<>();
    @Override
    public void onResume() {
        super.onResume();
        // Applies queued updates by matching ids across the picture-text, article and video rows,
        // then clears both queues. Queued ids that match no row, and the type 0, 13, 19 and 20
        // rows, are passed over, and their entries are dropped when the queues clear.
        if(plMap.size() > 0 || dzMap.size() > 0){
            for (int i = 0; i < zwlist.size(); i++) {
                ZhengWenBean bean = zwlist.get(i);
                switch (bean.getType()){
                    // The view types set by tuWenValue, all of which hold a GzTwBean.
                    case 9:
                    case 10:
                    case 11:
                    case 1:
                    case 2:
                    case 3:{
                        GzTwBean tw = (GzTwBean) bean.getObject();
                        if(plMap.containsKey(tw.getId())){
                            tw.setPing_shu(plMap.get(tw.getId()));
                        }
                        if(dzMap.containsKey(tw.getId())){
                            DianZan dianZan = dzMap.get(tw.getId());
                            tw.setIs_zan(dianZan.getNumber());
                            tw.setZanShu(dianZan.getDz());
                        }
                        break;
                    }
                    // The view types set by wzValue, which hold a GzWzBean.
                    case 4:
                    case 5:
                    case 6:
                    case 15:{
                        GzWzBean wz = (GzWzBean) bean.getObject();
                        if(plMap.containsKey(wz.getId())){
                            wz.setPing_shu(plMap.get(wz.getId()));
                        }
                        if(dzMap.containsKey(wz.getId())){
                            DianZan dianZan = dzMap.get(wz.getId());
                            wz.setIs_zan(dianZan.getNumber());
                            wz.setZanShu(dianZan.getDz());
                        }
                        break;
                    }

                    // The view types set by hbSpValue and xp_hb_SpValue, which hold a
                    // GzShiPinBean.
                    case 8:
                    case 12:
                    case 16:
                    case 17:{
                        GzShiPinBean sp = (GzShiPinBean) bean.getObject();
                        if(plMap.containsKey(sp.getId())){
                            sp.setPing_shu(plMap.get(sp.getId()));
                        }
                        if(dzMap.containsKey(sp.getId())){
                            DianZan dianZan = dzMap.get(sp.getId());
                            sp.setIs_zan(dianZan.getNumber());
                            sp.setZanShu(dianZan.getDz());
                        }
                        break;
                    }
                }
            }
            // The queues are cleared only after the whole list has been scanned, so every row with
            // a matching id is updated before the entries go.
            dzMap.clear();
            plMap.clear();
            if(zw_list.getAdapter()!=null){
                zw_list.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
