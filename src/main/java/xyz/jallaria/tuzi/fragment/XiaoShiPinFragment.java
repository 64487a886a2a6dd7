/*
 * Shows a grid of items fetched page by page with the "classification_contents" action, plus
 * pull-to-refresh and load-more through a SmartRefreshLayout. lazy and the refresh listener reset
 * page to 1 and call request(0), which replaces the list. The load-more listener calls request(1),
 * which appends to it. Each success either builds the adapter or notifies it, then uses getChangdu
 * to decide whether another page exists. onInitView must run before onSetView and before any
 * request, because both use the views it looks up.
 */
package xyz.jallaria.tuzi.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.XiaoShiPinAdapter;
import xyz.jallaria.tuzi.base.BasePageFragment;
import xyz.jallaria.tuzi.bean.XiaoShiPinBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class XiaoShiPinFragment extends BasePageFragment {
    private GridView xsp_grid;
    private SmartRefreshLayout refreshLayout;
    /**
     * Built on the first successful response and wrapping `list`. Later responses only notify it,
     * so `list` must be changed in place and never reassigned.
     */
    private XiaoShiPinAdapter xiaoShiPinAdapter;
    @Override
    protected View onCreateView(LayoutInflater inflater) {
        return setContentView(inflater, R.layout.fragment_xsp);
    }

    @Override
    public void onInitView() {
        xsp_grid = (GridView) findViewById(R.id.xsp_grid);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onSetView() {
        setRefresh();
    }
    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Content stays usable while a refresh or a load is in progress.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Load-more starts off and is switched on only after a response reports more items than
        // are held.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting before the call makes every refresh ask for the first page.
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Sends the current page, which the previous successful response already advanced.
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
     * Shared by every request and by the adapter: type 0 clears it first, type 1 appends to it.
     */
    private List<XiaoShiPinBean.InfoBean> list=new ArrayList<>();
    /**
     * 1-based page number sent as "p"; it rises only when a response shows more items remain.
     */
    private int page=1;
    /**
     * type 0 replaces the grid contents and type 1 appends. Each page asks for 10 items, and the
     * uid comes from share's "id" entry.
     */
    private void request(final int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "classification_contents");
            json.put("uid", share.getToggleString("id"));
            json.put("fenlei_id","xiaoshipin");
            json.put("fenlei_name","");
            json.put("p", String.valueOf(page));
            json.put("pagesize", "10");
            Log.e("sssssssssss",""+json);
        } catch (JSONException e) { e.printStackTrace(); }
        NetworkRequest.requestPost(getActivity(), json, new Request() {
            @Override
            public void success(String success) {
                // The finally block calls close even when parsing fails, so the spinners always
                // stop.
                try {
                    XiaoShiPinBean xiaoShiPinBean = gson.fromJson(success, XiaoShiPinBean.class);
                    // Clearing happens only after a successful parse, so a bad response leaves the
                    // old items in place.
                    if (type == 0)list.clear();
                    list.addAll(xiaoShiPinBean.getInfo());
                    if (xiaoShiPinAdapter==null){
                        xiaoShiPinAdapter=new XiaoShiPinAdapter(getActivity(),list);
                        xsp_grid.setAdapter(xiaoShiPinAdapter);
                    }else xiaoShiPinAdapter.notifyDataSetChanged();
                    // Example with getChangdu 25: after the first page the list holds 10, page
                    // becomes 2 and load-more turns on. After the second it holds 20 and page
                    // becomes 3. After the third it holds 25, load-more turns off and page stays
                    // 3.
                    int cd = xiaoShiPinBean.getChangdu();
                    if (cd > list.size()) {
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    } else refreshLayout.setEnableLoadMore(false);
                } catch (Exception e) { e.printStackTrace(); } finally { close(); }
            }
            @Override
            public void error(String error) {
                // Failures only stop the spinners; list, page and the load-more state stay as they
                // were.
                close();
            }
        });
    }
    /**
     * Runs after every request whichever gesture started it, so it finishes both the refresh and
     * the load-more.
     */
    private void close(){
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }
}
