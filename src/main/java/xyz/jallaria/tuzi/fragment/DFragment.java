/*
 * Drives a profile screen that shows either a login button or the signed-in user's avatar, name,
 * counters and certification state, all read from the `share` store and from two server requests.
 * onCreateView, onInitView and onSetView run in that order to set the layout, bind every view and
 * attach this fragment as the click listener. onClick sends each tapped entry to its activity,
 * most of them only when panLog() returns true. Whenever the fragment resumes or is shown again
 * while the stored login flag is "1", getXinXi fetches the counters, setValue fills the header and
 * sends a login broadcast, and shenhe checks certification for users not yet marked certified.
 */
package xyz.jallaria.tuzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.EditActivity;
import xyz.jallaria.tuzi.activity.FanKuiActivity;
import xyz.jallaria.tuzi.activity.FenSiActivity;
import xyz.jallaria.tuzi.activity.GuanZhuActivity;
import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.activity.MessageActivity;
import xyz.jallaria.tuzi.activity.SetActivity;
import xyz.jallaria.tuzi.activity.ShouCangActivity;
import xyz.jallaria.tuzi.activity.TiXianActivity;
import xyz.jallaria.tuzi.activity.TouTiaoActivity;
import xyz.jallaria.tuzi.activity.WoDeDianZanActivity;
import xyz.jallaria.tuzi.activity.WoDePingLunActivity;
import xyz.jallaria.tuzi.activity.WoLiuLanZanActivity;
import xyz.jallaria.tuzi.base.BaseFragment;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

