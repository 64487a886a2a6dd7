/*
 * Shows a paged list of message notifications fetched by POST. initView must run before setView,
 * because setRefresh and request both use the refresh layout and list view it looks up. setView
 * binds the adapter to the shared list and loads the first page. Each successful response adds to
 * that list, advances page while the server's total exceeds what is held, and switches load-more,
 * whose listener asks for the next page.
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
import xyz.jallaria.tuzi.adapter.MessageAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.MessageBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class MessageActivity extends BaseActivity {

    /**
     * Page number sent as "p"; it advances only after a response shows that more items remain.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<MessageBean.InfoBean> list = new ArrayList<>();
    private MessageAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ListView message_list;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_message);
        topView("消息通知");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        message_list = (ListView) findViewById(R.id.message_list);

    }

    @Override
    public void setView() {
        setRefresh();
        request(0);
    }

    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Load-more stays off until a response reports more items than are held, and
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

        adapter = new MessageAdapter(this, list);
        message_list.setAdapter(adapter);
    }

    /**
     * type 0 replaces the list contents; any other value appends to them.
     */
    private void request(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "message_notification");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p", String.valueOf(page));
            jsonObject.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    // Parsing happens before clearing, so a response that fails to parse leaves
                    // the current list as it was.
                    MessageBean messageBean = gson.fromJson(success, MessageBean.class);
                    if (type == 0) {
                        list.clear();
                    }
                    list.addAll(messageBean.getInfo());
                    // Example with count "25": the first page gives 10 items, 25 > 10, so page
                    // becomes 2 and load-more turns on; after the third page the list holds 25 and
                    // load-more turns off.
                    int count = Integer.parseInt(messageBean.getCount());
                    if (count > list.size()) {
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeded or threw, so the load-more footer is finished
                    // after every successful reply.
                    close();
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
}
