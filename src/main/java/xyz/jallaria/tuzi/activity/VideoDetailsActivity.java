/*
 * Shows one video item's detail screen. setView fetches the item using the pId, leixing and fl
 * intent extras, then starts the player and fills in the author, related list, ad banner and
 * badges. It then loads the first page of comments, ten per page, with further pages coming
 * through the load-more footer; posting a comment reloads from page one. Like, favourite and
 * follow each send a request and, when the reply's slay is "1", flip a local "0"/"1" string and
 * redraw their control. A full-screen toggle moves the player between two containers and flips the
 * orientation.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import xyz.jallaria.tuzi.adapter.VideoXiangGuanAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.PingLunBean;
import xyz.jallaria.tuzi.bean.VideoDetailsBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;
import xyz.jallaria.tuzi.view.PlayerView;

/**
 * Registers itself as the click listener for every button wired in setView, and as the comment
 * adapter's reply listener.
 */
public class VideoDetailsActivity extends BaseActivity implements View.OnClickListener,PingLunAdapter.HuiPingLunListener{
    /**
     * video_parent holds the player in normal layout and video_p_screen holds it in full screen;
     * the player sits in exactly one of them at a time.
     */
    private FrameLayout video_parent,video_p_screen;
    private TextView wzdata_name,wzdata_time;
    private EaseImageView wzdeta_head;
    private RecyclerView vxiangguan,sp_pl_list;
    private PlayerView  video_play;
    private LinearLayout sp_gg_btn,video_pinglun_btn;
    private ImageView sp_gg_img,video_shoucang,video_dianzan,wz_rezheng;
    private TextView sp_gg_name,video_pl_shu,video_gz,wz_zhi;
    /**
     * sc and dz hold the favourite and like state as "0" (off) or any other value (on), first
     * taken from the server and then flipped locally after each successful toggle.
     */
    private String leixing="1",sc="0",dz="0";
    /**
     * Related items from the details reply; the related adapter is given this same list object.
     */
    private List<VideoDetailsBean.InfoBean.XiangguanBean> xgList=new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private PopupWindow popupWindow;
    /**
     * Ad name and url are kept so the ad button can pass them to the web view later; gz is the
     * follow state, using the same "0"/other convention as sc and dz.
     */
    private String guangGaoMing="",guangGaoDiZhi="",gz="0";
    private PingLunAdapter pingLunAdapter;
    private RelativeLayout video_pl_btn,video_shoucang_btn,video_dianzan_btn,video_finish;
    private ScrollView video_scroll;
    /**
     * Backing list for the comment adapter; pages are appended to it, and it is cleared only when
     * a reload of type 0 succeeds.
     */
    private List<PingLunBean.InfoBean.PinglistBean> list=new ArrayList<>();
    /**
     * Next comment page to request, starting at 1; it is increased only after a reply shows more
     * comments remain.
     */
    private int page=1;
    private View fgx;
    /**
     * True after the comment button has scrolled down to the fgx divider, so the next press
     * scrolls back to the top.
     */
    private boolean scroll=false;
    /**
     * True while the player sits in the full-screen container.
     */
    private boolean screen=false;
    /**
     * Author id from the details reply, sent as g_uid when following; it stays empty until that
     * reply arrives.
     */
    private String huiId="";
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_videodetails);
    }

    @Override
    public void initView() {
        video_parent=findViewById(R.id.video_parent);
        video_p_screen=findViewById(R.id.video_p_screen);

        wzdata_name=findViewById(R.id.wzdata_name);
        wzdata_time=findViewById(R.id.wzdata_time);
        wzdeta_head=findViewById(R.id.wzdeta_head);
        vxiangguan=findViewById(R.id.vxiangguan);
        // Shape type 1 is set on the author avatar before any image is loaded into it.
        wzdeta_head.setShapeType(1);
        sp_gg_img=findViewById(R.id.sp_gg_img);
        sp_gg_name=findViewById(R.id.sp_gg_name);
        sp_gg_btn=findViewById(R.id.sp_gg_btn);
        sp_pl_list=findViewById(R.id.sp_pl_list);

        refreshLayout=findViewById(R.id.refreshLayout);

        video_pinglun_btn=findViewById(R.id.video_pinglun_btn);
        video_pl_shu=findViewById(R.id.video_pl_shu);

        fgx=findViewById(R.id.fgx);
        video_pl_btn=findViewById(R.id.video_pl_btn);
        video_scroll=findViewById(R.id.video_scroll);
        video_shoucang_btn=findViewById(R.id.video_shoucang_btn);
        video_shoucang=findViewById(R.id.video_shoucang);
        video_gz=findViewById(R.id.video_gz);
        video_dianzan_btn=findViewById(R.id.video_dianzan_btn);
        video_dianzan=findViewById(R.id.video_dianzan);
        video_finish=findViewById(R.id.video_finish);

        wz_rezheng=findViewById(R.id.wz_rezheng);
        wz_zhi=findViewById(R.id.wz_zhi);
    }

    @Override
    public void setView() {
        // Starts the details request; the first comment page is requested only from inside its
        // success callback, so comments never load before the details.
        requestDeta();
        setRefresh();
        video_pinglun_btn.setOnClickListener(this);
        video_pl_btn.setOnClickListener(this);
        video_shoucang_btn.setOnClickListener(this);
        video_dianzan_btn.setOnClickListener(this);
        video_finish.setOnClickListener(this);
        video_gz.setOnClickListener(this);
        sp_gg_btn.setOnClickListener(this);
    }

    /**
     * Pull-to-refresh is switched off and load-more starts off, because request() enables
     * load-more only once a reply shows more comments than are listed. Content stays touchable
     * while loading.
     */
    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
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
                // Load-more fetches with type 1, so the new page is appended and the footer is
                // finished afterwards in request()'s finally block.
                request(1);
            }
        });
    }

    /**
     * The request carries the user id from shared preferences plus the pId, leixing and fl extras
     * from the launching intent. JSON errors are only printed, so a partly filled object would
     * still be sent.
     */
    private void requestDeta() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","details_of_headlines");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("p_id",getIntent().getStringExtra("pId"));
            jsonObject.put("leixing",getIntent().getStringExtra("leixing"));
            jsonObject.put("fenlei",getIntent().getStringExtra("fl"));
            Log.e("sssssssssssss",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                VideoDetailsBean videoDetailsBean =gson.fromJson(success, VideoDetailsBean.class);
                VideoDetailsBean.InfoBean infoBean=videoDetailsBean.getInfo();
                // The neirong field is used as the player's video url.
                getPlayer(infoBean.getNeirong());
                GlideUtil.head(VideoDetailsActivity.this,infoBean.getHui_img(),wzdeta_head);
                wzdata_name.setText(infoBean.getHui_name());
                wzdata_time.setText(infoBean.getTime());

                xgList.addAll(infoBean.getXiangguan());
                // Vertical scrolling is turned off in this manager so the related list lays out in
                // full and the outer ScrollView does all scrolling; the comment list uses the same
                // setup.
                LinearLayoutManager linearLayoutManager3=new LinearLayoutManager(VideoDetailsActivity.this){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
                vxiangguan.setLayoutManager(linearLayoutManager3);

                VideoXiangGuanAdapter videoXiangGuanAdapter=new VideoXiangGuanAdapter();
                videoXiangGuanAdapter.setList(xgList);
                vxiangguan.setAdapter(videoXiangGuanAdapter);
                GlideUtil.setImg(VideoDetailsActivity.this,videoDetailsBean.getGuanggao().getImg(),sp_gg_img);
                sp_gg_name.setText(videoDetailsBean.getGuanggao().getName());
                // A count above 10000 is shown in 万 with one decimal, for example 12345 becomes
                // "1.2万"; exactly 10000 is still shown as "10000". A count of 0 leaves the badge
                // as it was.
                int ps=infoBean.getPingshu();
                if(ps>0){
                    video_pl_shu.setVisibility(View.VISIBLE);
                    if(ps>10000){
                        video_pl_shu.setText(new DecimalFormat("0.0").format(ps/10000.0)+"万");
                    }else{
                        video_pl_shu.setText(String.valueOf(ps));
                    }
                }
                // Only the exact string "1" shows the verification mark.
                if(infoBean.getIs_renzheng().equals("1")){
                    wz_rezheng.setVisibility(View.VISIBLE);
                }
                // An organisation is shown only when non-empty, joined to the position with a
                // middle dot, e.g. organisation A and position B give "A·B".
                if(!infoBean.getZuzhi().equals("")){
                    wz_zhi.setText(infoBean.getZuzhi()+"·"+infoBean.getZhiwei());
                    wz_zhi.setVisibility(View.VISIBLE);
                }
                guangGaoMing=videoDetailsBean.getGuanggao().getName();
                guangGaoDiZhi=videoDetailsBean.getGuanggao().getUrl();
                // The first comment page is loaded with type 1, so the list is appended to rather
                // than cleared, and the footer is finished when the reply arrives.
                request(1);
                dz=infoBean.getIs_zan();
                sc=infoBean.getIs_shoucang();
                isSc();
                isDz();
                // Stored here because guanZhu() needs the author id as g_uid and has no other way
                // to get it.
                huiId=videoDetailsBean.getInfo().getHui_id();
                gz=infoBean.getIs_guanzhu();
                isGz(gz);
            }

            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Type 0 replaces the list (used after posting), while type 1 appends the next page and
     * finishes the load-more footer. Each call requests page number page with size 10.
     */
    private void request(final int type) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","pinglun_list");
            jsonObject.put("p_id",getIntent().getStringExtra("pId"));
            jsonObject.put("leixing",getIntent().getStringExtra("leixing"));
            jsonObject.put("p",String.valueOf(page));
            jsonObject.put("pagesize","10");
            jsonObject.put("uid",share.getToggleString("id"));
            Log.e("ssssssssss",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("ssssssssss",""+success);
                try {
                    PingLunBean bean=gson.fromJson(success, PingLunBean.class);
                    if(type==0){
                        list.clear();
                    }
                    // This runs after the optional clear, so for type 0 the list ends up holding
                    // only this reply's comments.
                    list.addAll(bean.getInfo().getPinglist());
                    // The reply's total count is formatted for the badge by the same 万 rule as in
                    // requestDeta.
                    int ps=bean.getInfo().getPingshu();
                    if(ps>0){
                        video_pl_shu.setVisibility(View.VISIBLE);
                        if(ps>10000){
                            video_pl_shu.setText(new DecimalFormat("0.0").format(ps/10000.0)+"万");
                        }else{
                            video_pl_shu.setText(String.valueOf(ps));
                        }
                    }

                    // More pages are possible only when the total is above one page and more than
                    // the list holds. With a total of 25, the first load lists 10 and page becomes
                    // 2, the second lists 20 and page becomes 3, and the third lists 25, which
                    // turns load-more off.
                    if(ps>10&&ps>list.size()){
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    }else{
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The manager and adapter are created on the first successful reply only;
                    // later replies just notify, since the adapter was given this same list
                    // object.
                    if(pingLunAdapter==null){
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(VideoDetailsActivity.this){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        sp_pl_list.setLayoutManager(linearLayoutManager);

                        pingLunAdapter=new PingLunAdapter();
                        pingLunAdapter.setList(list);
                        pingLunAdapter.setPingLunListener(VideoDetailsActivity.this);
                        sp_pl_list.setAdapter(pingLunAdapter);
                    }else{
                        pingLunAdapter.notifyDataSetChanged();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // In finally, so a load-more footer is finished even if parsing throws; the
                    // error callback closes it for every type.
                    if(type==1)close();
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
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.video_finish:
                finish();
                break;
            // The name and url extras go on the inherited intent field for the web view and are
            // removed right after, so they do not stay on that shared object.
            case R.id.sp_gg_btn:
                intent.putExtra("name",guangGaoMing);
                intent.putExtra("url",guangGaoDiZhi);
                startActivity(VideoDetailsActivity.this, WebViewActivity.class);
                intent.removeExtra("name");
                intent.removeExtra("url");
                break;
            case R.id.video_pinglun_btn:
                // Each action that changes state runs only when panLog() returns true.
                if(panLog()){
                    window();
                    // Toggling the soft keyboard right after showing the popup brings up input for
                    // its focused text field.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0,0);
                    }
                }
                break;
            case R.id.video_pl_btn:
                // Alternates between the top of the page and the divider above the comments; the
                // divider's current Y is read on each press.
                if(scroll){
                    scroll=false;
                    video_scroll.setScrollY(0);
                }else{
                    scroll=true;
                    video_scroll.setScrollY((int) fgx.getY());
                }
                break;
            case R.id.video_shoucang_btn:
                if(panLog()){
                    shoucang();
                }
                break;
            case R.id.video_dianzan_btn:
                if(panLog()){
                    dianZan();
                }
                break;
            case R.id.video_gz:
                if(panLog()){
                    guanZhu();
                }
                break;
        }
    }

    /**
     * Reply callback from the comment adapter; it does nothing here.
     */
    @Override
    public void huipinglun() {

    }

    /**
     * A new popup is built on every press, and the field keeps it referenced. Being focusable lets
     * its EditText take input; it is shown at the bottom centre of the window holding the comment
     * button.
     */
    private void window() {
        View v= LayoutInflater.from(this).inflate(R.layout.pinglun_pop,null);
        TextView textView=v.findViewById(R.id.fabu_btn);
        final EditText fabu_edit=v.findViewById(R.id.fabu_edit);
        popupWindow=new PopupWindow();
        popupWindow.setContentView(v);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(video_pinglun_btn,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edit=obatinText(fabu_edit);
                // Empty input is rejected with a toast (the comment content cannot be empty) and
                // the popup stays open.
                if(!judeText(edit)){
                    TOASTS("评论内容不能为空");
                    return;
                }
                pingLun(edit,popupWindow);
            }
        });
    }

    /**
     * Posts content as a comment on the current item; n_id and type take the pId and leixing
     * extras.
     */
    private void pingLun(String content,final PopupWindow popupWindow) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","comment");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("n_id",getIntent().getStringExtra("pId"));
            jsonObject.put("type",getIntent().getStringExtra("leixing"));
            jsonObject.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json=new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    // Only slay "1" closes the popup, broadcasts the new count and reloads
                    // comments; any other reply just shows its msg.
                    if(json.getString("slay").equals("1")){
                        popupWindow.dismiss();
                        // The new count is read back from the badge text plus one. A badge in 万
                        // units, e.g. "1.2万", is read as the nearest whole count, 12000.
                        String n=obatinText(video_pl_shu);
                        int num=(n.endsWith("万")?(int)Math.round(Double.parseDouble(n.replace("万",""))*10000):Integer.parseInt(n))+1;
                        // The count goes out under type "pl" with the launching screen's position
                        // extra and an empty dz value.
                        sendRefresh(getIntent().getStringExtra("pId"),"pl",String.valueOf(num),getIntent().getStringExtra("position"),"");
                        // The reload starts from page 1 with type 0, so the list is replaced once
                        // the reply arrives.
                        page=1;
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
     * The first call builds the player and adds it to video_parent; any later call only swaps the
     * url on the existing player and calls fPlay.
     */
    private void getPlayer(String url){
        if(video_play==null){

            Log.e("wwwwwwwwwwwwwww",url+"===>>>");

            video_play=new PlayerView(this);
            video_play.isListPlay(true);
            video_play.setLodu(this);
            video_play.setUrl(url);
            video_play.setPlay();
            video_parent.addView(video_play);
            video_play.setPlayerStateListener(new PlayerView.PlayerStateListener() {
                @Override
                public void onPlay() {

                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError() {

                }

                // Moving the player needs removing it from one container before adding it to the
                // other, because Android throws if a view that already has a parent is added
                // again. The orientation is flipped after the move in both directions.
                @Override
                public void onZuiDa() {
                    if(!screen){
                        Log.e("pppppppppppppppppppp","------------------->");
                        screen=true;
                        video_parent.removeAllViews();
                        video_p_screen.addView(video_play);
                    }else{
                        Log.e("pppppppppppppppppppp","===================>");
                        screen=false;
                        video_p_screen.removeAllViews();
                        video_parent.addView(video_play);
                    }
                    fullScreen();
                }
            });
        }else{
            video_play.setUrl(url);
            video_play.fPlay();
        }
    }

    /**
     * The request always sends leixing "2", unlike the details request, which passes the intent's
     * value.
     */
    private void shoucang() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","shoucang");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("p_id",getIntent().getStringExtra("pId"));
            jsonObject.put("leixing","2");
            Log.e("sssssssssss",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json=new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if(json.getString("slay").equals("1")){
                        // State is flipped locally, not read from the reply, so it depends on sc
                        // matching the server before the call.
                        if(sc.equals("0")){
                            sc="1";
                        }else{
                            sc="0";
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

    /**
     * Picks the favourite icon from sc: "0" shows the off image and any other value the on image.
     */
    private void isSc(){
        if(sc.equals("0")){
            video_shoucang.setBackgroundResource(R.mipmap.xqsc);
        }else{
            video_shoucang.setBackgroundResource(R.mipmap.xqgzt);
        }
    }
    /**
     * "0" draws the follow button (关注, follow) in white; any other value draws the followed state
     * (已关注) in grey.
     */
    private void isGz(String state){
        if(state.equals("0")){
            video_gz.setBackgroundResource(R.drawable.title_kuang5);
            video_gz.setTextColor(Color.parseColor("#ffffff"));
            video_gz.setText("关注");
        }else{
            video_gz.setBackgroundResource(R.drawable.tou_kuang5);
            video_gz.setTextColor(Color.parseColor("#999999"));
            video_gz.setText("已关注");

        }
    }

    private void dianZan() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","article_point_praise");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("p_id",getIntent().getStringExtra("pId"));
            jsonObject.put("leixing","2");
            Log.e("sssssssssss",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json=new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if(json.getString("slay").equals("1")){
                        if(dz.equals("0")){
                            dz="1";
                        }else {
                            dz="0";
                        }
                        // The like broadcast carries the new flag as number and the server's
                        // zanshu as its dz value, so a listener can update both.
                        sendRefresh(getIntent().getStringExtra("pId"),"dz",dz,getIntent().getStringExtra("position"),json.getString("zanshu"));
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
     * Picks the like icon from dz in the same way isSc() does for sc.
     */
    private void isDz(){
        if(dz.equals("0")){
            video_dianzan.setBackgroundResource(R.mipmap.xqdz);
        }else{
            video_dianzan.setBackgroundResource(R.mipmap.xqdzt);
        }
    }

    /**
     * Follows or unfollows the author in huiId; before the details reply it sends an empty g_uid.
     */
    private void guanZhu() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","members_concerned");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("g_uid",huiId);
            Log.e("members_concerned",jsonObject+"=========");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                Log.e("members_concerned",success);
                try {
                    JSONObject json=new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if(json.getString("slay").equals("1")){
                        if(gz.equals("0")){
                            gz="1";
                        }else{
                            gz="0";
                        }
                        isGz(gz);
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
     * False after fullScreen() has requested landscape, true after it requests portrait; onKeyDown
     * reads it to decide what back does.
     */
    private boolean scc=true;
    //全屏操作
    private void fullScreen() {
        // Which way to turn depends on the current configuration, not on screen, so the two flags
        // can drift apart if the device rotates by itself.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.e("wwwwwwwwwwwwww",scc+"-----");
            scc=false;
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.e("vvvvvvvvvvvvv",scc+"-----");
            scc=true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("sssssssssssss",scc+"===");
        // While scc is false, back sets it true and calls the player's zxh() without passing to
        // super.onKeyDown. Otherwise back goes to super; every other key returns false without
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //结束全屏
            if(!scc){
                scc=true;
                video_play.zxh();
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only after the details reply has arrived, so it is paused and
        // destroyed only if it was created.
        if(video_play!=null){
            video_play.onPuse();
            video_play.onDestroy();
        }
    }

    /**
     * Packs id, type, number, position and zs into a JSON string and sends it as a broadcast with
     * type "2". Both the like and comment paths use it; any receiver of this action gets the whole
     * payload.
     */
    private void sendRefresh(String id,String type,String number,String position,String zs) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("type",type);
            jsonObject.put("number",number);
            jsonObject.put("position",position);
            jsonObject.put("dz",zs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent i=new Intent();
        i.setAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        i.putExtra("type","2");
        i.putExtra("json",jsonObject.toString());
        sendBroadcast(i);
    }
}
