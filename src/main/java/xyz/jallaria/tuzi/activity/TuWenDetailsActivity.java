/*
 * Shows a picture post as a swipeable image pager, with its author, comment count and favourite
 * state, and offers favourite, share and comment actions. setView starts the detail request. Its
 * reply fills imgL, content and sc, builds one ImageView per image for the pager, and sets the
 * title to "1/N content". Later callbacks read those fields: the page listener rebuilds the title
 * from imgL and content, the favourite toggle flips sc and redraws through isSc, and sharing
 * passes content as its body. Every request carries the pId extra of the starting intent.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.BannerAdapter;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.ZhuanFaBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.utils.PingLunToUtils;
import xyz.jallaria.tuzi.utils.WxUtils;
import xyz.jallaria.tuzi.view.EaseImageView;

/**
 * 图文详情
 */
public class TuWenDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager tw_pager;
    private TextView tw_title, tw_fs, wz_pl_shu;
    private EaseImageView tw_head;
    private RelativeLayout tw_gx, wz_shoucang_btn, fx_btn, wz_fx_btn, wz_pl_btn;
    private TextView tw_name;
    private LinearLayout pinglun_btn, tx_view;
    private ImageView wz_rezheng, wz_shoucang;
    /**
     * imgL is the image count from the reply, and imgD is the page number shown before any swipe.
     * The title reads imgD/imgL.
     */
    private int imgL = 0, imgD = 1;
    /**
     * sc holds the favourite flag as text, with "0" meaning not favourited. It is flipped locally
     * after each successful favourite call rather than read again from the server.
     */
    private String content, sc = "0";
    /**
     * The pager pages, one per image URL. Views are appended, so each detail reply adds to any
     * views already here.
     */
    private List<ImageView> imgs = new ArrayList<>();
    /**
     * The comment count as text. A value of "0" hides the count badge.
     */
    private String pings = "0";

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_tuwen);
    }

    @Override
    public void initView() {
        tw_pager = (ViewPager) findViewById(R.id.tw_pager);
        tw_title = (TextView) findViewById(R.id.tw_title);
        tw_gx = (RelativeLayout) findViewById(R.id.tw_gx);
        tw_head = (EaseImageView) findViewById(R.id.tw_head);
        tw_name = (TextView) findViewById(R.id.tw_name);
        pinglun_btn = (LinearLayout) findViewById(R.id.pinglun_btn);
        wz_pl_shu = (TextView) findViewById(R.id.wz_pl_shu);
        wz_shoucang_btn = (RelativeLayout) findViewById(R.id.wz_shoucang_btn);
        wz_shoucang = (ImageView) findViewById(R.id.wz_shoucang);
        wz_fx_btn = (RelativeLayout) findViewById(R.id.wz_fx_btn);
        fx_btn = (RelativeLayout) findViewById(R.id.fx_btn);
        tw_fs = (TextView) findViewById(R.id.tw_fs);
        wz_pl_btn = (RelativeLayout) findViewById(R.id.wz_pl_btn);
        wz_rezheng = (ImageView) findViewById(R.id.wz_rezheng);
        tx_view = (LinearLayout) findViewById(R.id.tx_view);
    }

    @Override
    public void setView() {
        tw_head.setShapeType(1);

        requestDeta();

        tw_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The title is updated while scrolling, so it can show the neighbouring page
                // number partway through a swipe; content is null until details arrive.
                tw_title.setText((position + 1) + "/" + imgL + "  " + content);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tw_gx.setOnClickListener(this);
        pinglun_btn.setOnClickListener(this);
        wz_shoucang_btn.setOnClickListener(this);
        wz_fx_btn.setOnClickListener(this);
        fx_btn.setOnClickListener(this);
        wz_pl_btn.setOnClickListener(this);
    }

    /**
     * 获取详情
     */
    private void requestDeta() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "details_of_headlines");
            jsonObject.put("uid", share.getToggleString("id"));
            // If the intent has no pId extra, this is null, and JSONObject.put with a null value
            // removes the key instead of storing it.
            jsonObject.put("p_id", getIntent().getStringExtra("pId"));
            jsonObject.put("leixing", "1");
            jsonObject.put("fenlei", "tupian");
            Log.e("sssssssssssss", jsonObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    JSONObject info = (JSONObject) jsonObject.get("info");
                    String head = info.getString("hui_img");
                    String name = info.getString("hui_name");
                    JSONArray img = info.getJSONArray("neirong");
                    GlideUtil.head(TuWenDetailsActivity.this, head, tw_head);
                    tw_name.setText(name);
                    // Stored for the page listener, which rebuilds the title from this value on
                    // every scroll.
                    imgL = img.length();
                    pings = info.getString("pingshu");
                    // The count is compared as text, so only the exact string "0" hides the badge.
                    if (pings.equals("0")) {
                        wz_pl_shu.setVisibility(View.GONE);
                    } else {
                        wz_pl_shu.setVisibility(View.VISIBLE);
                        wz_pl_shu.setText(pings);
                    }
                    // Each image gets its own ImageView loaded through GlideUtil. Three URLs give
                    // three pages and a first title of "1/3 content".
                    for (int i = 0; i < img.length(); i++) {
                        ImageView imageView = new ImageView(TuWenDetailsActivity.this);
                        GlideUtil.setImg2(TuWenDetailsActivity.this, img.getString(i), imageView);
                        imgs.add(imageView);
                    }
                    BannerAdapter bannerAdapter = new BannerAdapter(TuWenDetailsActivity.this, imgs);
                    tw_pager.setAdapter(bannerAdapter);

                    content = info.getString("content");
                    tw_title.setText(imgD + "/" + imgL + "  " + content);
                    sc = info.getString("is_shoucang");
                    // Only the not-verified case touches tx_view, hiding it while keeping its
                    // space. The verified case shows the badge and leaves tx_view as it is.
                    if (info.getString("is_renzheng").equals("1")) {
                        wz_rezheng.setVisibility(View.VISIBLE);
                    } else {
                        tx_view.setVisibility(View.INVISIBLE);
                    }
                    tw_fs.setText(info.getString("zuzhi") + "·" + info.getString("zhiwei"));
                    // Draws the favourite icon from the sc value just read.
                    isSc();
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
    public void onClick(View view) {
        // tw_gx closes the page, and fx_btn and wz_fx_btn share one branch.
        switch (view.getId()) {
            case R.id.tw_gx:
                finish();
                break;
            case R.id.pinglun_btn:

                PingLunToUtils pingLunToUtils = new PingLunToUtils() {
                    @Override
                    public void pingSuccess() {

                    }
                };
                // The comment popup is anchored on the title view. Its success callback is empty,
                // so the count badge is not changed after commenting.
                pingLunToUtils.window(this, tw_title, getIntent().getStringExtra("pId"), "1");

                // toggleSoftInput flips the keyboard state, so it opens the keyboard only if the
                // keyboard is hidden at that moment.
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // 强制弹出或者隐藏输入法
                    inputMethodManager.toggleSoftInput(0, 0);
                }

                break;
            case R.id.wz_shoucang_btn:
                shoucang();
                break;
            case R.id.fx_btn:
            case R.id.wz_fx_btn:
                getFenXiang();
                break;
            case R.id.wz_pl_btn:
                // The extras go on the inherited intent field before the start helper runs, and
                // 293 is the request code passed with it.
                intent.putExtra("pId", getIntent().getStringExtra("pId"));
                intent.putExtra("leixing", "1");
                startActivityForResult(this, PingLunActivity.class, 293);
                break;
            default:
                break;
        }
    }

    private void shoucang() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "shoucang");
            jsonObject.put("uid", share.getToggleString("id"));
            jsonObject.put("p_id", getIntent().getStringExtra("pId"));
            jsonObject.put("leixing", "1");
            Log.e("sssssssssss", jsonObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    TOASTS(jsonObject.getString("msg"));
                    if (jsonObject.getString("slay").equals("1")) {
                        // sc is flipped only after the server reports success, so the icon follows
                        // the server's answer. The message above is shown either way.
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

    /**
     * Maps sc to the icon: "0" gives one drawable and any other value gives the other.
     */
    private void isSc() {
        if (sc.equals("0")) {
            wz_shoucang.setBackgroundResource(R.mipmap.bsc2);
        } else {
            wz_shoucang.setBackgroundResource(R.mipmap.xqgzt);
        }
    }

    private void getFenXiang() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "share");
            jsonObject.put("did", getIntent().getStringExtra("pId"));
            // The share request uses the keys did and type, where the other requests use p_id and
            // leixing.
            jsonObject.put("type", "1");
            Log.e("sssssssssssss", jsonObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(this, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    // info is first read as a string. An empty string means there is nothing to
                    // share. Anything else must parse as an object, or the JSONException catch
                    // ends the share.
                    if (!json.getString("info").equals("")) {
                        JSONObject info = json.getJSONObject("info");
                        ZhuanFaBean zhuanFaBean = new ZhuanFaBean();
                        zhuanFaBean.setId(getIntent().getStringExtra("pId"));
                        zhuanFaBean.setTitle(info.getString("biaoti"));
                        zhuanFaBean.setType("1");
                        zhuanFaBean.setImg(info.getString("img"));
                        // The share body is the post content, so sharing before details have
                        // loaded passes null.
                        WxUtils.popFenXiang(TuWenDetailsActivity.this, wz_fx_btn, json.getString("url"), info.getString("img"), content, "", zhuanFaBean);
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
     * Packs an item's id, type, number and position, plus the zs value under the key dz, into a
     * JSON string. It then broadcasts that string with type "4" on a fixed action, for receivers
     * registered on that action.
     */
    private void sendRefresh(String id, String type, String number, String position, String zs) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            jsonObject.put("number", number);
            jsonObject.put("position", position);
            jsonObject.put("dz", zs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent i = new Intent();
        i.setAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        i.putExtra("type", "4");
        i.putExtra("json", jsonObject.toString());
        sendBroadcast(i);
    }

}
