/*
 * Shows one answer to a question with its paged comment list, and lets the user post a comment,
 * like the answer and follow its author. setView fills the header from the question text and the
 * serialized answer passed in the Intent, then starts the first comment request; load-more appends
 * further pages while page tracks the next page number to send. Each successful comment post, and
 * each reply reported by the adapter, resets page to 1 and reloads the list from scratch. onResume
 * fetches the follow, favorite and like flags, and each toggle request flips its flag locally only
 * when the server answers with slay "1".
 */
package xyz.jallaria.tuzi.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.HuiDaBean;
import xyz.jallaria.tuzi.bean.PingLunBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

/**
 * Serves as the click listener for the bottom bar buttons and as the adapter's reply listener,
 * which triggers a full reload.
 */
public class WenDaPingLunActivity extends BaseActivity implements PingLunAdapter.HuiPingLunListener, View.OnClickListener {

    private TextView wenti_content, huida_content;
    private EaseImageView wzdeta_head;
    private TextView wzdata_name, wzdata_time;
    private RecyclerView huida_pinglun;
    private PingLunAdapter pingLunAdapter;
    /**
     * Shared with the adapter: responses clear or extend this same list and then notify the
     * adapter instead of handing it a new list.
     */
    private List<PingLunBean.InfoBean.PinglistBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * The answer being shown, read from the Intent in initView; its id keys the comment list,
     * comment, like, favorite and flag requests, and its uid keys the follow requests.
     */
    private HuiDaBean.InfoBean.HuidaListBean bean;
    /**
     * Next page number to send; starts at 1, is advanced only after a response shows more comments
     * remain, and is set back to 1 before every full reload.
     */
    private int page = 1;
    private LinearLayout video_pinglun_btn;
    private TextView video_pl_shu;
    private TextView pinlun_s, zan_s;
    private ImageView video_shoucang;
    private RelativeLayout video_shoucang_btn;
    private TextView video_gz;
    private RelativeLayout video_dianzan_btn;
    private ImageView video_dianzan;
    private ImageView wz_rezheng;
    private TextView wz_zhi;
    /**
     * Like, follow and favorite flags kept as strings: "0" means off, and the is* methods treat
     * any other value as on. They are overwritten from the server in onResume and flipped after a
     * successful toggle.
     */
    private String dz = "0";
    private String gz = "0";
    private String sc = "0";

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_wendapinglun);
        topView("狐言貂语");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    /**
     * Looks up every view and reads the answer extra; setView and onResume use bean without a null
     * check, so the "bean" extra must be present.
     */
    @Override
    public void initView() {
        wenti_content = (TextView) findViewById(R.id.wenti_content);
        huida_content = (TextView) findViewById(R.id.huida_content);
        wzdeta_head = (EaseImageView) findViewById(R.id.wzdeta_head);
        wzdata_name = (TextView) findViewById(R.id.wzdata_name);
        wzdata_time = (TextView) findViewById(R.id.wzdata_time);
        huida_pinglun = (RecyclerView) findViewById(R.id.huida_pinglun);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        wzdeta_head.setShapeType(1);
        video_pinglun_btn= (LinearLayout) findViewById(R.id.video_pinglun_btn);
        bean= (HuiDaBean.InfoBean.HuidaListBean) getIntent().getSerializableExtra("bean");
        video_pl_shu= (TextView) findViewById(R.id.video_pl_shu);
        pinlun_s= (TextView) findViewById(R.id.pinlun_s);
        zan_s= (TextView) findViewById(R.id.zan_s);
        video_shoucang= (ImageView) findViewById(R.id.video_shoucang);
        video_shoucang_btn= (RelativeLayout) findViewById(R.id.video_shoucang_btn);
        video_gz= (TextView) findViewById(R.id.video_gz);
        video_dianzan_btn= (RelativeLayout) findViewById(R.id.video_dianzan_btn);
        video_dianzan= (ImageView) findViewById(R.id.video_dianzan);
        wz_rezheng= (ImageView) findViewById(R.id.wz_rezheng);
        wz_zhi= (TextView) findViewById(R.id.wz_zhi);
        // The favorite button is hidden here, yet getGuanZhu still fetches and draws its state
        // through isSc.
        video_shoucang_btn.setVisibility(View.GONE);
    }

    @Override
    public void setView() {
        // The question text arrives as its own String extra rather than from bean.
        wenti_content.setText(getIntent().getStringExtra("wenti"));
        GlideUtil.head(this,bean.getImg(),wzdeta_head);
        // Only an is_renzheng value of "1" reveals the badge and the organisation·position line;
        // for any other value both keep their layout visibility.
        if(bean.getIs_renzheng().equals("1")){
            wz_rezheng.setVisibility(View.VISIBLE);
            wz_zhi.setVisibility(View.VISIBLE);
            wz_zhi.setText(bean.getZuzhi()+"·"+bean.getZhiwei());
        }
        wzdata_name.setText(bean.getName());
        wzdata_time.setText(bean.getTime());
        huida_content.setText(bean.getContent());
        video_pinglun_btn.setOnClickListener(this);
        video_shoucang_btn.setOnClickListener(this);
        video_dianzan_btn.setOnClickListener(this);
        video_gz.setOnClickListener(this);
        // The refresh layout is configured before the first request because the response switches
        // load-more on or off on it.
        setRefresh();
        // Type 0 is the initial load: it clears the list and sends page 1.
        request(0);
    }

    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Content stays touchable while a refresh or load is running.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // Both gestures start disabled; pull-to-refresh stays off and its listener is empty, while
        // load-more is switched on by a response only when more pages remain.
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
                // Type 1 appends the page stored in page and stops the footer animation once the
                // call finishes.
                request(1);
            }
        });
    }

    /**
     * type 0 replaces the list and type 1 appends to it; both send the current page with a page
     * size of 10 and the stored user id.
     */
    private void request(final int type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "huida_pinglun_list");
            jsonObject.put("p_id", bean.getId());
            jsonObject.put("p", String.valueOf(page));
            jsonObject.put("pagesize","10");
            jsonObject.put("uid", share.getToggleString("id"));
            Log.e("ssssssssss",""+jsonObject);
        } catch (JSONException e1) {
            // A put failure is only logged; the request still goes out with whatever fields were
            // already added.
            e1.printStackTrace();
        }


        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssss",""+success);
                try {
                    // This local bean is the parsed response and hides the answer field of the
                    // same name inside this callback.
                    PingLunBean bean=gson.fromJson(success,PingLunBean.class);
                    if(type==0){
                        list.clear();
                    }
                    list.addAll(bean.getInfo().getPinglist());
                    // ps is the comment total from the response and drives both paging and the
                    // displayed counts.
                    int ps=bean.getInfo().getPingshu();
                  // Paging continues while the total exceeds one page and the list is still
                  // shorter than it. With ps = 25: after page 1 the list holds 10, so page becomes
                  // 2 and load-more turns on; after page 2 it holds 20 and page becomes 3; after
                  // page 3 it holds 25, so load-more turns off. With ps of 10 or fewer load-more
                  // never turns on.
                  if(ps>10&&ps>list.size()){
                      page++;
                      refreshLayout.setEnableLoadMore(true);
                  }else {
                      refreshLayout.setEnableLoadMore(false);
                  }
                    // The adapter and layout manager are built once, on the first successful
                    // response; later responses only call notifyDataSetChanged after changing the
                    // list passed to setList.
                    if(pingLunAdapter==null){
                        // Vertical scrolling is switched off for this list, so it never scrolls by
                        // itself.
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(WenDaPingLunActivity.this){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        huida_pinglun.setLayoutManager(linearLayoutManager);
                        pingLunAdapter=new PingLunAdapter();
                        pingLunAdapter.setLeiXing("2");
                        pingLunAdapter.setList(list);
                        // The adapter reports posted replies back through huipinglun.
                        pingLunAdapter.setPingLunListener(WenDaPingLunActivity.this);
                        huida_pinglun.setAdapter(pingLunAdapter);
                    }else {
                        pingLunAdapter.notifyDataSetChanged();
                    }


                    int zong_ps=bean.getInfo().getZong_pingshu();
                    // Counts above 10000 are shown in units of 万 with one decimal: 12345 becomes
                    // 1.2345 and is formatted as "1.2万", while exactly 10000 is still shown as
                    // "10000". When ps is 0 the bubble text is left as it was and only the label
                    // reads 0.
                    if(ps>0){
                        video_pl_shu.setVisibility(View.VISIBLE);
                        if(ps>10000){
                            video_pl_shu.setText(new DecimalFormat("0.0").format(ps/10000.0)+"万");
                            pinlun_s.setText("评论"+new DecimalFormat("0.0").format(ps/10000.0)+"万");
                        }else {
                            video_pl_shu.setText(String.valueOf(ps));
                            pinlun_s.setText("评论"+String.valueOf(ps));
                        }
                    }else {
                        pinlun_s.setText("评论"+"0");
                    }
                    // The like total gets the same 万 formatting for the zan_s label.
                    int zan=bean.getInfo().getZong_zanshu();
                    if(zan>0){
                        if(zan>10000){
                            zan_s.setText("赞"+new DecimalFormat("0.0").format(zan/10000.0)+"万");
                        }else {
                            video_pl_shu.setText(String.valueOf(ps));
                            zan_s.setText("赞"+String.valueOf(zan));
                        }
                    }else {
                        zan_s.setText("赞"+"0");
                    }
                } catch (Exception e) {
                    // Any parse failure or missing field leaves the list and counts as they were.
                    e.printStackTrace();
                }finally {
                    // Only type 1 started a load-more, so only it needs the footer stopped, and
                    // this runs even when parsing failed.
                    if(type==1){
                        close();
                    }
                }
            }

            @Override
            public void error(String error) {
                // On a network error the footer is stopped for either type.
                close();
            }
        });
    }

    @Override
    public void huipinglun() {
        // Going back to page 1 with type 0 rebuilds the list from the first page after a reply is
        // posted.
        page=1;
        request(0);
    }

    private void close() {
        // true reports the load-more as finished successfully, also on the error path.
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void onClick(View v) {

        // The comment button opens the editor without the panLog() gate, which is applied only
        // when publishing; the other three actions run only if panLog() returns true.
        switch (v.getId()){
            case R.id.video_pinglun_btn:
                window();
                InputMethodManager imm = (InputMethodManager)
                        v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when hidden or hides it when shown, so the
                // new popup's EditText can be typed into at once.
                if (imm != null) {
                    imm.toggleSoftInput(0, 0);
                }
                break;
            case R.id.video_shoucang_btn:
                if(panLog()) {
                    shouCang();
                }
                break;
            case R.id.video_dianzan_btn:
                if(panLog()) {
                    dianZan();
                }
                break;
            case R.id.video_gz:
                if(panLog()) {
                    guanZhu();
                }
                break;
        }
    }
    /**
     * Holds the most recent popup; each window() call replaces it with a new instance.
     */
    private PopupWindow popupWindow;
    private void window() {
        View v = LayoutInflater.from(this).inflate(R.layout.pinglun_pop,null);
        TextView textView= (TextView) v.findViewById(R.id.fabu_btn);
        final EditText fabu_edit= (EditText) v.findViewById(R.id.fabu_edit);

        popupWindow = new PopupWindow();
        popupWindow.setContentView(v);
        // A focusable popup can take keyboard input for its EditText.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set just above, so adjust-resize is the one in effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Anchored to the bottom centre of the window that holds the comment button.
        popupWindow.showAtLocation(video_pinglun_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit=obatinText(fabu_edit);
                // When judeText rejects the text a toast is shown; otherwise the text is sent only
                // if panLog() allows it.
                if(!judeText(edit)){
                    TOASTS("评论内容不能为空");
                }else {
                    if(panLog()) {
                        pingLun(edit, popupWindow);
                    }
                }
            }
        });
    }
    /**
     * Posts the comment against the answer id with type "2"; on slay "1" it closes the popup
     * passed in and reloads the comment list from page 1.
     */
    private void pingLun(String content, final PopupWindow popupWindow) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "comment");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("n_id", bean.getId());
            jsonObject.put("type", "2");
            jsonObject.put("content", content);
            Log.e("sssssssssssssss",""+jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // The server message is toasted whatever the outcome; a missing msg or slay
                    // key throws JSONException and is only logged.
                    TOASTS(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                            popupWindow.dismiss();
                            page = 1;
                            request(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so the popup stays open with its text.
            @Override
            public void error(String error) {

            }
        });
    }


    /**
     * Sends a like request for the answer with leixing "3"; the request carries no current state,
     * so the local flag is flipped only after slay "1".
     */
    private void dianZan() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "article_point_praise");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", bean.getId());
            jsonObject.put("leixing", "3");
            Log.e("sssssssssss",""+jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if (json.getString("slay").equals("1")) {
                        // Flip: "0" becomes "1" and any other value becomes "0".
                        if (dz.equals("0")) {
                            dz = "1";
                        } else {
                            dz = "0";
                        }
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

    /**
     * Chooses the like icon from dz; any value but "0" shows the active icon.
     */
    private void isDz() {
        if (dz.equals("0")) {
            video_dianzan.setBackgroundResource(R.mipmap.xqdz);
        } else {
            video_dianzan.setBackgroundResource(R.mipmap.xqdzt);
        }
    }

    /**
     * Follows the answer's author by uid rather than the answer id, and flips gz only when slay is
     * "1".
     */
    private void guanZhu() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "members_concerned");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("g_uid", bean.getUid());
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
                        if (gz.equals("0")) {
                            gz = "1";
                        } else {
                            gz = "0";
                        }
                        isGz();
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

    /**
     * Any gz other than "0" is drawn as followed, with the grey "已关注" style.
     */
    private void isGz() {
        if (gz.equals("0")) {
            video_gz.setBackgroundResource(R.drawable.title_kuang5);
            video_gz.setTextColor(Color.parseColor("#ffffff"));
            video_gz.setText("关注");

        } else {
            video_gz.setBackgroundResource(R.drawable.tou_kuang5);
            video_gz.setTextColor(Color.parseColor("#999999"));
            video_gz.setText("已关注");
        }
    }

    /**
     * Any sc other than "0" shows the active favorite icon.
     */
    private void isSc() {
        if (sc.equals("0")) {
            video_shoucang.setBackgroundResource(R.mipmap.xqsc);
        } else {
            video_shoucang.setBackgroundResource(R.mipmap.xqgzt);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so flags changed elsewhere are redrawn when the user returns.
        getGuanZhu();
    }

    /**
     * Reads all three flags in one call, keyed by the author uid as ta_id and the answer id, then
     * redraws each control; on a slay other than "1" or a network error the current flags stay.
     */
    private void getGuanZhu() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "is_guanzhu");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("ta_id", bean.getUid());
            jsonObject.put("p_id", bean.getId());
            jsonObject.put("leixing", "2");
            Log.e("ssssssssssssssss", jsonObject + "--->");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if (json.getString("slay").equals("1")) {
                        JSONObject info = json.getJSONObject("info");
                        gz = info.getString("is_guanzhu");
                        sc = info.getString("is_shoucang");
                        dz = info.getString("is_zan");
                        isGz();
                        isSc();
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

    /**
     * Same flip-on-success pattern as dianZan with the shoucang action; it is reached only through
     * the click handler of the button that initView hides.
     */
    private void shouCang() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "shoucang");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", bean.getId());
            jsonObject.put("leixing", "3");
            Log.e("sssssssssss",""+jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }
}
