/*
 * Shows the comment list for the item whose pId and leixing arrive in the launching intent, ten
 * comments per page. setView sets up the refresh layout and calls huipinglun, which resets to page
 * 1 and replaces the list. The adapter can call huipinglun back through HuiPingLunListener to
 * reload the same way. Each response adds to the shared list and advances page while the reported
 * comment count exceeds what is held. The first successful response also creates the adapter and
 * layout manager.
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

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.PingLunAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.PingLunBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class PingLunActivity extends BaseActivity implements PingLunAdapter.HuiPingLunListener {


    private RecyclerView pl_list;
    private PingLunAdapter pingLunAdapter;
    private List<PingLunBean.InfoBean.PinglistBean> list = new ArrayList<>();
    /**
     * Page sent as "p"; huipinglun resets it to 1, and it advances only after a response shows
     * that more comments remain.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_pinglun);
        topView("评论列表");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        pl_list = (RecyclerView) findViewById(R.id.pl_list);
    }

    @Override
    public void setView() {
        setRefresh();
        huipinglun();
    }

    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Load-more stays off until a response reports more comments than are loaded, and
        // pull-to-refresh stays off throughout.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {


            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                request(1);
            }
        });
    }

    /**
     * type 0 clears the list before adding; type 1, used by load-more, appends and then finishes
     * the footer.
     */
    private void request(int type) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("action", "pinglun_list");
            jsonObject.put("p_id", getIntent().getStringExtra("pId"));
            jsonObject.put("leixing", getIntent().getStringExtra("leixing"));
            jsonObject.put("p", String.valueOf(page));
            jsonObject.put("pagesize", "10");
            jsonObject.put("uid", share.getToggleString("id"));
            Log.e("ssssssssss", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssss", "" + success);
                try {

                    // Parsing happens before clearing, so a response that fails to parse keeps the
                    // comments already shown.
                    PingLunBean bean = gson.fromJson(success, PingLunBean.class);
                    if (type == 0) {
                        list.clear();
                    }
                    list.addAll(bean.getInfo().getPinglist());
                    int ps = bean.getInfo().getPingshu();
                    // Load-more needs more than ten comments in total and more than are currently
                    // held. Example: pingshu 23 with 10 loaded turns load-more on and moves to
                    // page 2, while pingshu 8 leaves it off.
                    if (ps > 10 && ps > list.size()) {
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The first successful response builds the vertical layout manager and the
                    // adapter around the list; later responses only call notifyDataSetChanged.
                    if (pingLunAdapter == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PingLunActivity.this) {
                        };
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        pl_list.setLayoutManager(linearLayoutManager);
                        pingLunAdapter = new PingLunAdapter();
                        pingLunAdapter.setList(list);
                        pingLunAdapter.setPingLunListener(PingLunActivity.this);
                        pl_list.setAdapter(pingLunAdapter);
                    } else {
                        pingLunAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Only load-more requests finish the footer here, while the error path
                    // finishes it for either type.
                    if (type == 1) {
                        close();
                    }
                }
            }

            @Override
            public void error(String error) {
                close();
            }
        });
    }

    private void close() {
        refreshLayout.finishLoadMore(true);
    }


    /**
     * Resetting page before the request makes a reload start from the first page, even after
     * load-more has advanced it.
     */
    @Override
    public void huipinglun() {
        page = 1;
        request(0);
    }
}
