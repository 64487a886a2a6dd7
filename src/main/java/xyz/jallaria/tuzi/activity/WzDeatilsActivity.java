/*
 * Shows one article's detail page: a details request fills the header, HTML body, related list,
 * advert and the like, favourite and follow states, while a separate paged request fills the
 * comment list. Both requests start from setView and are keyed by the pId and leixing intent
 * extras. Their callbacks write shared fields such as dz, sc, huiId, page and list, which the
 * click handlers read later. Like, favourite, follow and comment each post one action and change
 * the view only when the response's slay is "1". A new comment or a like also sends a broadcast
 * carrying the new count and the intent's position extra.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.PingLunAdapter;
import xyz.jallaria.tuzi.adapter.XiangGuanAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.PingLunBean;
import xyz.jallaria.tuzi.bean.WzDeatilsBean;
import xyz.jallaria.tuzi.bean.ZhuanFaBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.utils.WxUtils;
import xyz.jallaria.tuzi.view.EaseImageView;

/**
 * 文章详情页面
 */
public class WzDeatilsActivity extends BaseActivity implements View.OnClickListener, PingLunAdapter.HuiPingLunListener {
    /**
     * View references bound once in initView; setView and every network callback rely on them
     * being non-null, so initView must run first.
     */
    private WebView wz_text;
    private RecyclerView pl_list;
    private TextView wz_title;
    private EaseImageView wzdeta_head;
    private TextView wzdata_name;
    private TextView wzdata_time;
    private RecyclerView xiangguan;
    private ImageView wz_gg_img;
    private TextView wz_gg_name;
    private LinearLayout pinglun_btn;
    private RelativeLayout wz_dianzan_btn, wz_shoucang_btn;
    private ImageView wz_dianzan, wz_shoucang;
    private String dz = "0", sc = "0";//0是没有，1是有，点赞和收藏的状态存储
    private View fgx;
    /**
     * Fixed type code sent as leixing by dianZan and shoucang, unlike the details and comment
     * requests, which send the intent's leixing extra.
     */
    private String leixing = "4";
    private ScrollView wz_scroll;
    private RelativeLayout wz_pl_btn;
    private TextView wz_pl_shu;
    private SmartRefreshLayout refreshLayout;
    private TextView wzdetais_gz;
    private RelativeLayout wz_fx_btn;
    private LinearLayout guanggao_btn;

    /**
     * Author id taken from the details response and sent as g_uid by guanzhu; it stays empty until
     * requestDeta succeeds.
     */
    private String huiId = "";
    /**
     * Related items from the details response; each successful details load appends to this list
     * rather than replacing it.
     */
    private List<WzDeatilsBean.InfoBean.XiangguanBean> xgList = new ArrayList<>();

    /**
     * Filled by the details callback: title is passed to the share popup, description holds at
     * most the first 100 characters of the HTML content, and the advert name and URL are handed to
     * WebViewActivity on an advert click.
     */
    private String title = "", description = "", img = "", guangGaoMing = "", guangGaoDiZhi = "";
    private ImageView wz_rezheng;
    private TextView wz_zhi;

