/*
 * Shows one item whose details are fetched with the "pId" intent extra: request() loads the
 * author, counts, follow and like state and the video address, fills the views, starts playback,
 * and then starts a 500 ms handler loop that shows or hides the loading animation depending on
 * whether the playback position moves. The fields dz, dians, pings and huiId hold server state
 * that the like and follow requests later read and update. The like, share, follow and comment
 * controls each post their own JSON request through NetworkRequest. Like changes and the comment
 * count are also sent out by sendRefresh broadcasts that carry the "position" extra.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.ZhuanFaBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.utils.PingLunToUtils;
import xyz.jallaria.tuzi.utils.WxUtils;
import xyz.jallaria.tuzi.view.CustomVideoView;
import xyz.jallaria.tuzi.view.EaseImageView;

/**
 * 用于视屏播放的界面
 */

public class VideoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout video_pl;//评论按钮
    private TextView video_xinqing;//心情
    private TextView video_name;//姓名
    private EaseImageView video_head;//头像
    private RelativeLayout video_exit;//退出按钮
    private LinearLayout video_dz_btn;
    private ImageView video_dz_img;
    private TextView video_dz_shu;
    private LinearLayout video_ping_btn;
    private TextView video_ping_shu;
    private LinearLayout video_fx_btn;
    private TextView video_guanzhu_btn;//关注
    private ImageView video_rezheng;//认证图标
    private TextView wz_zhi;//文章职业
    /**
     * Like count as text, seeded from "zan_shu" and moved by one on each successful like request;
     * it is read back with Integer.parseInt, so it has to stay numeric.
     */
    private String dians="0";
    private String pings="0";
    /**
     * Holds the server's "is_zan" value; it is empty until the details load, and dianZan then
     * flips it between "0" and "1".
     */
    private String dz="";
    /**
     * Author id from "hui_id", sent as g_uid by guanZhu; it is still empty if follow is tapped
     * before the details arrive.
     */
    private String huiId="";
    private CustomVideoView video_sp;
    private ImageView first_img;
    /**
     * Frame animation on img_view that serves as the loading indicator; whether it is seen depends
     * only on img_view's visibility.
     */
    private AnimationDrawable animationDrawable;
    private ImageView img_view;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_video);
    }

    @Override
    public void initView() {
        video_sp = (CustomVideoView) findViewById(R.id.video_sp);
        video_pl = (LinearLayout) findViewById(R.id.video_pl);
        video_xinqing = (TextView) findViewById(R.id.video_xinqing);
        video_name = (TextView) findViewById(R.id.video_name);
        video_head = (EaseImageView) findViewById(R.id.video_head);
        video_head.setShapeType(1);
        video_exit = (RelativeLayout) findViewById(R.id.video_exit);
        video_dz_btn = (LinearLayout) findViewById(R.id.video_dz_btn);
        video_dz_img = (ImageView) findViewById(R.id.video_dz_img);
        video_dz_shu = (TextView) findViewById(R.id.video_dz_shu);
        video_ping_btn = (LinearLayout) findViewById(R.id.video_ping_btn);
        video_ping_shu = (TextView) findViewById(R.id.video_ping_shu);
        video_fx_btn = (LinearLayout) findViewById(R.id.video_fx_btn);
        video_guanzhu_btn = (TextView) findViewById(R.id.video_guanzhu_btn);
        video_rezheng = (ImageView) findViewById(R.id.video_rezheng);
        first_img = (ImageView) findViewById(R.id.first_img);
        wz_zhi = (TextView) findViewById(R.id.wz_zhi);
        img_view = (ImageView) findViewById(R.id.img_view);
    }

    @Override
    public void setView() {
        // The frame_anim background has to be set before getBackground() is cast to
        // AnimationDrawable; it runs until the request fails or the handler sees playback
        // advancing.
        img_view.setBackgroundResource(R.drawable.frame_anim);
        animationDrawable = (AnimationDrawable) img_view.getBackground();
        animationDrawable.start();
        video_pl.setOnClickListener(this);//评论按钮
        video_exit.setOnClickListener(this);
        video_dz_btn.setOnClickListener(this);
        video_ping_btn.setOnClickListener(this);
        video_fx_btn.setOnClickListener(this);
        video_guanzhu_btn.setOnClickListener(this);
        // Listeners are attached before the request is sent, so taps can arrive while dz and huiId
        // are still empty.
        request();

    }

    /**
     * Fetches the item details (action details_of_headlines, leixing "1") for the current user and
     * the "pId" extra. On slay "1" it copies the state fields, renders the counts and follow
     * state, loads the images, starts the video and starts the progress handler. Any other slay
     * leaves the screen unchanged, and a JSONException, such as one from a missing key, hides the
     * loading animation.
     */
    private void request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "details_of_headlines");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", getIntent().getStringExtra("pId"));
            jsonObject.put("leixing","1");
            Log.e("wwwwwwwwwwwwww",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json=new JSONObject(success);
                    if(json.getString("slay").equals("1")){
                        JSONObject info=json.getJSONObject("info");
                        String video=info.getString("neirong");
                        String title=info.getString("hui_xingqu");
                        String head=info.getString("hui_img");
                        String name=info.getString("hui_name");
                        String dzss=info.getString("zan_shu");
                        String ping=info.getString("pingshu");
                        String hId=info.getString("hui_id");
                        String zan=info.getString("is_zan");
                        String renZheng=info.getString("is_renzheng");
                        String zuzhi=info.getString("zuzhi");
                        String zhiwei=info.getString("zhiwei");
                        String img=info.getString("img");
                        // first_img shows the cover image until the handler sees the playback
                        // position change.
                        GlideUtil.setImg2(VideoActivity.this,img,first_img);

                        if(renZheng.equals("1")){
                            video_rezheng.setVisibility(View.VISIBLE);
                        }
                        // Organization and position are joined with a middle dot, so zuzhi "A" and
                        // zhiwei "B" show "A·B"; an empty zuzhi leaves wz_zhi at its layout
                        // visibility.
                        if(!zuzhi.equals("")){
                            wz_zhi.setVisibility(View.VISIBLE);
                            wz_zhi.setText(zuzhi+"·"+zhiwei);
                        }
                        // These assignments must come before the buttons are used, because dianZan
                        // and guanZhu read these fields rather than the JSON.
                        huiId=hId;
                        dians=dzss;
                        pings=ping;
                        dz=zan;
                        isDz(zan,Integer.parseInt(dians));
                        isGz(info.getString("is_guanzhu"));
                        // huiFu also broadcasts the comment count to other screens.
                        huiFu(Integer.parseInt(ping));
                        video_xinqing.setText(title);
                        GlideUtil.head(VideoActivity.this,head,video_head);
                        video_name.setText(name);
                        video_sp.setVideoURI(Uri.parse(video));
                        video_sp.start();//开始播放视频
                        // The 500 ms polling loop starts only after playback has been requested;
                        // onDestroy removes it.
                        handler.sendEmptyMessage(HANDLERCODE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    img_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(String error) {
                img_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.video_exit://退出按钮
                finish();
                break;
            case R.id.video_dz_btn://点赞按钮
                // The like state is known only once the details have arrived.
                if(!dz.equals("")){
                    dianZan();
                }
                break;
            case R.id.video_ping_btn://评论按钮
                // The inherited intent field carries the extras; the comment screen is launched
                // with request code 293.
                intent.putExtra("pId",getIntent().getStringExtra("pId"));
                intent.putExtra("leixing","1");
                startActivityForResult(this,PingLunActivity.class,293);
                break;
            case R.id.video_fx_btn://分享按钮
                getFenXiang();
                break;
            case R.id.video_guanzhu_btn://关注按钮
                guanZhu();
                break;
            case R.id.video_pl://评论按钮
                // pingSuccess is empty, so a comment posted from this popup does not change
                // video_ping_shu here.
                PingLunToUtils pingLunToUtils=new PingLunToUtils() {
                    @Override
                    public void pingSuccess() {

                    }
                };
                pingLunToUtils.window(this,video_pl,getIntent().getStringExtra("pId"),"1");
                // Toggles the soft keyboard after the comment window opens; the null check covers
                // a missing input service.
                InputMethodManager imm = (InputMethodManager) view
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, 0);
                }
                break;
        }
    }

    /**
     * Shows the like icon and count. A dz of "0" picks bdz and any other value picks xqdzt. Counts
     * of 10000 and above are divided by 10000.0, passed to formatDouble1 and given a "w" suffix,
     * so 12345 becomes 1.2345 before formatting, while 9999 is shown as "9999".
     */
    private void isDz(String dz,int z){
        if(dz.equals("0")){
            video_dz_img.setBackgroundResource(R.mipmap.bdz);
        }else{
            video_dz_img.setBackgroundResource(R.mipmap.xqdzt);
        }
        if (z >=10000){
            double dzs=z/10000.0;
            video_dz_shu.setText(formatDouble1(dzs)+"w");
        }else{
            video_dz_shu.setText(String.valueOf(z));
        }

    }

    /**
     * Uses the same 10000 threshold and "w" suffix as isDz for the comment count, then broadcasts
     * the raw count with type "pl" and an empty dz field.
     */
    private void huiFu(int number){
        if (number >=10000){
            double dzs=number/10000.0;
            video_ping_shu.setText(formatDouble1(dzs)+"w");
        }else{
            video_ping_shu.setText(String.valueOf(number));
        }
        sendRefresh(getIntent().getStringExtra("pId"),"pl",String.valueOf(number),getIntent().getStringExtra("position"),"");
    }
    //点赞
    private void dianZan() {
        // Posts the like toggle (leixing "2") and shows the server msg. On slay "1" the local
        // state flips and the count moves by one: dz "0" with dians "41" becomes dz "1" and "42",
        // and any other dz becomes "0" with one less. The broadcast carries the new dz and the
        // server's zanshu, while isDz shows the locally computed count.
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
                Log.e("qqqqqqqqqqqq",success);
                try {
                    JSONObject json=new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    if(json.getString("slay").equals("1")){
                        int z=Integer.parseInt(dians);
                        if(dz.equals("0")){
                            dz="1";
                            z++;
                        }else{
                            dz="0";
                            z--;
                        }
                        dians=String.valueOf(z);
                        sendRefresh(getIntent().getStringExtra("pId"),"dz",dz,getIntent().getStringExtra("position"),json.getString("zanshu"));
                        isDz(dz,z);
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
     * Requests share data (action share, type "2") for the item. When info is not an empty string
     * it is read as an object. Its title and image fill a ZhuanFaBean, and WxUtils.popFenXiang
     * opens the share popup anchored on video_ping_btn with the returned url.
     */
    private void getFenXiang() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","share");
            jsonObject.put("did",getIntent().getStringExtra("pId"));
            jsonObject.put("type","2");
            Log.e("sssssssssssss",""+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json=new JSONObject(success);
                    BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    if(!json.getString("info").equals("")){
                        JSONObject info=json.getJSONObject("info");
                        ZhuanFaBean zhuanFaBean = new ZhuanFaBean();
                        zhuanFaBean.setId(getIntent().getStringExtra("pId"));
                        zhuanFaBean.setTitle(info.getString("biaoti"));
                        zhuanFaBean.setType("2");
                        zhuanFaBean.setImg(info.getString("img"));
                        WxUtils.popFenXiang(VideoActivity.this,video_ping_btn,json.getString("url"),info.getString("img"),info.getString("biaoti"),info.getString("neirong"),zhuanFaBean);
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
     * Posts a follow request for the author stored in huiId. On slay "1" it redraws the button
     * from the returned guanshu value through isGz.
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
                        isGz(json.getString("guanshu"));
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
     * A state of "0" draws the red 关注 button; any other value draws the grey 已关注 one.
     */
    private void isGz(String state){
        if(state.equals("0")){
            video_guanzhu_btn.setBackgroundResource(R.drawable.red_kuang30);
            video_guanzhu_btn.setTextColor(Color.parseColor("#ffffff"));
            video_guanzhu_btn.setText("关注");
        }else{
            video_guanzhu_btn.setBackgroundResource(R.drawable.tou_kuang5);
            video_guanzhu_btn.setTextColor(Color.parseColor("#999999"));
            video_guanzhu_btn.setText("已关注");
        }

    }
    /**
     * Message code for the progress polling; the send, the what check and the removal in onDestroy
     * all use this same value.
     */
    private int HANDLERCODE = 0x1233;

    /**
     * Packs id, change type, value, the position extra and zs (stored under the key "dz") into a
     * JSON string. It then broadcasts that string under a fixed action with type "3".
     */
    private void sendRefresh(String id,String type,String number,String position,String zs){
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
        i.putExtra("type","3");
        i.putExtra("json",jsonObject.toString());
        sendBroadcast(i);
    }

    /**
     * Playback position seen at the previous tick. It starts at 0, so a video still at position 0
     * on the first tick counts as stalled.
     */
    private int oldProgress = 0;
    /**
     * Polls playback every 500 ms. While the video plays, an unchanged position (for example 3000
     * then 3000) shows the loading animation, and a changed one hides both the animation and the
     * cover image. When the video is not playing nothing is toggled, but the loop still
     * reschedules itself.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLERCODE) {
                int currentProgress;
                if (video_sp != null && video_sp.isPlaying()) {
                    currentProgress = video_sp.getCurrentPosition();

                    if (oldProgress == currentProgress) {
                        img_view.setVisibility(View.VISIBLE);
                    } else {
                        img_view.setVisibility(View.GONE);
                        first_img.setVisibility(View.GONE);
                    }
                    oldProgress = currentProgress;
                }
                // 每500毫秒，执行一次handleMessage
                handler.sendEmptyMessageDelayed(HANDLERCODE,500);
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll. Since only handleMessage reschedules it, this ends the loop,
        // and it no longer touches the views after destruction.
        handler.removeMessages(HANDLERCODE);
    }

}
