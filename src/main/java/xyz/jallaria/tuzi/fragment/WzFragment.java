/*
 * Shows one category's pull-to-refresh list, where the category id and name come from the
 * arguments set by newInstance and are sent with each ten-row POST request. Responses are parsed
 * by hand with org.json. Each element of info goes through getItem, which builds a WzBean, picks
 * an integer view type from leixing, type and the image count, and appends the wrapped WzFBean to
 * zwlist. changdu, the total the server reports, decides whether page advances and load-more stays
 * on. The RecyclerView and WzAdapter are set up on the first successful response, and later
 * responses only notify it.
 */
package xyz.jallaria.tuzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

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
import xyz.jallaria.tuzi.adapter.WzAdapter;
import xyz.jallaria.tuzi.base.BasePageFragment;
import xyz.jallaria.tuzi.bean.SuoLueBean;
import xyz.jallaria.tuzi.bean.TitleBean;
import xyz.jallaria.tuzi.bean.WzBean;
import xyz.jallaria.tuzi.bean.WzFBean;
import xyz.jallaria.tuzi.bean.WzNBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class WzFragment extends BasePageFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView zw_list;
    private int page = 1;
    /**
     * Rows for the adapter, each carrying a view type chosen in getItem; a type 0 response clears
     * it before its items are added.
     */
    private List<WzFBean> zwlist = new ArrayList<>();

    /**
     * Stores name and id as arguments; request and the adapter read id from them, so the fragment
     * needs these arguments before it loads.
     */
    public static WzFragment newInstance(TitleBean.InfoBean b) {
        Bundle args = new Bundle();
        args.putString("name", b.getName());
        args.putString("id", b.getId());
        WzFragment fragment = new WzFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        return setContentView(inflater, R.layout.fragment_wz);
    }

    @Override
    public void onInitView() {
        zw_list = (RecyclerView) findViewById(R.id.zw_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onSetView() {

        setRefresh();
    }

    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Load-more stays off until a response reports more rows than are held.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                request(1);
            }
        });
    }

    @Override
    protected void lazy() {
        page = 1;
        request(0);
    }

    /**
     * type 0 replaces zwlist and any other value appends the page.
     */
    private void request(final int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "classification_contents");
            json.put("uid", share.getToggleString("id"));
            json.put("fenlei_id", getArguments().getString("id"));
            // Only the chengshi category also sends its display name as fenlei_name.
            if (getArguments().getString("id").equals("chengshi")) {
                json.put("fenlei_name", getArguments().getString("name"));
            }
            json.put("p", String.valueOf(page));
            json.put("pagesize", "10");
            Log.e("sssssssssss", "" + json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.requestPost(getActivity(), json, new Request() {
            @Override
            public void success(String success) {
                Log.e("sssssssssss", success);

                try {
                    JSONObject jsonObject = new JSONObject(success);
                    // changdu is read before zwlist is cleared, so a response without it throws
                    // here and leaves the current rows in place.
                    String changdu = jsonObject.getString("changdu");

                    if (type == 0) {
                        zwlist.clear();
                    }
                    JSONArray array = jsonObject.getJSONArray("info");

                    // An item that lacks a field getItem needs is skipped, so the rest of the
                    // page is still listed.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        try {
                            getItem(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // e.g. changdu "23" with 20 rows held after page 2: page becomes 3 and
                    // load-more stays on, and once page 3 brings 23 rows load-more turns off. Only
                    // items that getItem added are counted.
                    int cd = Integer.parseInt(changdu);
                    if (cd > zwlist.size()) {
                        page++;
                       refreshLayout.setEnableLoadMore(true);
                    }else {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    // The first successful response attaches the layout manager and an adapter
                    // that is told the category id; later responses reuse that adapter.
                    if (zw_list.getAdapter() == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        zw_list.setLayoutManager(linearLayoutManager);
                        WzAdapter wzAdapter = new WzAdapter();
                        wzAdapter.setFl(getArguments().getString("id"));
                        wzAdapter.setList(zwlist);
                        zw_list.setAdapter(wzAdapter);
                    } else {
                        zw_list.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    close();
                }
            }

            @Override
            public void error(String error) {
                // A failed request leaves zwlist, page and load-more as they were.
                close();
            }
        });
    }

    /**
     * Maps one info element to a WzFBean and appends it. zwlist.add runs last, so a missing field
     * throws first and the item adds nothing. Every item needs an img array, even one shown
     * without images. A leixing or type value that isn't handled below still adds the item, but
     * this method sets no view type for it.
     */
    private void getItem(JSONObject item) throws JSONException {
        String leixing = item.getString("leixing");
        WzFBean fBean = new WzFBean();
        WzBean bean = new WzBean();
        bean.setName(item.getString("title"));
        bean.setFabu(item.getString("hui_name"));
        bean.setPinglun(item.getString("ping_shu"));
        bean.setShijian(item.getString("time"));
        bean.setId(item.getString("id"));
        bean.setLeixing(leixing);

        JSONArray imgs = item.getJSONArray("img");
        int imgCount = imgs.length();
        // leixing 1 maps type to view types 1 to 5; leixing 2 and 3 choose from the image count, 6
        // to 8 and 9 to 12.
        switch (leixing) {
            case "1": //发布列表
                String type = item.getString("type");
                //type =1 三张图片 type =2 一张图片 type =3 无图片 4 视频和图片 5视频和图片 含播放按钮
                switch (type) {
                    case "1":
                        // With three or more images the first three are kept as a list for view 3;
                        // otherwise the first image alone is used for view 2, and an item with no
                        // images throws and is skipped.
                        if(imgs.length()>2){
                            fBean.setType(3);
                            List<String> list = new ArrayList<>();
                            list.add(imgs.getString(0));
                            list.add(imgs.getString(1));
                            list.add(imgs.getString(2));
                            bean.setObject(list);
                        }else{
                            fBean.setType(2);
                            bean.setObject(imgs.getString(0));
                        }
                        break;
                    case "2":
                        fBean.setType(2);
                        bean.setObject(imgs.getString(0));
                        break;
                    case "3":
                        fBean.setType(1);
                        break;
                    case "4":
                        fBean.setType(4);
                        // Types 4 and 5 keep the first image as the thumbnail when there is one,
                        // and they need at least one entry in video, whose first element becomes
                        // the link.
                        SuoLueBean lueBean = new SuoLueBean();
                        if (imgs.length() > 0) {
                            lueBean.setSuolue(imgs.getString(0));
                        }
                        lueBean.setLianjie(item.getJSONArray("video").getString(0));
                        bean.setObject(lueBean);
                        break;
                    case "5":
                        fBean.setType(5);
                        SuoLueBean lueBeans = new SuoLueBean();
                        if (imgs.length() > 0) {
                            lueBeans.setSuolue(imgs.getString(0));
                        }
                        lueBeans.setLianjie(item.getJSONArray("video").getString(0));
                        bean.setObject(lueBeans);
                        break;
                }
                break;
            case "2": //注册信息
                // e.g. 0 images gives view 6, 1 or 2 images give view 7 with the first image, and
                // 3 or more give view 8 with the first three.
                if (imgCount > 0) {
                    if (imgCount > 2) {
                        List<String> list = new ArrayList<>();
                        list.add(imgs.getString(0));
                        list.add(imgs.getString(1));
                        list.add(imgs.getString(2));
                        bean.setObject(list);
                        fBean.setType(8);
                    } else {
                        bean.setObject(imgs.getString(0));
                        fBean.setType(7);
                    }
                } else {
                    fBean.setType(6);
                }
                break;
            case "3": //其他信息
                // Every leixing 3 item must have biaoqian; its content goes into a WzNBean
                // together with the images.
                bean.setBiaoqian(item.getString("biaoqian"));
                if (imgCount > 0) {
                    if (imgCount > 2) {
                        WzNBean wzNBean = new WzNBean();
                        List<String> list = new ArrayList<>();
                        list.add(imgs.getString(0));
                        list.add(imgs.getString(1));
                        list.add(imgs.getString(2));
                        wzNBean.setObject(list);
                        wzNBean.setContent(item.getString("content"));
                        bean.setObject(wzNBean);
                        fBean.setType(11);
                    } else {
                        WzNBean wzNBean = new WzNBean();
                        wzNBean.setObject(imgs.getString(0));
                        wzNBean.setContent(item.getString("content"));
                        bean.setObject(wzNBean);
                       // With one or two images the view depends on biaoqian: 12 when it equals
                       // this literal, else 10. For example, two images and any other biaoqian
                       // give view 10.
                       if(bean.getBiaoqian().equals("广告")) {
                           fBean.setType(12);
                       }else{
                           fBean.setType(10);
                       }
                    }
                } else {
                    WzNBean wzNBean = new WzNBean();
                    // With no images, the WzNBean holds an empty string as its image and the view
                    // is 9.
                    wzNBean.setObject("");
                    wzNBean.setContent(item.getString("content"));
                    bean.setObject(wzNBean);
                    fBean.setType(9);
                }
                break;
        }
        fBean.setWzBean(bean);
        zwlist.add(fBean);
    }

    private void close() {
        // Ends both spinners, whichever action started the request.
        refreshLayout.finishRefresh(true);//传入false表示刷新失败
        refreshLayout.finishLoadMore(true);//传入false表示加载失败
    }
}