    /**
     * Only sets the layout and title bar; view binding and data loading happen in initView and
     * setView.
     */
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_wzdetails);
        topView("兔优优");

    }

    @Override
    public void topView(String content) {
        // Sets the title text through the base class, then leftfinish() wires up the bar's left
        // button.
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        wz_text = (WebView) findViewById(R.id.wz_text);
        pl_list = (RecyclerView) findViewById(R.id.pl_list);
        wz_title = (TextView) findViewById(R.id.wz_title);
        wzdeta_head = (EaseImageView) findViewById(R.id.wzdeta_head);
        wzdata_name = (TextView) findViewById(R.id.wzdata_name);
        wzdata_time = (TextView) findViewById(R.id.wzdata_time);
        xiangguan = (RecyclerView) findViewById(R.id.xiangguan);
        wz_gg_img = (ImageView) findViewById(R.id.wz_gg_img);
        wz_gg_name = (TextView) findViewById(R.id.wz_gg_name);
        pinglun_btn = (LinearLayout) findViewById(R.id.pinglun_btn);
        wz_dianzan_btn = (RelativeLayout) findViewById(R.id.wz_dianzan_btn);
        wz_dianzan = (ImageView) findViewById(R.id.wz_dianzan);
        wz_shoucang_btn = (RelativeLayout) findViewById(R.id.wz_shoucang_btn);
        wz_shoucang = (ImageView) findViewById(R.id.wz_shoucang);
        fgx = findViewById(R.id.fgx);
        wz_scroll = (ScrollView) findViewById(R.id.wz_scroll);
        wz_pl_btn = (RelativeLayout) findViewById(R.id.wz_pl_btn);
        wz_pl_shu = (TextView) findViewById(R.id.wz_pl_shu);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        wzdetais_gz = (TextView) findViewById(R.id.wzdetais_gz);
        // Placeholder text only; isGz replaces the text and style once the details response
        // arrives.
        wzdetais_gz.setText("gp");
        wz_fx_btn = (RelativeLayout) findViewById(R.id.wz_fx_btn);
        guanggao_btn = (LinearLayout) findViewById(R.id.guanggao_btn);
        wz_rezheng = (ImageView) findViewById(R.id.wz_rezheng);
        wz_zhi = (TextView) findViewById(R.id.wz_zhi);
    }

    @Override
    public void setView() {
        // Gives the author avatar shape type 1 before the details callback loads an image into it.
        wzdeta_head.setShapeType(1);
        // Both requests are asynchronous and their callbacks can run in either order; both may set
        // the comment count badge.
        requestDeta();
        request(0);
        pinglun_btn.setOnClickListener(this);
        wz_dianzan_btn.setOnClickListener(this);
        wz_shoucang_btn.setOnClickListener(this);
        wz_pl_btn.setOnClickListener(this);
        wzdetais_gz.setOnClickListener(this);
        wz_fx_btn.setOnClickListener(this);
        guanggao_btn.setOnClickListener(this);
        setRefresh();
    }

    //刷新实现
    private void setRefresh() {
        // Pull-to-refresh and load-more both start disabled; load-more is switched on only by the
        // comment callback when more pages remain.
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Empty because refresh is disabled on the line above.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Type 1 appends the next page to the list and stops the footer animation when the
                // request finishes.
                request(1);
            }
        });
    }

    //请求数据
    private void requestDeta() {
        // The details request sends the user id, the article id and the leixing and fl extras from
        // the launching intent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "details_of_headlines");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", getIntent().getStringExtra("pId"));
            jsonObject.put("leixing", getIntent().getStringExtra("leixing"));
            jsonObject.put("fenlei", getIntent().getStringExtra("fl"));
            Log.e("sssssssssssss", jsonObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                // A response without info or guanggao would throw inside the callback, since no
                // field is checked for null.
                WzDeatilsBean bean = gson.fromJson(success, WzDeatilsBean.class);
                WzDeatilsBean.InfoBean infoBean = bean.getInfo();
                // Appends to xgList, which the new XiangGuanAdapter below is given, so the related
                // list shows everything gathered so far.
                xgList.addAll(infoBean.getXiangguan());
                GlideUtil.setImg(WzDeatilsActivity.this, infoBean.getHui_img(), wzdeta_head);
                wzdata_name.setText(infoBean.getHui_name());
                wzdata_time.setText(infoBean.getTime());
                // Verified authors get the badge plus a "organisation·position" line. Otherwise
                // only the badge is hidden, and wz_zhi keeps whatever visibility the layout gives
                // it.
                if (infoBean.getIs_renzheng().equals("1")) {
                    wz_rezheng.setVisibility(View.VISIBLE);
                    wz_zhi.setVisibility(View.VISIBLE);
                    wz_zhi.setText(infoBean.getZuzhi() + "·" + infoBean.getZhiwei());
                } else {
                    wz_rezheng.setVisibility(View.GONE);
                }
                wz_title.setText(infoBean.getTitle());
                // Server like and favourite states, "0" or "1", saved so the click handlers can
                // toggle them and isDz and isSc can draw them.
                dz = infoBean.getIs_zan();
                sc = infoBean.getIs_shoucang();
                title = infoBean.getTitle();
                // For content of 250 characters, description keeps characters 0 to 99; content of
                // 100 characters or fewer is kept whole.
                if (infoBean.getContent().length() > 100) {
                    description = infoBean.getContent().substring(0, 100);
                } else {
                    description = infoBean.getContent();
                }
                // Wraps the HTML body in a page whose CSS scales every image to the full WebView
                // width with its aspect ratio kept.
                wz_text.loadDataWithBaseURL(null, "<html><head><style>img {width:100%;height:auto;margin:auto;}</style></head><body>" + infoBean.getContent() + "</body></html>", "text/html", "utf-8", null);
                // A manager that refuses vertical scrolling, so the RecyclerView never scrolls on
                // its own and the page scroll moves it.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WzDeatilsActivity.this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                xiangguan.setLayoutManager(linearLayoutManager);
                XiangGuanAdapter xiangGuanAdapter = new XiangGuanAdapter();
                xiangGuanAdapter.setList(xgList);
                xiangguan.setAdapter(xiangGuanAdapter);

                // Saved for guanzhu; the advert image, name and URL come from the top-level
                // guanggao object, not from info.
                huiId = bean.getInfo().getHui_id();
                GlideUtil.setImg(WzDeatilsActivity.this, bean.getGuanggao().getImg(), wz_gg_img);
                wz_gg_name.setText(bean.getGuanggao().getName());
                guangGaoMing = bean.getGuanggao().getName();
                guangGaoDiZhi = bean.getGuanggao().getUrl();

                // The badge is shown only for a positive count. Above 10000 it is shown in 万 with
                // one decimal, e.g. 12345 becomes "1.2万"; exactly 10000 still shows "10000".
                int ps = infoBean.getPingshu();
                if (ps > 0) {
                    wz_pl_shu.setVisibility(View.VISIBLE);
                    if (ps > 10000) {
                        DecimalFormat df = new DecimalFormat("0.0");
                        wz_pl_shu.setText(df.format(ps / 10000.0) + "万");
                    } else {
                        wz_pl_shu.setText(String.valueOf(ps));
                    }
                }
                // Runs after dz and sc are set above, so the icons match the server state; follow
                // state is passed in directly because no field stores it.
                isSc();
                isDz();
                isGz(infoBean.getIs_guanzhu());
            }

            @Override
            public void error(String error) {

            }
        });
    }

    //是否点赞
    private void isDz() {
        // Any value other than "0" counts as liked.
        if (dz.equals("0")) {
            wz_dianzan.setBackgroundResource(R.mipmap.xqdz);
        } else {
            wz_dianzan.setBackgroundResource(R.mipmap.xqdzt);
        }
    }

    //是否收藏
    private void isSc() {
        // Any value other than "0" counts as favourited.
        if (sc.equals("0")) {
            wz_shoucang.setBackgroundResource(R.mipmap.xqsc);
        } else {
            wz_shoucang.setBackgroundResource(R.mipmap.xqgzt);
        }
    }

    //是否关注
    private void isGz(String state) {
        // Any state other than "0" shows the followed style with grey text.
        if (state.equals("0")) {
            wzdetais_gz.setBackgroundResource(R.drawable.title_kuang5);
            wzdetais_gz.setTextColor(Color.parseColor("#ffffff"));
            wzdetais_gz.setText("关注");
        } else {
            wzdetais_gz.setBackgroundResource(R.drawable.tou_kuang5);
            wzdetais_gz.setTextColor(Color.parseColor("#999999"));
            wzdetais_gz.setText("已关注");
        }
    }

    /**
     * Returning to the page reloads the comments from page 1, replacing the list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        request(0);
    }

    /**
     * Next comment page to fetch, starting at 1. The comment callback raises it after each load
     * that leaves comments still to fetch; a reload resets it to 1.
     */
    private int page = 1;
    /**
     * Which way the comment shortcut scrolls next: false jumps to the fgx divider, true jumps back
     * to the top.
     */
    private boolean scroll = false;

    //评论的请求
    private void request(int type) {
        // type 0 replaces the comment list with the current page, and type 1 appends it and ends
        // the load-more footer.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "pinglun_list");
            jsonObject.put("p_id", getIntent().getStringExtra("pId"));
            jsonObject.put("leixing", getIntent().getStringExtra("leixing"));
            // Pages hold 10 comments, which is the same threshold used below to decide whether
            // paging applies.
            jsonObject.put("p", String.valueOf(page));
            jsonObject.put("pagesize", "10");
            jsonObject.put("uid", share.getToggleString("id"));
            Log.e("ssssssssss", jsonObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    PingLunBean bean = gson.fromJson(success, PingLunBean.class);
                    // Clearing only for type 0 means a reload after posting starts again from the
                    // first page without duplicates.
                    if (type == 0) {
                        list.clear();
                    }
                    list.addAll(bean.getInfo().getPinglist());
                    int ps = bean.getInfo().getPingshu();
                    if (ps > 0) {
                        wz_pl_shu.setVisibility(View.VISIBLE);
                        if (ps > 10000) {
                            DecimalFormat df = new DecimalFormat("0.0");
                            wz_pl_shu.setText(df.format(ps / 10000.0) + "万");
                        } else {
                            wz_pl_shu.setText(String.valueOf(ps));
                        }
                    }
                    // Paging applies only above 10 comments. With 25: the first load holds 10 <
                    // 25, so page becomes 2 and load-more is on; next 20 < 25 gives page 3; then
                    // 25 turns load-more off.
                    if (ps > 10) {
                        if (ps > list.size()) {
                            page++;
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The adapter is created once with the same list instance, so later loads only
                    // need notifyDataSetChanged to show the changed list.
                    if (pingLunAdapter == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WzDeatilsActivity.this) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        pl_list.setLayoutManager(linearLayoutManager);
                        pingLunAdapter = new PingLunAdapter();
                        pingLunAdapter.setList(list);
                        pingLunAdapter.setPingLunListener(WzDeatilsActivity.this);
                        pl_list.setAdapter(pingLunAdapter);
                    } else {
                        pingLunAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the footer animation stops even when parsing throws; type 0
                    // loads never start the footer, so they skip it.
                    if (type == 1) {
                        close();
                    }
                }
            }

            @Override
            public void error(String error) {
                // Error ends the load-more animation for both request types.
                close();
            }
        });
    }

    private List<PingLunBean.InfoBean.PinglistBean> list = new ArrayList<>();
    private PingLunAdapter pingLunAdapter;
    private PopupWindow popupWindow;

    /**
     * Builds the comment input popup each time the comment button is pressed; the popup field is
     * replaced on every call.
     */
    private void window() {
        final View v = LayoutInflater.from(this).inflate(R.layout.pinglun_pop, null);
        TextView textView = (TextView) v.findViewById(R.id.fabu_btn);
        final EditText fabu_edit = (EditText) v.findViewById(R.id.fabu_edit);

        popupWindow = new PopupWindow();
        popupWindow.setContentView(v);
        // Focusable so the EditText inside the popup can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Shown at the bottom of the window across the full width, anchored to the comment
        // button's window.
        popupWindow.showAtLocation(pinglun_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input, as judged by judeText, shows a toast and keeps the popup open;
                // otherwise the popup is passed along so it can be dismissed on success.
                String edit = obatinText(fabu_edit);
                if (!judeText(edit)) {
                    TOASTS("评论内容不能为空");
                    return;
                }
                pingLun(edit, popupWindow);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Comment, like, favourite and follow run only when panLog() returns true; the comment
        // shortcut, share and advert run without that check.
        switch (view.getId()) {
            case R.id.pinglun_btn:
                if (panLog()) {
                    window();
                    // After the popup is shown, the soft keyboard is toggled so the user can type
                    // at once.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(view.getContext().INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
                break;
            case R.id.wz_dianzan_btn:
                if (panLog()) {
                    dianZan();
                }
                break;
            case R.id.wz_pl_btn:
                // Each press flips between the top of the page and the fgx divider's y position,
                // taking the y as it is at the time of the press.
                if (scroll) {
                    scroll = false;
                    wz_scroll.setScrollY(0);
                } else {
                    scroll = true;
                    wz_scroll.setScrollY((int) fgx.getY());
                }
                break;
            // This button handles favouriting, and shouCang sends the "shoucang" action. It is a
            // different method from guanzhu, which handles following.
            case R.id.wz_shoucang_btn:
                if (panLog()) {
                    shouCang();
                }
                break;
            // Share asks the server for the share data first; the popup appears only from that
            // response.
            case R.id.wz_fx_btn:
                getFenXiang();
                break;
            case R.id.wzdetais_gz:
                if (panLog()) {
                    Log.e("wwwwwwwwwwwwwwwwwwwww", "=====================");
                    guanzhu();
                }
                break;
            case R.id.guanggao_btn:
                // Uses the shared intent field, so the extras are removed right after starting
                // WebViewActivity to keep them out of later navigation that reuses it.
                intent.putExtra("name", guangGaoMing);
                intent.putExtra("url", guangGaoDiZhi);
                startActivity(this, WebViewActivity.class);
                intent.removeExtra("name");
                intent.removeExtra("url");
                break;
        }
    }

    /**
     * Posts a comment under the article's pId, sending it as n_id and the leixing extra as type.
     */
    private void pingLun(String content, final PopupWindow popupWindow) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "comment");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("n_id", getIntent().getStringExtra("pId"));
            jsonObject.put("type", getIntent().getStringExtra("leixing"));
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    // On success the popup closes, the page scrolls to the comment divider, a "pl"
                    // broadcast carries the count plus one, and the comments reload from page 1.
                    if (json.getString("slay").equals("1")) {
                        popupWindow.dismiss();
                        // The new count is derived from the badge text plus one. A badge in 万
                        // units, e.g. "1.2万", is read as the nearest whole count, 12000.
                        String n = obatinText(wz_pl_shu);
                        int num = (n.endsWith("万") ? (int) Math.round(Double.parseDouble(n.replace("万", "")) * 10000) : Integer.parseInt(n)) + 1;
                        // Scrolls to the fgx divider so the reloaded comment list is in view.
                        wz_scroll.setScrollY((int) fgx.getY());
                        // The last argument is empty because a comment broadcast carries no like
                        // count.
                        sendRefresh(getIntent().getStringExtra("pId"), "pl", String.valueOf(num), getIntent().getStringExtra("position"), "");
                        // Resetting page before request(0) makes the reload fetch the first page,
                        // which now includes the new comment.
                        page = 1;
                        request(0);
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
     * Packs id, type ("pl" or "dz"), number, position and like count into a JSON string and
     * broadcasts it with the fixed action and type "1"; it has no effect on this screen.
     */
    private void sendRefresh(String id, String type, String number, String position, String zanCount) {
        Log.e("qqqqqqqqqqqqqqq", "ssssssssssssssss");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            jsonObject.put("number", number);
            jsonObject.put("position", position);
            // Stored under the key "dz"; the like path fills it with the server's zanshu and the
            // comment path leaves it empty.
            jsonObject.put("dz", zanCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("qqqqqqqqqqqqqqq", "11111111111111111");
        Intent i = new Intent();
        // Any receiver registered for this action string gets the JSON under the "json" extra.
        i.setAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        i.putExtra("type", "1");
        i.putExtra("json", jsonObject.toString());
        sendBroadcast(i);
        Log.e("qqqqqqqqqqqqqqq", "22222222222222222");
    }

    //网络请求收藏
    private void shouCang() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "shoucang");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", getIntent().getStringExtra("pId"));
            jsonObject.put("leixing", leixing);
            Log.e("sssssssssss", jsonObject + "");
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
                        // The server reply does not carry the new state, so the local flag is
                        // flipped and redrawn; a failed reply leaves both unchanged.
                        if (sc.equals("0")) {
                            sc = "1";
                        } else {
                            sc = "0";
                        }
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

    //网络请求点赞
    private void dianZan() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "article_point_praise");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", getIntent().getStringExtra("pId"));
            jsonObject.put("leixing", leixing);
            Log.e("sssssssssss", jsonObject + "");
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
                        // Flipped locally the same way as favourite. The broadcast then carries
                        // the new 0/1 state as number and the server's zanshu as the like count.
                        if (dz.equals("0")) {
                            dz = "1";
                        } else {
                            dz = "0";
                        }
                        sendRefresh(getIntent().getStringExtra("pId"), "dz", dz, getIntent().getStringExtra("position"), json.getString("zanshu"));
                        isDz();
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

    //网络请求关注
    private void guanzhu() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "members_concerned");
            jsonObject.put("uid", share.getToggleString("id"));
            // Sends the author id taken from the details response; before that response arrives it
            // is still the empty string.
            jsonObject.put("g_uid", huiId);
            Log.e("members_concerned", jsonObject + "=========");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("members_concerned", success);
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                        // The new follow state is read from the reply message text: exactly "关注成功"
                        // shows followed, and any other message with slay "1" shows not followed.
                        if (json.getString("msg").equals("关注成功")) {
                            isGz("1");
                        } else {
                            isGz("0");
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

    /**
     * Ends the load-more footer animation and reports it as a success.
     */
    private void close() {
        refreshLayout.finishLoadMore(true);
    }

    /**
     * Adapter callback that reloads the comments from page 1, replacing the current list.
     */
    @Override
    public void huipinglun() {
        page = 1;
        request(0);
    }

    //网络请求分享地址
    private void getFenXiang() {
        // Requests share data for this article with type fixed at "4", matching the type set on
        // the ZhuanFaBean below.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "share");
            jsonObject.put("did", getIntent().getStringExtra("pId"));
            jsonObject.put("type", "4");
            Log.e("sssssssssssss", jsonObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // An empty-string info means no share data, so nothing is shown; any other
                    // value must parse as an object or the JSONException is caught and only
                    // printed.
                    if (!json.getString("info").equals("")) {
                        JSONObject info = json.getJSONObject("info");
                        final ZhuanFaBean zhuanFaBean = new ZhuanFaBean();
                        // The forward bean takes its title from the response's biaoti, while the
                        // share popup gets the details page's title field.
                        zhuanFaBean.setId(getIntent().getStringExtra("pId"));
                        zhuanFaBean.setTitle(info.getString("biaoti"));
                        zhuanFaBean.setType("4");
                        zhuanFaBean.setImg(info.getString("img"));
                        // The popup is anchored to the WebView and gets the share URL, image,
                        // title, body text and forward bean.
                        WxUtils.popFenXiang(WzDeatilsActivity.this, wz_text, json.getString("url"), info.getString("img"), title, info.getString("neirong"), zhuanFaBean);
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

    private void zhuafa(final ZhuanFaBean zhuanFaBean) {
    }
}
