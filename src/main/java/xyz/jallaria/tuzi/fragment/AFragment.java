/*
 * Builds a tabbed pager of child fragments from a list of names, fetched from the server in
 * request() or returned by FenLeiActivity in onActivityResult. Each name picks a fragment type,
 * and any name not matched gets a WzFragment. TabLayout and ViewPager are kept in step by this
 * class's own tab and page callbacks, each guarded so that the two do not keep re-selecting each
 * other. It also relays Video2Adapter events from VideoFragment to whoever called setScreen, and
 * passes its hidden state to the registered 关注 fragment. onSetView starts the fetch, so it needs
 * the views found in onInitView.
 */
package xyz.jallaria.tuzi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.FenLeiActivity;
import xyz.jallaria.tuzi.activity.SearchActivity;
import xyz.jallaria.tuzi.adapter.Video2Adapter;
import xyz.jallaria.tuzi.adapter.ViewPagerAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseFragment;
import xyz.jallaria.tuzi.bean.FenLeiBean;
import xyz.jallaria.tuzi.bean.TitleBean;
import xyz.jallaria.tuzi.face.RefreshListener;
import xyz.jallaria.tuzi.face.RefreshTongZhiListener;
import xyz.jallaria.tuzi.face.ScreenListener;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

/**
 * The fragment registers itself as both tab and page listener only after the pager has an adapter
 * and the tabs exist.
 */
