/*
 * Shows a pull-to-refresh list of wenda entries, loaded ten per page by POST and parsed with gson
 * into WenDaBean. onSetView only configures the refresh layout; the layout manager and
 * WenDaAdapter are created when the first successful response arrives, and later responses just
 * notify that adapter. A pull or lazy reloads page 1 and replaces the list, and load-more appends
 * the next page. onToAction, the GuanChaZheListener callback, starts the same reload as lazy.
 */
package xyz.jallaria.tuzi.fragment;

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

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.WenDaAdapter;
import xyz.jallaria.tuzi.base.BasePageFragment;
import xyz.jallaria.tuzi.bean.WenDaBean;
import xyz.jallaria.tuzi.face.GuanChaZheListener;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class WenDaFragment extends BasePageFragment implements GuanChaZheListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView zw_list;
    /**
     * Null until the first successful response creates it.
     */
    private WenDaAdapter wenDaAdapter;
    /**
     * Next page to request; reset to 1 on reload and advanced only when changdu exceeds the rows
     * held.
     */
    private int page = 1;
    private List<WenDaBean.InfoBean> list = new ArrayList<>();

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
        // Load-more starts off and is switched on only by a response that reports further rows.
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
     * type 0 replaces the list and any other value appends; unlike the video request, no
     * fenlei_name is sent.
     */
    private void request(final int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "classification_contents");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("fenlei_id", "wenda");
            jsonObject.put("p", String.valueOf(page));
            jsonObject.put("pagesize", "10");
            Log.e("wwwwwwwwwww", ""+jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.requestPost(getActivity(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("wwwwwwwwwww", ""+success);
                try {
                    WenDaBean wenDaBean = gson.fromJson(success, WenDaBean.class);
                    if (type == 0) {
                        list.clear();
                    }
                    list.addAll(wenDaBean.getInfo());

                    // No adapter exists before the first success, so that response attaches a
                    // vertical layout manager and the adapter; later ones only notify it.
                    if (zw_list.getAdapter() == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        zw_list.setLayoutManager(linearLayoutManager);
                        wenDaAdapter = new WenDaAdapter();
                        wenDaAdapter.setList(list);
                        zw_list.setAdapter(wenDaAdapter);
                    } else {
                        wenDaAdapter.notifyDataSetChanged();
                    }

                    int cd = wenDaBean.getChangdu();
                    // e.g. changdu 15: page 1 leaves 10 rows, so page becomes 2 and load-more is
                    // on; page 2 brings the count to 15 and turns it off.
                    if (cd > list.size()) {
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A refresh may already have emptied the list, so the shown rows follow it.
                    if (wenDaAdapter != null) {
                        wenDaAdapter.notifyDataSetChanged();
                    }
                } finally {
                    // Stops both spinners whether parsing succeeded or failed.
                    close();
                }
            }

            @Override
            public void error(String error) {
                // A failed request leaves list, page and load-more unchanged.
                close();
            }
        });
    }

    private void close() {
        refreshLayout.finishRefresh(true);//传入false表示刷新失败
        refreshLayout.finishLoadMore(true);//传入false表示加载失败
    }


    @Override
    public void onToAction() {
        lazy();
    }
}
