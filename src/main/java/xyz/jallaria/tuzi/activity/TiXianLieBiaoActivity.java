/*
 * Lists withdrawal records page by page in a pull-to-refresh list. setView binds the adapter to
 * the shared list and loads the first page. Pulling down resets page to 1 and reloads with type 0,
 * which clears the list. Load-more posts type 1, which appends to it. Each reply compares the
 * server's total with the list size to decide whether to advance page and keep load-more on, and
 * close then ends whichever animation is running.
 */
package xyz.jallaria.tuzi.activity;

import android.widget.ListView;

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
import xyz.jallaria.tuzi.adapter.TiXianJiLuAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.JiLuBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

/**
 * 提现记录
 */

public class TiXianLieBiaoActivity extends BaseActivity {

    private ListView tixian_list;
    private TiXianJiLuAdapter tiXianJiLuAdapter;
    /**
     * Shared with the adapter. Replies change it in place and then call notifyDataSetChanged.
     */
    private List<JiLuBean.InfoBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * The next page to ask for. It advances only after a reply shows more records remain, so a
     * load-more that fails asks for the same page again.
     */
    private int page = 1;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_tixianliebiao);
        topView("提现记录");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        tixian_list = (ListView) findViewById(R.id.tixian_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void setView() {
        tiXianJiLuAdapter = new TiXianJiLuAdapter(this, list);
        tixian_list.setAdapter(tiXianJiLuAdapter);
        setRefresh();
        request(0);
    }

    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Load-more starts off. The first reply switches it on only when more records exist.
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

    private void request(final int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "tixian_list");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p", String.valueOf(page));
            // Each request asks for 10 records.
            jsonObject.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JiLuBean bean = gson.fromJson(success, JiLuBean.class);
                    if (type == 0) {
                        // Only a full reload clears the list. A load-more reply is appended after
                        // the records already shown.
                        list.clear();
                    }
                    list.addAll(bean.getInfo());
                    // Example with a total of 25: the first page leaves 10 in the list, so page
                    // becomes 2 and load-more stays on. The second page makes 20 and page becomes
                    // 3. The third makes 25, which is not below the total, so load-more is
                    // switched off.
                    int total = Integer.parseInt(bean.getZongchang());
                    if (total > list.size()) {
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    tiXianJiLuAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This sits in finally so that a parse failure still stops the spinner. The
                    // error path below does the same.
                    close();
                }
            }

            @Override
            public void error(String error) {
                close();
            }
        });
    }

    /**
     * Finishes both the refresh and the load-more state, so either kind of request can call it.
     */
    private void close() {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

}
