/*
 * Shows one comment with its replies, and lets the user reply to it and toggle a like on it. The
 * comment id ("pId") and the "leixing" value come from the launching intent. huiFu posts a
 * query_comments request, and its success callback fills the header views, the like state and the
 * shared reply list behind the RecyclerView. A reply or like that the server answers with "slay"
 * equal to "1" calls huiFu again, so after each confirmed change the screen is rebuilt from a
 * fresh query. The dz field carries the like state between these calls.
 */
package xyz.jallaria.tuzi.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.HuiPingLunAdapter;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.HuiFuBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

//回复
public class HuiFuActivity extends BaseActivity implements View.OnClickListener,HuiPingLunAdapter.HuiPingLunListener {
    private LinearLayout pinglun_btn;//评论按钮

    private ImageView wz_dianzan;//点赞图片
    private RelativeLayout wz_dianzan_btn;//点赞按钮
    private LinearLayout pl_dz_btn;
    private ImageView pl_dz_img;
    private EaseImageView hf_img;//图片
    private TextView hf_name;//名称
    private TextView hf_content;//内容
    private TextView hf_time;//时间
    private TextView hf_zan;//赞
    private RecyclerView huifu_list;//列表
    private RelativeLayout hf_relat;
    /**
     * The one list instance handed to the adapter; huiFu clears and refills it in place, so
     * notifyDataSetChanged shows new data without building a new adapter.
     */
    private List<HuiFuBean.InfoBean.HuilistBean> list = new ArrayList<>();
    private HuiPingLunAdapter adapter;
    /**
     * Like state, "0" for not liked and any other value for liked; set from the server's is_zan on
     * each load and flipped locally by dianZan.
     */
    private String dz = "0";
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_huifu);
    }

    @Override
    public void initView() {
        hf_img = findViewById(R.id.hf_img);
        hf_name = findViewById(R.id.hf_name);
        hf_content = findViewById(R.id.hf_content);
        hf_time = findViewById(R.id.hf_time);
        hf_zan = findViewById(R.id.hf_zan);
        pl_dz_img = findViewById(R.id.pl_dz_img);
        huifu_list = findViewById(R.id.huifu_list);
        pinglun_btn = findViewById(R.id.pinglun_btn);
        wz_dianzan = findViewById(R.id.wz_dianzan);
        wz_dianzan_btn = findViewById(R.id.wz_dianzan_btn);
        pl_dz_btn = findViewById(R.id.pl_dz_btn);
        hf_relat = findViewById(R.id.hf_relat);
        wz_rezheng = findViewById(R.id.wz_rezheng);
        wz_zhi = findViewById(R.id.wz_zhi);
        hf_img.setShapeType(1);
    }

    @Override
    public void setView() {
        // The first load starts here; its callback writes into the views bound in initView, so
        // those fields must already be set when the response arrives.
        huiFu();
        pinglun_btn.setOnClickListener(this);
        wz_dianzan_btn.setOnClickListener(this);
        pl_dz_btn.setOnClickListener(this);
        hf_relat.setOnClickListener(this);
    }

    //评论回复请求
    private void huiFu(){
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","query_comments");
            // The same pId extra identifies the comment in every request this screen sends (query,
            // reply and like).
            jsonObject.put("p_id",getIntent().getStringExtra("pId"));
            jsonObject.put("uid",share.getToggleString("id"));
            Log.e("aaaaaaa",""+jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.requestPost(this,jsonObject,new Request() {
            @Override
            public void success(String success) {
                HuiFuBean huiFuBean = gson.fromJson(success,HuiFuBean.class);
                final HuiFuBean.InfoBean bean = huiFuBean.getInfo();
                GlideUtil.setImg(HuiFuActivity.this,bean.getImg(),hf_img);
                // Cleared before refilling so repeated loads (after a reply, a like or an adapter
                // callback) do not duplicate replies.
                list.clear();
                hf_name.setText(bean.getName());
                hf_content.setText(bean.getContent());
                hf_time.setText(bean.getTime());
                // Resynchronises the local like state with the server, overriding any value
                // dianZan toggled before this reload.
                dz = bean.getIs_zan();
                // "0" paints both like icons with dzpf and grey count text; any other value uses
                // dzpt and orange text.
                if(bean.getIs_zan().equals("0")){
                    pl_dz_img.setBackgroundResource(R.mipmap.dzpf);
                    wz_dianzan.setBackgroundResource(R.mipmap.dzpf);
                    hf_zan.setTextColor(Color.parseColor("#333333"));
                }else{
                    pl_dz_img.setBackgroundResource(R.mipmap.dzpt);
                    wz_dianzan.setBackgroundResource(R.mipmap.dzpt);
                    hf_zan.setTextColor(Color.parseColor("#E47602"));
                }
                // Only a value of "1" shows the badge and the "organisation·position" line;
                // otherwise this code leaves their visibility as it is.
                if(bean.getIs_renzheng().equals("1")){
                    wz_rezheng.setVisibility(View.VISIBLE);
                    wz_zhi.setVisibility(View.VISIBLE);
                    wz_zhi.setText(bean.getZuzhi() + "·" + bean.getZhiwei());
                }
                // A positive count is shown as a number, e.g. 3 becomes "3"; zero or a negative
                // count shows the word 赞 instead.
                if(bean.getZanshu() > 0){
                    hf_zan.setText(String.valueOf(bean.getZanshu()));
                }else{
                    hf_zan.setText("赞");
                }
                list.addAll(bean.getHuilist());
                // The layout manager and adapter are set up only on the first successful load;
                // later loads reuse them and just notify.
                if (adapter == null){
                    LinearLayoutManager manager = new LinearLayoutManager(HuiFuActivity.this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    huifu_list.setLayoutManager(manager);
                    adapter = new HuiPingLunAdapter();
                    adapter.setLeiXing(getIntent().getStringExtra("leixing"));
                    adapter.setList(list);
                    // Any callback from the adapter reloads the whole screen, header included,
                    // through huiFu.
                    adapter.setHuiPingLunListener(new HuiPingLunAdapter.HuiPingLunListener() {
                        @Override
                        public void huipinglun() {
                            Log.e("yyyyyyyyyyyyyyyyyyyyy","0000000000000000000000");
                            huiFu();
                        }
                    });
                    huifu_list.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }
      private ImageView wz_rezheng;//认证
      private TextView wz_zhi;//职位

    private PopupWindow popupWindow;//评论的popupwindow
    //评论窗口
    private void window(){
        // A new popup is inflated each time the comment button is tapped, so the input box always
        // starts empty.
        View view = LayoutInflater.from(this).inflate(R.layout.pinglun_pop,null);
        TextView textView = view.findViewById(R.id.fabu_btn);
        final EditText fabu_edit = view.findViewById(R.id.fabu_edit);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        // Focusable so the EditText inside the popup can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // pinglun_btn only supplies the window to attach to; the popup sits full width at the
        // bottom centre of the screen.
        popupWindow.showAtLocation(pinglun_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edit = obatinText(fabu_edit);
                // Empty input only shows a toast; non-empty input is sent only when panLog()
                // returns true.
                if(!judeText(edit)){
                    TOASTS("评论内容不能为空");
                }else{
                    if(panLog()){
                        // The popup is passed along so it is dismissed only once the server
                        // confirms the reply.
                        huifu(edit,popupWindow);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both like buttons run the same dianZan request; tapping hf_relat closes the screen.
        switch (view.getId()){
            case R.id.pinglun_btn: //评论按钮
                window();
                break;
            case R.id.wz_dianzan_btn://点赞
                dianZan();
                break;
            case R.id.pl_dz_btn:
                dianZan();
                break;
            case R.id.hf_relat:
                finish();
                break;
        }
    }

    //回复
    private void huifu(String content,final PopupWindow popupWindow){
        final JSONObject jsonObject = new JSONObject();
        try {
            // Sends the reply text for the comment identified by pId, on behalf of the stored user
            // id.
            jsonObject.put("action","reply_to_comments");
            jsonObject.put("uid",App.share.getToggleString("id"));
            jsonObject.put("p_id",getIntent().getStringExtra("pId"));
            jsonObject.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(this,jsonObject,new Request() {
            @Override
            public void success(String success) {
                JSONObject json;
                try {
                    json = new JSONObject(success);
                    // The server's msg is shown whatever the outcome.
                    App.toast.ToastMessageshort(json.getString("msg"));
                    // On "slay" equal to "1" the popup closes and the list reloads; on any other
                    // value the popup stays open with the typed text.
                    if(json.getString("slay").equals("1")){
                        popupWindow.dismiss();
                        huiFu();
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

    //点赞
    private void dianZan(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Besides uid and p_id, the like request also sends the leixing extra, and it goes
            // through animPost rather than requestPost.
            jsonObject.put("action","commentary_commentary");
            jsonObject.put("uid",share.getToggleString("id"));
            jsonObject.put("p_id",getIntent().getStringExtra("pId"));
            jsonObject.put("leixing",getIntent().getStringExtra("leixing"));
            Log.e("sssssssssss",""+jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.animPost(this,jsonObject,new Request() {
            @Override
            public void success(String success) {
                JSONObject json;
                try {
                    json = new JSONObject(success);
                    TOASTS(json.getString("msg"));
                    // Only a confirmed like flips dz, e.g. "0" becomes "1"; a failed request
                    // leaves the icons unchanged.
                    if(json.getString("slay").equals("1")){
                        if(dz.equals("0")){
                            dz = "1";
                        }else{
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
     * Repaints both like icons from dz right away, then reloads; the reload repaints them again
     * from the server's is_zan, so the final state matches the server.
     */
    private void isDz(){
        if(dz.equals("0")){
            wz_dianzan.setBackgroundResource(R.mipmap.dzpf);
            pl_dz_img.setBackgroundResource(R.mipmap.dzpf);
        }else{
            wz_dianzan.setBackgroundResource(R.mipmap.xqdzt);
            pl_dz_img.setBackgroundResource(R.mipmap.dzpt);
        }
        huiFu();
    }

    @Override
    public void huipinglun() {
        Log.e("wwwwwwwwwwwwwww","3333333333333333");
        huiFu();
    }
}
