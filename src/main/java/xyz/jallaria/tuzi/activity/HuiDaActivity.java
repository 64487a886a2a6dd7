/*
 * Shows one question, passed in the intent extra "bean", above a paged list of its answers. From
 * this screen the user can follow the asker, ask a new question, answer this one, view its images,
 * or delete the question or one of their answers. setView fills the header from the bean and
 * attaches the adapter to the shared answer list. onResume reloads the follow state and page 1 of
 * the answers. Pull-to-refresh restarts at page 1, while load-more appends the next page. The
 * fields page, list and sc are shared state that the asynchronous callbacks read and change.
 */
package xyz.jallaria.tuzi.activity;

import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.HuiDaAdapter;
import xyz.jallaria.tuzi.adapter.Tp6Adapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.HuiDaBean;
import xyz.jallaria.tuzi.bean.WenDaBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;
import xyz.jallaria.tuzi.view.MyListView;

public class HuiDaActivity extends BaseActivity implements View.OnClickListener, HuiDaAdapter.DeleteListener {

    private MyListView huida_list;
    private EaseImageView wd_img;
    private TextView wd_name;
    private TextView wd_time;
    private TextView wd_content;
    private TextView wd_huida;
    private LinearLayout ti_wen;
    private LinearLayout huida_btn;
    private LinearLayout huida_sc;
    private TextView huida_sc_text;
    private HuiDaAdapter adapter;
    private ImageView wd_rezheng;
    private TextView wd_zhi;
    private SmartRefreshLayout refreshLayout;
    private WenDaBean.InfoBean bean;
    /**
     * Mutated in place by request. After each change, notifyDataSetChanged is called on the
     * adapter that was built with it.
     */
    private List<HuiDaBean.InfoBean.HuidaListBean> list = new ArrayList<>();
    /**
     * The page number sent with the next request. It is reset to 1 before every full reload and
     * advances only after a full page of 10 answers comes back.
     */
    private int page = 1;
    /**
     * Follow state as a string: "0" shows "关注" and any other value shows "已关注" (see isSc).
     */
    private String sc = "0";
    private RelativeLayout wd_img_view;
    private ImageView wd_img_content;
    private GridView wd_grid;
    private TextView wd_item_shanchu;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_huida);
        topView("问答");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        // The bean extra must be present, because setView and every request dereference it.
        bean = (WenDaBean.InfoBean) getIntent().getSerializableExtra("bean");
        huida_list = (MyListView) findViewById(R.id.huida_list);
        wd_img = (EaseImageView) findViewById(R.id.wd_img);
        wd_img.setShapeType(1);
        wd_name = (TextView) findViewById(R.id.wd_name);
        wd_time = (TextView) findViewById(R.id.wd_time);
        wd_content = (TextView) findViewById(R.id.wd_content);
        wd_huida = (TextView) findViewById(R.id.wd_huida);
        ti_wen = (LinearLayout) findViewById(R.id.ti_wen);
        huida_btn = (LinearLayout) findViewById(R.id.huida_btn);
        huida_sc = (LinearLayout) findViewById(R.id.huida_sc);
        huida_sc_text = (TextView) findViewById(R.id.huida_sc_text);
        wd_rezheng = (ImageView) findViewById(R.id.wd_rezheng);
        wd_zhi = (TextView) findViewById(R.id.wd_zhi);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        wd_img_view = (RelativeLayout) findViewById(R.id.wd_img_view);
        wd_img_content = (ImageView) findViewById(R.id.wd_img_content);
        wd_grid = (GridView) findViewById(R.id.wd_grid);
        wd_item_shanchu = (TextView) findViewById(R.id.wd_item_shanchu);

        // The grid is made non-interactive. Taps on the image area are handled by the click
        // listener that setView puts on wd_img_view.
        wd_grid.setClickable(false);
        wd_grid.setPressed(false);
        wd_grid.setEnabled(false);
        wd_grid.setFocusable(false);
        wd_grid.setFocusableInTouchMode(false);
    }

    @Override
    public void setView() {
        // The delete control is shown only when the asker's id equals the logged-in user's id
        // stored in share.
        if (bean.getHui_id().equals(share.getToggleString("id"))) {
            wd_item_shanchu.setVisibility(View.VISIBLE);
        }
        GlideUtil.head(this, bean.getHui_img(), wd_img);
        // This is only the initial follow state. isSc is not called here, so the label changes
        // only after getGuanZhu or guanZhu succeeds.
        sc = bean.getIs_guanzhu();
        if (bean.getIs_renzheng().equals("1")) {
            wd_rezheng.setVisibility(View.VISIBLE);
        }
        if (!bean.getZhiwei().equals("")) {
            wd_zhi.setVisibility(View.VISIBLE);
            wd_zhi.setText(bean.getZuzhi() + "·" + bean.getZhiwei());
        }
        wd_name.setText(bean.getHui_name());
        wd_time.setText(bean.getTime());
        wd_content.setText(bean.getTitle());
        // The count from the bean is temporary. request replaces it with the count the server
        // returns.
        wd_huida.setText(bean.getHuida_shu() + "人回答");
        adapter = new HuiDaAdapter(this, list);
        adapter.setWenTi(bean.getTitle());
        adapter.setDeleteListener(this);
        huida_list.setAdapter(adapter);
        sc = bean.getIs_guanzhu();
        List<String> imgs = bean.getImg();
        // Image layout: with no images the area stays hidden, one image goes in a single
        // ImageView, two images use a 2-column grid, and three or more use 3 columns.
        if (imgs.size() > 0) {
            wd_img_view.setVisibility(View.VISIBLE);
            if (imgs.size() == 1) {
                wd_img_content.setVisibility(View.VISIBLE);
                GlideUtil.setImg2(this, imgs.get(0), wd_img_content);
            } else {
                wd_grid.setVisibility(View.VISIBLE);
                if (imgs.size() == 2) {
                    wd_grid.setNumColumns(2);
                } else {
                    wd_grid.setNumColumns(3);
                }
                Tp6Adapter tp6Adapter = new Tp6Adapter(this);
                tp6Adapter.setList(imgs);
                wd_grid.setAdapter(tp6Adapter);
            }
        }
        setRefresh();
        ti_wen.setOnClickListener(this);
        huida_btn.setOnClickListener(this);
        huida_sc.setOnClickListener(this);
        wd_img_view.setOnClickListener(this);
        wd_item_shanchu.setOnClickListener(this);
    }

    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Load-more starts disabled. request enables it only after a page comes back full.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page before the request with type 0 makes the reload fetch page 1 and
                // replace the list instead of appending to it.
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No reset here: page was already advanced by the previous full page, so this
                // fetches the next one.
                request(1);
            }
        });
    }

    /**
     * A type of 0 clears the list before adding the new answers, and a type of 1 appends them.
     */
    private void request(final int type) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "pinglun_list");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", bean.getId());
            jsonObject.put("leixing", "2");
            jsonObject.put("p", String.valueOf(page));
            // The page size of 10 must match the size check in the success callback, or load-more
            // would be enabled or disabled wrongly.
            jsonObject.put("pagesize", "10");
            jsonObject.put("can", "0");
            Log.e("----------", jsonObject + "==");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {

                try {
                    // This local bean shadows the field of the same name and holds only the
                    // answer-list response.
                    HuiDaBean bean = gson.fromJson(success, HuiDaBean.class);
                    if (type == 0) {
                        list.clear();
                    }
                    list.addAll(bean.getInfo().getHuida_list());
                    // Example: 10 answers back on page 1 sets page to 2 and enables load-more. 7
                    // answers keeps page at 1 and disables load-more, because the last page has
                    // been reached.
                    if (bean.getInfo().getHuida_list().size() == 10) {
                        page += 1;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                    // Example: 12345 answers gives 12345 / 10000.0 = 1.2345, shown as "1.2万人回答".
                    // Exactly 10000 is not greater than 10000, so it shows "10000人回答". Zero or a
                    // negative count shows "0人回答".
                    int answerCount = bean.getInfo().getHuida_shu();
                    if (answerCount > 0) {
                        if (answerCount > 10000) {
                            wd_huida.setText(new DecimalFormat("0.0").format(answerCount / 10000.0) + "万人回答");
                        } else {
                            wd_huida.setText(answerCount + "人回答");
                        }
                    } else {
                        wd_huida.setText("0人回答");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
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
     * Finishes both the refresh and the load-more, so whichever gesture started the request stops
     * spinning.
     */
    private void close() {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.huida_sc:
                // Following, asking and answering run only when panLog() returns true. Viewing
                // images and deleting skip that check.
                if (panLog()) {
                    guanZhu();
                }
                break;
            case R.id.ti_wen:
                if (panLog()) {
                    startActivity(this, EditTiWenActivity.class);
                }
                break;
            case R.id.huida_btn:
                if (panLog()) {
                    // The extras go on the inherited intent field used by startActivity. They are
                    // removed right after the launch so later launches through the same intent do
                    // not carry them.
                    intent.putExtra("w_id", bean.getId());
                    intent.putExtra("prend_id", bean.getHui_id());
                    startActivity(this, EditHuiDaActivity.class);
                    intent.removeExtra("w_id");
                    intent.removeExtra("prend_id");
                }
                break;
            case R.id.wd_img_view:
                // The cast requires the image list returned by the bean to be Serializable at
                // runtime.
                intent.putExtra("list", (Serializable) bean.getImg());
                startActivity(this, ImageLookActivity.class);
                intent.removeExtra("list");
                break;
            case R.id.wd_item_shanchu:
                // Type 0 means the question itself is being deleted, so the screen closes when the
                // deletion succeeds.
                deleteWenDa(bean.getId(), 0);
                break;
        }
    }

    /**
     * Toggles following of the asker on the server. When the reply's slay is "1", sc flips locally
     * ("0" becomes "1", anything else becomes "0") and the label is redrawn. The reply's msg is
     * shown as a toast whatever the result.
     */
    private void guanZhu() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "members_concerned");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("g_uid", bean.getHui_id());
            Log.e("members_concerned", jsonObject + "=========");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("members_concerned", success);
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                        if (sc.equals("0")) {
                            sc = "1";
                        } else {
                            sc = "0";
                        }
                        isSc();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }

    private void isSc() {
        if (sc.equals("0")) {
            huida_sc_text.setText("关注");
        } else {
            huida_sc_text.setText("已关注");
        }
    }

    /**
     * Runs on every return to this screen, for example after answering, so the follow state and
     * page 1 of the answers are reloaded each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getGuanZhu();
        page = 1;
        request(0);
    }

    /**
     * Asks the server whether the user follows the asker. sc and the label change only when slay
     * is "1", taking the value from info.is_guanzhu.
     */
    private void getGuanZhu() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "is_guanzhu");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("ta_id", bean.getHui_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        JSONObject info = json.getJSONObject("info");
                        sc = info.getString("is_guanzhu");
                        isSc();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Deletes the record whose id is did. A type of 1 (an answer, from the adapter) reloads page 1
     * on success; any other type closes the screen.
     */
    private void deleteWenDa(String did, final int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "shan_jilu");
            jsonObject.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                        if (type == 1) {
                            page = 1;
                            request(0);
                        } else {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }

    @Override
    public void onDeleteListener(String id) {
        deleteWenDa(id, 1);
    }
}