public class DFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Visible while logged out; setValue hides it and shows login_succ instead, and nothing in
     * this class shows it again.
     */
    private RelativeLayout login_btn;
    private EaseImageView d_img;
    private TextView d_name;
    private LinearLayout login_succ;
    private LinearLayout d_geren;
    private RelativeLayout d_set;
    private LinearLayout pinglun_btn,dianzan_btn,liulan_btn,shoucang_btn,d_gz_btn,d_fs_btn,d_gz;
    private RelativeLayout xiaoxi_btn,fankui_btn,d_guanzhu,d_qianbao;
    /**
     * The certification label text and the badge image next to it are set both by setValue from
     * stored values and by the shenhe callback from the server reply.
     */
    private TextView d_renzheng;
    private RelativeLayout d_wenzhang;
    private View d_wz_line;
    private ImageView d_rezheng;
    private TextView d_zhiwei;
    /**
     * Headline, following, follower and like counters, written only by the getXinXi callback
     * through formatCount.
     */
    private TextView t_number,g_number,f_number,z_number;


    /**
     * Attaches an empty argument Bundle; the fragment reads everything it needs from the `share`
     * store instead.
     */
    public static DFragment newInstance() {
        Bundle args = new Bundle();
        DFragment fragment = new DFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void onCreateView() {
        setContentView(R.layout.fragment_d);
    }

    @Override
    public void onInitView() {
     login_btn = (RelativeLayout) findViewById(R.id.login_btn);
     d_img= (EaseImageView) findViewById(R.id.d_img);
     d_name = (TextView) findViewById(R.id.d_name);
     login_succ = (LinearLayout) findViewById(R.id.login_succ);
     d_geren = (LinearLayout) findViewById(R.id.d_geren);
     d_set = (RelativeLayout) findViewById(R.id.d_set);
     pinglun_btn = (LinearLayout) findViewById(R.id.pinglun_btn);
     dianzan_btn = (LinearLayout) findViewById(R.id.dianzan_btn);
     liulan_btn = (LinearLayout) findViewById(R.id.liulan_btn);
     shoucang_btn = (LinearLayout) findViewById(R.id.shoucang_btn);
     d_gz_btn = (LinearLayout) findViewById(R.id.d_gz_btn);
     d_fs_btn = (LinearLayout) findViewById(R.id.d_fs_btn);
     d_gz = (LinearLayout) findViewById(R.id.d_gz);
     xiaoxi_btn = (RelativeLayout) findViewById(R.id.xiaoxi_btn);
     fankui_btn = (RelativeLayout) findViewById(R.id.fankui_btn);
     d_guanzhu = (RelativeLayout) findViewById(R.id.d_guanzhu);
     d_qianbao = (RelativeLayout) findViewById(R.id.d_qianbao);
     d_renzheng = (TextView) findViewById(R.id.d_renzheng);
     d_wenzhang = (RelativeLayout) findViewById(R.id.d_wenzhang);
     d_wz_line = findViewById(R.id.d_wz_line);

     t_number = (TextView) findViewById(R.id.t_number);
     g_number = (TextView) findViewById(R.id.g_number);
     f_number = (TextView) findViewById(R.id.f_number);
     z_number = (TextView) findViewById(R.id.z_number);
     d_rezheng = (ImageView) findViewById(R.id.d_rezheng);

     d_zhiwei = (TextView) findViewById(R.id.d_zhiwei);
    }

    @Override
    public void onSetView() {
        d_img.setShapeType(1);
        login_btn.setOnClickListener(this);
        d_geren.setOnClickListener(this);
        d_set.setOnClickListener(this);
        pinglun_btn.setOnClickListener(this);
        dianzan_btn.setOnClickListener(this);
        liulan_btn.setOnClickListener(this);
        shoucang_btn.setOnClickListener(this);
        d_gz_btn.setOnClickListener(this);
        d_fs_btn.setOnClickListener(this);
        d_gz.setOnClickListener(this);
        xiaoxi_btn.setOnClickListener(this);
        fankui_btn.setOnClickListener(this);
        d_guanzhu.setOnClickListener(this);
        d_qianbao.setOnClickListener(this);
        d_wenzhang.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the login and settings entries open without the panLog() check, and both are
        // started for result under the same request code 4694, so onActivityResult tells them
        // apart only by result code.
        switch (view.getId()){
            case R.id.pinglun_btn:
                if(panLog()){
                   startActivity(getActivity(),WoDePingLunActivity.class);
                }
                break;
            case R.id.login_btn:
                startActivityForResult(getActivity(),LoginActivity.class,4694);
            break;
            case R.id.d_geren:
            case R.id.d_gz:
                if(panLog()){
                    // The user id is put on the inherited `intent` field just for this launch and
                    // removed right after, so the extra does not stay on that field for later
                    // uses.
                    intent.putExtra("id",share.getToggleString("id"));
                    startActivity(getActivity(),TouTiaoActivity.class);
                    intent.removeExtra("id");
                }
            break;
            case R.id.d_gz_btn:
            case R.id.d_guanzhu:
                if(panLog()){
                    startActivity(getActivity(),GuanZhuActivity.class);
                }
                break;
            case R.id.d_fs_btn:
                if(panLog()){
                  startActivity(getActivity(),FenSiActivity.class);
                }
                break;
            case R.id.shoucang_btn:
                if(panLog()){
                    startActivity(getActivity(),ShouCangActivity.class);
                }
                break;
            case R.id.dianzan_btn:
                if(panLog()){
                    startActivity(getActivity(),WoDeDianZanActivity.class);
                }
                break;
            case R.id.liulan_btn:
                if(panLog()){
                    startActivity(getActivity(),WoLiuLanZanActivity.class);
                }
                break;
            case R.id.d_wenzhang:
                if(panLog()){
                    startActivity(getActivity(),EditActivity.class);
                }
                break;
            case R.id.xiaoxi_btn:
                if(panLog()){
                    startActivity(getActivity(),MessageActivity.class);
                }
                break;
            case R.id.d_qianbao:
                if(panLog()){
                    startActivity(getActivity(),TiXianActivity.class);
                }
                break;
            case R.id.fankui_btn:
                if(panLog()){
                    startActivity(getActivity(),FanKuiActivity.class);
                }
                break;
            case R.id.d_set:
                startActivityForResult(getActivity(),SetActivity.class,4694);
              break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4694 is handled; any other request code falls through the switch
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4694:
                // Result code 341 redraws the logged-in header from the store, while 342 opens the
                // login screen and finishes the hosting activity; any other result code does
                // nothing.
                if (resultCode == 341) {
                    setValue();
                }else if(resultCode==342){
                    startActivity(getContext(), LoginActivity.class);
                    getActivity().finish();
                }
                break;
        }
    }
     private void setValue(){
         // Uses only locally stored values, so it can run before getXinXi's reply arrives; the
         // counters are not touched here.
         GlideUtil.head(getActivity(),share.getToggleString("img"),d_img);
         d_name.setText(share.getToggleString("nickname"));
         login_succ.setVisibility(View.VISIBLE);
         login_btn.setVisibility(View.GONE);
        // A stored value of "1" shows the article entry, its divider, the badge and the
        // "organisation·position" line; any other value only resets the label and hides the badge,
        // leaving the other views as they were.
        if(share.getToggleString("renzheng").equals("1")){
            d_wenzhang.setVisibility(View.VISIBLE);
            d_wz_line.setVisibility(View.VISIBLE);
            d_rezheng.setVisibility(View.VISIBLE);
            d_renzheng.setText("已认证");
            d_zhiwei.setVisibility(View.VISIBLE);
            d_zhiwei.setText(share.getToggleString("zuzhi")+"·"+share.getToggleString("zhiwei"));
        }else {
            d_renzheng.setText("申请认证");
            d_rezheng.setVisibility(View.GONE);
        }
        // Each call, including every resume and re-show, broadcasts the action string with login
        // extra "1" to whatever receivers the app registers for it.
        Intent i = new Intent();
        i.putExtra("login","1");
        i.setAction("xyz.shiweixian.toutiao.login");
        getActivity().sendBroadcast(i);
     }
    @Override
    public void onResume() {
        super.onResume();
       // getXinXi only starts an asynchronous request, so setValue runs straight away with stored
       // data and the counters update later when the reply comes back.
       if(share.getToggleString("login").equals("1")){
           getXinXi();
           setValue();
           // Once shenhe has stored renzheng as "1", later resumes skip the certification request
           // entirely.
           if(!share.getToggleString("renzheng").equals("1")) {
               shenhe();
           }
       }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide between fragments do not call onResume, so the same refresh as onResume is
        // repeated here for the case where the fragment becomes visible again.
        if(!hidden){
            Log.e("qqqqqqqqqqqqqq","33333333333");
                if(share.getToggleString("login").equals("1")){
                    getXinXi();
                    setValue();
                    if(!share.getToggleString("renzheng").equals("1")) {
                        shenhe();
                    }
                }

        }
    }

    /**
     * Requests the certification details for the stored user id and maps the shen_renzheng string
     * to the label text.
     */
    private void shenhe(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","certification_details");
            jsonObject.put("uid",share.getToggleString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(getActivity(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    // Replies whose slay field is not "1" are ignored, and the empty error
                    // callback also leaves the views as they were.
                    if(json.getString("slay").equals("1")){
                        JSONObject jsonObject = json.getJSONObject("info");
                        // Any shen_renzheng value other than "0", "1" or "2" leaves status at -1,
                        // which matches no case below, so the label keeps its previous text.
                        int status = -1;String rz = jsonObject.getString("shen_renzheng");
                        switch (rz){
                            case "0":
                                status = 0;
                                break;
                            case "1":
                                status = 1;
                                break;
                            case "2":
                                status = 2;
                                break;
                        }
                        switch (status){
                            case 0:
                              d_renzheng.setText("申请认证");
                                break;
                            case 1:
                                d_renzheng.setText("已认证");
                                // Persisting "1" makes setValue treat the user as certified from
                                // now on and stops onResume and onHiddenChanged from calling
                                // shenhe again.
                                share.setToggleString("renzheng","1");
                                d_rezheng.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                d_renzheng.setText("审核中");
                                break;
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
     * Fetches the counters and organisation details for the stored user id and writes them into
     * the header views when the reply arrives.
     */
    private void getXinXi(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","huoxin");
            jsonObject.put("uid",share.getToggleString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.requestPost(getActivity(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    if(json.getString("slay").equals("1")){
                        JSONObject jsonObject = json.getJSONObject("data");
                        String touTiao = jsonObject.getString("toutiao_shu");
                        String guanZhu = jsonObject.getString("guanzhu_shu");
                        String fenSi = jsonObject.getString("fensi_shu");
                        String zan = jsonObject.getString("huozan_shu");
                        // The counts come back as strings and are parsed to int so that
                        // formatCount can compare them against its threshold.
                        int t = Integer.parseInt(touTiao);
                        int g = Integer.parseInt(guanZhu);
                        int f = Integer.parseInt(fenSi);
                        int z = Integer.parseInt(zan);

                        t_number.setText(formatCount(t));//头条数
                        g_number.setText(formatCount(g));//关注数
                        f_number.setText(formatCount(f));//粉丝数
                        z_number.setText(formatCount(z));//获赞数
                        // Only a certified reply stores zuzhi and zhiwei, so setValue can rebuild
                        // the same "organisation·position" line from the store on later visits
                        // without waiting for the server.
                        if(jsonObject.getString("shen_renzheng").equals("1")){
                            share.setToggleString("zuzhi",jsonObject.getString("zuzhi"));
                            share.setToggleString("zhiwei",jsonObject.getString("zhiwei"));
                            d_zhiwei.setVisibility(View.VISIBLE);
                            d_zhiwei.setText(share.getToggleString("zuzhi")+"·"+share.getToggleString("zhiwei"));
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
     * Rounds to one decimal place with String.format, which uses the default locale, so the
     * decimal separator can differ between devices.
     */
    public  String formatDouble(double d) {
        return String.format("%.1f", d);
    }
    /**
     * Counts up to 9999 are shown as plain integers; larger ones are divided by 10000 and given
     * one decimal place and the 万 suffix, e.g. 12345 becomes 1.2345, which is shown as "1.2万", and
     * 10000 becomes "1.0万".
     */
    private String formatCount(int number){
        String s;
        if(number>9999){
            double wan = number/10000d;
            s=formatDouble(wan)+"万";
        }else {
            s = String.valueOf(number);
        }
        return s;
    }
}