public class AFragment extends BaseFragment implements ScreenListener,View.OnClickListener,RefreshTongZhiListener,TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private TabLayout tab;
    private ViewPager pager;
    private RelativeLayout a_search;
    private RelativeLayout a_caidan;
    private ScreenListener screenListener;
    /**
     * Only the most recent 关注 tab is kept, because rereshTongZhi overwrites it; rebuilding the
     * tabs drops it first.
     */
    private RefreshListener refreshListener;
    /**
     * Child fragments in tab order: index i here, tab i and the title at index i always describe
     * the same page.
     */
    private List<Fragment> list = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Items from the latest server response; cleared before each refill, so no duplicates build up
     * across responses.
     */
    private List<TitleBean.InfoBean> tList = new ArrayList<>();

    /**
     * Sets an empty argument bundle, which must be set before the fragment is attached.
     */
    public static AFragment newInstance() {
        Bundle args = new Bundle();
        AFragment fragment = new AFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.fragment_a);
        getTopViewBack(0);
        top_left.setVisibility(View.GONE);
    }

    @Override
    public void onInitView() {
        tab = (TabLayout) findViewById(R.id.tab);
        pager = (ViewPager) findViewById(R.id.pager);
        a_search = (RelativeLayout) findViewById(R.id.a_search);
        a_caidan = (RelativeLayout) findViewById(R.id.a_caidan);
    }

    @Override
    public void onSetView() {
        // Runs after onInitView, because setTab and the click registration use the views found
        // there.
        setTab();
        a_caidan.setOnClickListener(this);
        a_search.setOnClickListener(this);
    }

    private void setTab(){
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);//设置tab模式
        tab.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The first color applies to unselected tab text and the second to the selected tab, which
        // also matches the indicator color set next.
        tab.setTabTextColors(Color.rgb(69,69,69),Color.rgb(20,140,53));
        tab.setSelectedTabIndicatorColor(Color.rgb(20,140,53));

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        request();
    }

    /**
     * Builds a JSON body with an action, the location held in App and the uid stored under "id". A
     * JSONException is only printed, so the request is still sent with whatever keys were added
     * before the failure.
     */
    private void request(){
        JSONObject object = new JSONObject();

        try {
            object.put("action","article_classification");
            object.put("lng",App.lontitude);
            object.put("lat",App.latitude);
            object.put("uid",share.getToggleString("id"));
            Log.e("uuuuuuuuuuuuuuuuuuuu",object+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The error callback does nothing, so a failed fetch leaves any existing tabs and pages as
        // they were.
        NetworkRequest.requestPost(getActivity(), object, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssssssssssss",success);
                // The response must hold a non-null info list, because addAll throws
                // NullPointerException on null.
                TitleBean bean = gson.fromJson(success,TitleBean.class);
                tList.clear();
                tList.addAll(bean.getInfo());
                // Everything from an earlier build is dropped first, so titles, fragments and tabs
                // are rebuilt together from tList alone.
                tab.removeAllTabs();
                list.clear();
                refreshListener = null;
                // Filled in the same loop as list, so titles[i] always labels list.get(i).
                String[] titles = new String[tList.size()];
                for (int i = 0;i<tList.size();i++){
                    TitleBean.InfoBean b = tList.get(i);
                    // A switch on a String uses equals, and a null name throws
                    // NullPointerException. Example: the names 视频, 关注, 问答 give VideoFragment,
                    // GzFragment and WenDaFragment at pages 0, 1 and 2, and any other name gives a
                    // WzFragment built from its item.
                    switch (b.getName()){
                        case "视频":
                            VideoFragment videoFragment = new VideoFragment();
                            // The VideoFragment reports back through AFragment.screenListener,
                            // which forwards to the listener set by setScreen.
                            videoFragment.setScreen(AFragment.this);
                            list.add(videoFragment);
                            break;
                        case "关注":
                            GzFragment gzFragment = GzFragment.newInstance(b);
                            // Registered so that onHiddenChanged can pass the hidden state on to
                            // this page.
                            rereshTongZhi(gzFragment);
                            list.add(gzFragment);
                            break;
                        case "问答":
                            WenDaFragment wenDaFragment = new WenDaFragment();
                            list.add(wenDaFragment);
                            break;
                        case "小视频":
                            XiaoShiPinFragment xiaoShiPinFragment = new XiaoShiPinFragment();
                            list.add(xiaoShiPinFragment);
                            break;
                        default:
                            WzFragment wzFragment = WzFragment.newInstance(b);
                            list.add(wzFragment);
                            break;
                    }
                    titles[i] = b.getName();
                }
                // A new adapter is created for every successful response, built over the list
                // filled above.
                viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),list);
                pager.setAdapter(viewPagerAdapter);
                for (int i = 0; i < titles.length; i++) {
                    // Each tab gets its own inflated tab_item view, and its text is set to the
                    // matching title; onTabSelected and onTabUnselected later look up that same
                    // tab_text view.
                    View view = LayoutInflater.from(getActivity())
                            .inflate(R.layout.tab_item, null);
                    tab.addTab(tab.newTab().setCustomView(view));

                    TextView text = (TextView) view.findViewById(R.id.tab_text); // 获取tab布局内的文本对象
                    text.setText(titles[i]);
                }
                // On a first build these are added after the tabs exist, so the automatic
                // selection of the first added tab does not yet reach onTabSelected.
                tab.addOnTabSelectedListener(AFragment.this);
                pager.addOnPageChangeListener(AFragment.this);
                // With at least two tabs the second one is selected, and onTabSelected then moves
                // the pager to page 1. Example: with 1 tab nothing changes; with 3 tabs index 1
                // becomes selected.
                if(titles.length>=2){
                    tab.getTabAt(1).select();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Must be called before any VideoFragment reports, or screenListener below is still null when
     * it is used.
     */
    public void setScreen(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    @Override
    public void screenListener(Video2Adapter video2Adapter) {
        screenListener.screenListener(video2Adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.a_search:
                startActivity(getActivity(),SearchActivity.class);
                break;
            case R.id.a_caidan:
                // The request code 309 is matched again in onActivityResult, which also requires
                // the result code to be 309.
                startActivityForResult(getActivity(),FenLeiActivity.class,309);
                break;
        }
    }

    @Override
    public void rereshTongZhi(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Null while the tabs hold no 关注 tab.
        if(refreshListener!=null){
            refreshListener.setRefresh(hidden);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only tabs built in this class reach here, and each has a custom view holding tab_text.
        View view= tab.getCustomView();
        TextView textView = view.findViewById(R.id.tab_text);
        textView.setSelected(true);
        // This guard stops the loop: when onPageSelected selected this tab, the pager is already
        // on that page and is not set again.
        if(pager.getCurrentItem()!=tab.getPosition()){
            Log.e("222222222222222222",tab.getPosition()+"");
            pager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view= tab.getCustomView();
        TextView textView = view.findViewById(R.id.tab_text);
        textView.setSelected(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is the mirror guard: a page change caused by onTabSelected finds the tab already
        // selected and does not select it again.
        if(tab.getSelectedTabPosition()!=position){
            tab.getTabAt(position).select();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request or result code are ignored.
        if (requestCode == 309 && resultCode == 309){
            Log.e("33333333333333","=================");
            // data must be non-null and must carry a "list" extra of FenLeiBean.InfoBean items;
            // otherwise the cast or wlist.size() fails.
            List<FenLeiBean.InfoBean> wlist =(List<FenLeiBean.InfoBean>) data.getSerializableExtra("list");
            tab.removeAllTabs();
            list.clear();
            refreshListener = null;
            String[] titles = new String[wlist.size()];
            for (int i = 0;i<wlist.size();i++){
                FenLeiBean.InfoBean bb = wlist.get(i);
                Log.e("2222222222",bb.getId()+"===="+bb.getName());
                // Copying the id and name into a TitleBean.InfoBean lets the same fragment
                // factories as in request() be used here.
                TitleBean.InfoBean b = new TitleBean.InfoBean();
                b.setId(bb.getId());
                b.setName(bb.getName());
                switch (b.getName()){
                    case "视频":
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.setScreen(AFragment.this);
                        list.add(videoFragment);
                        break;
                    case "关注":
                        GzFragment gzFragment = GzFragment.newInstance(b);
                        rereshTongZhi(gzFragment);
                        list.add(gzFragment);
                        break;
                    case "问答":
                        WenDaFragment wenDaFragment = new WenDaFragment();
                        list.add(wenDaFragment);
                        break;
                    case "小视频":
                        XiaoShiPinFragment xiaoShiPinFragment = new XiaoShiPinFragment();
                        list.add(xiaoShiPinFragment);
                        break;
                    default:
                        WzFragment wzFragment = WzFragment.newInstance(b);
                        list.add(wzFragment);
                        break;
                }
                titles[i] = b.getName();
            }
            // Reuses the adapter made in request(); if no response has built the tabs yet, they
            // are built here as request() builds them.
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),list);
                pager.setAdapter(viewPagerAdapter);
                tab.addOnTabSelectedListener(AFragment.this);
                pager.addOnPageChangeListener(AFragment.this);
            }
            // Tells the pager that its page set has changed after list was refilled.
            viewPagerAdapter.notifyDataSetChanged();
            // Unlike request(), no tab is selected explicitly here.
            for (int i = 0; i < titles.length; i++) {
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.tab_item, null);
                tab.addTab(tab.newTab().setCustomView(view));

                TextView text = (TextView) view.findViewById(R.id.tab_text); // 获取tab布局内的文本对象
                text.setText(titles[i]);
            }
        }
    }
}
