/*
 * Binds a mixed feed into a RecyclerView, with one layout per item type. Each ZhengWenBean carries
 * an integer type and a payload object that is cast to the matching bean class. getItemViewType
 * reads that type, onCreate picks a holder class and layout for it, and onBindView casts both
 * holder and payload back to fill the views. Most branches then build a ZhuanFaBean for sharing
 * and an Intent for the detail screen and pass both to intentToActivity, which wires the share,
 * row and like clicks. Like clicks go through dianZan, which posts to the server, updates the
 * bean's counts and broadcasts the new state, while fenLei and tfClick are set from outside.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.HuiDaActivity;
import xyz.jallaria.tuzi.activity.LoginActivity;
import xyz.jallaria.tuzi.activity.TouTiaoActivity;
import xyz.jallaria.tuzi.activity.TuWenDetailsActivity;
import xyz.jallaria.tuzi.activity.VideoActivity;
import xyz.jallaria.tuzi.activity.VideoDetailsActivity;
import xyz.jallaria.tuzi.activity.WzDeatilsActivity;
import xyz.jallaria.tuzi.activity.ZhuanFaActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.GuanZhuBean;
import xyz.jallaria.tuzi.bean.GzShiPinBean;
import xyz.jallaria.tuzi.bean.GzTwBean;
import xyz.jallaria.tuzi.bean.GzWenDaBean;
import xyz.jallaria.tuzi.bean.GzWzBean;
import xyz.jallaria.tuzi.bean.WenDaBean;
import xyz.jallaria.tuzi.bean.ZhengWenBean;
import xyz.jallaria.tuzi.bean.ZhuanFaBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;
import xyz.jallaria.tuzi.view.MyGridView;

public class ZwAdapter extends BaseRecyAdapter {
    /**
     * Starts as an empty list, so getItemSize returns 0 before setList runs. onBindView,
     * getItemViewType and tuWenFoot all index into it by adapter position, so it must match what
     * the adapter was last told about.
     */
    private List<ZhengWenBean> list = new ArrayList<ZhengWenBean>();
    /**
     * Holds the popup made by window; each call to window replaces it with a new instance.
     */
    private PopupWindow popupWindow;
    private LinearLayout fsp;
    private LinearLayout xsp;
    private LinearLayout ftw;
    private LinearLayout tw;
    /**
     * Sent as the "fl" extra to detail screens opened from article rows (types 4, 5 and 6), video
     * rows (types 8 and 12) and picture-text rows via tuWenFoot. Type 15 sends an empty string
     * instead. It stays empty until setFenLei is called.
     */
    private String fenLei = "";
    private boolean tfClick = true; //为 false 时点击头像不跳转用户主页

    /**
     * Replaces the backing list by reference and does not notify, so the caller must trigger a
     * refresh afterwards. Passing null makes getItemSize and getItemViewType throw on the next
     * layout pass.
     */
    public void setList(List<ZhengWenBean> list) {
        this.list = list;
    }

    /**
     * The viewType argument is the value returned by getItemViewType, so it is the bean's type and
     * not an adapter position. Types 7 and 14 have no case of their own and fall to the default.
     */
    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Holder classes are shared across types. Type 13 uses type 9's holder and layout, and 19
        // and 20 use those of 10 and 11. Type 16 reuses the type-8 holder with its own layout, 17
        // reuses the type-12 holder with its own layout, and 15 and 18 share one holder and
        // layout. RecyclerView pools holders by view type, so a type-13 holder whose footer is
        // hidden is never handed to a type-9 row.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new ZwHolder0(getView(parent, R.layout.gz_item0));
                break;
            case 1:
                holder = new GzTwZf1Holder(getView(parent, R.layout.gz_item1));
                break;
            case 2:
                holder = new GzTwZf2Holder(getView(parent, R.layout.gz_item2));
                break;
            case 3:
                holder = new GzTwZf3Holder(getView(parent, R.layout.gz_item3));
                break;
            case 4:
                holder = new ZwHolder4(getView(parent, R.layout.gz_item_gr2));
                break;
            case 5:
                holder = new ZwHolder5(getView(parent, R.layout.gz_item_gr1));
                break;
            case 6:
                holder = new ZwHolder6(getView(parent, R.layout.gz_item_gr3));
                break;
            case 8:
                holder = new ZwHolder8(getView(parent, R.layout.gz_video_gr));
                break;
            case 9:
                holder = new GzTwMb1Holder(getView(parent, R.layout.gz_tw_item_yb_1));
                break;
            case 10:
                holder = new GzTwMb2Holder(getView(parent, R.layout.gz_tw_item_yb_2));
                break;
            case 11:
                holder = new GzTwMb3Holder(getView(parent, R.layout.gz_tw_item_yb_3));
                break;
            case 12:
                holder = new GzVideoZFHolder(getView(parent, R.layout.gz_video_gr_zf));
                break;
            case 13:
                holder = new GzTwMb1Holder(getView(parent, R.layout.gz_tw_item_yb_1));
                break;
            case 15:
                holder = new GzWzZfHolder(getView(parent, R.layout.gz_wz_zhuanfa_item));
                break;
            case 16:
                holder = new ZwHolder8(getView(parent, R.layout.gz_video_xsp));
                break;
            case 17:
                holder = new GzVideoZFHolder(getView(parent, R.layout.gz_video_xsp_zf));
                break;
            case 18:
                holder = new GzWzZfHolder(getView(parent, R.layout.gz_wz_zhuanfa_item));
                break;
            case 19:
                holder = new GzTwMb2Holder(getView(parent, R.layout.gz_tw_item_yb_2));
                break;
            case 20:
                holder = new GzTwMb3Holder(getView(parent, R.layout.gz_tw_item_yb_3));
                break;
            default:
                // Any type without a case, including negative or larger values, gets the
                // three-image repost holder. onBindView has no branch for such types, so the row
                // keeps the layout's own contents and gets no listeners.
                holder = new GzTwZf3Holder(getView(parent, R.layout.gz_item3));
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the same type that chose the holder in onCreate. Each cast of h and of
     * bean.getObject() below must therefore match the holder created there and the payload class
     * the list's producer stored; a mismatch throws ClassCastException.
     */
    @Override
    public void onBindView(BaseViewHolder h, int position) {
        int type = getItemViewType(position);
        ZhengWenBean bean = list.get(position);
        // A fresh share bean and detail intent are made on every bind and captured by the
        // listeners set below, so each bind's listeners act on the row just bound. Branches that
        // don't use them leave them empty.
        ZhuanFaBean zhuanFaBean = new ZhuanFaBean();
        Intent intent = new Intent();
        switch (type) {
            case 0:
                ZwHolder0 zwHolder0 = (ZwHolder0) h;
                // For type 0 the payload is a list rather than a single bean. The unchecked cast
                // relies on the producer, and the nested horizontal adapter is given the new list
                // and refreshed in full on each bind.
                List<GuanZhuBean> gzList = (List<GuanZhuBean>) bean.getObject();
                zwHolder0.gzAdapter.setList(gzList);
                zwHolder0.gzAdapter.notifyDataSetChanged();
                break;
            case 1://图文转发
                GzTwZf1Holder zwHolder1 = (GzTwZf1Holder) h;
                GzTwBean bean1 = (GzTwBean) bean.getObject();
                GlideUtil.setImgTop(getContext(), bean1.getHead(), zwHolder1.gz_img1);
                zwHolder1.gz_name.setText(bean1.getName());
                zwHolder1.gz_time.setText(bean1.getTime());
                zwHolder1.gz_content.setText(bean1.getTitle());
                zwHolder1.gz_fabu.setText("@" + bean1.getYuanFaBuRen());
                zwHolder1.gz_title.setText(bean1.getYuanFaStr());
                // Only the string "1" shows gz_rezheng. Both branches set visibility because a
                // recycled holder keeps whatever visibility the previous row left.
                if (bean1.getIsRenZheng().equals("1")) {
                    zwHolder1.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder1.gz_rezheng.setVisibility(View.GONE);
                }
                // With no images the preview view is hidden; otherwise only the first image is
                // shown, even when more exist.
                if (bean1.getImgs().size() == 0) {
                    zwHolder1.gz_fb_img.setVisibility(View.GONE);
                } else {
                    zwHolder1.gz_fb_img.setVisibility(View.VISIBLE);
                    GlideUtil.setImgTop(getContext(), bean1.getImgs().get(0), zwHolder1.gz_fb_img);
                }
                // The position goes in as a String extra; tuWenFoot adds the other extras and sets
                // the target class on this same intent.
                intent.putExtra("position", String.valueOf(position));
                // The prefix is "@", the original poster's name and a full-width colon, and its
                // length bounds the clickable span. For a 3-character name the prefix is 5
                // characters, so the span covers indexes 0 to 5 of the combined text. setName
                // replaces the plain text written to gz_title just above.
                String fbr1 = "@" + bean1.getYuanFaBuRen() + "：";
                setName(fbr1 + bean1.getYuanFaStr(), 0, fbr1.length(), bean1.getYuanFaBuRenId(), bean1.getYuanFaBuRen(), zwHolder1.gz_title);
                // Footer counts, share bean, detail intent and click listeners all come from
                // tuWenFoot, which reads the payload again from list at this position instead of
                // using bean1.
                tuWenFoot(zwHolder1.pinglun_s, zwHolder1.dian_zan_text, zwHolder1.dian_zan_img, zwHolder1.zhuanfa, zwHolder1.itemView, zwHolder1.dian_zan, position, zhuanFaBean, intent);
                // Avatar taps open the row author's page, subject to tfClick and the own-id check
                // in xinXi.
                xinXi(zwHolder1.gz_img1, bean1.getUserId(),bean1.getName());
                break;
            case 2://图文转发
                GzTwZf2Holder zwHolder2 = (GzTwZf2Holder) h;
                GzTwBean bean2 = (GzTwBean) bean.getObject();
                if (bean2.getIsRenZheng().equals("1")) {
                    zwHolder2.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder2.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean2.getHead(), zwHolder2.gz_img1);
                zwHolder2.gz_name.setText(bean2.getName());
                zwHolder2.gz_time.setText(bean2.getTime());
                zwHolder2.gz_content.setText(bean2.getTitle());
                // The grid adapter gets the full image list and is notified at once, so a recycled
                // grid does not keep showing the previous row's images.
                zwHolder2.tp6Adapter.setList(bean2.getImgs());
                zwHolder2.tp6Adapter.notifyDataSetChanged();
                intent.putExtra("position", String.valueOf(position));
                String fbr2 = "@" + bean2.getYuanFaBuRen() + "：";
                setName(fbr2 + bean2.getYuanFaStr(), 0, fbr2.length(), bean2.getYuanFaBuRenId(), bean2.getYuanFaBuRen(), zwHolder2.gz_title);
                tuWenFoot(zwHolder2.pinglun_s, zwHolder2.dian_zan_text, zwHolder2.dian_zan_img, zwHolder2.zhuanfa, zwHolder2.itemView, zwHolder2.dian_zan, position, zhuanFaBean, intent);
                xinXi(zwHolder2.gz_img1, bean2.getUserId(),bean2.getName());
                break;
            case 3://图文转发
                Log.e("rrrrrrrrrrrrrrrr", "--------------");
                GzTwZf3Holder zwHolder3 = (GzTwZf3Holder) h;
                GzTwBean bean3 = (GzTwBean) bean.getObject();
                if (bean3.getIsRenZheng().equals("1")) {
                    zwHolder3.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder3.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean3.getHead(), zwHolder3.gz_img1);
                zwHolder3.gz_name.setText(bean3.getName());
                zwHolder3.gz_time.setText(bean3.getTime());
                zwHolder3.gz_content.setText(bean3.getTitle());
                zwHolder3.gz_fabu.setText("@" + bean3.getYuanFaBuRen());
                zwHolder3.tp6Adapter.setList(bean3.getImgs());
                zwHolder3.tp6Adapter.notifyDataSetChanged();
                intent.putExtra("position", String.valueOf(position));
                String fbr3 = "@" + bean3.getYuanFaBuRen() + "：";
                setName(fbr3 + bean3.getYuanFaStr(), 0, fbr3.length(), bean3.getYuanFaBuRenId(), bean3.getYuanFaBuRen(), zwHolder3.gz_title);
                tuWenFoot(zwHolder3.pinglun_s, zwHolder3.dian_zan_text, zwHolder3.dian_zan_img, zwHolder3.zhuanfa, zwHolder3.itemView, zwHolder3.dian_zan, position, zhuanFaBean, intent);
                xinXi(zwHolder3.gz_img1, bean3.getUserId(),bean3.getName());
                break;
            case 4:
                // Types 4, 5, 6 and 15 carry a GzWzBean and open WzDeatilsActivity with the bean's
                // content, id and leixing.
                GzWzBean gzWzBean = (GzWzBean) bean.getObject();
                ZwHolder4 zwHolder4 = (ZwHolder4) h;
                if (gzWzBean.getIsRenZheng().equals("1")) {
                    zwHolder4.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder4.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), gzWzBean.getHead(), zwHolder4.gz_img1);
                zwHolder4.gz_name.setText(gzWzBean.getName());
                zwHolder4.gz_time.setText(gzWzBean.getTime());
                zwHolder4.gz_contet_text.setText(gzWzBean.getTitle());
                zwHolder4.tp6Adapter.setList(gzWzBean.getImgs());
                // The ping and like counts are strings that must parse as integers, because
                // setFoot parses them with Integer.parseInt and has no fallback.
                setFoot(gzWzBean.getPing_shu(), zwHolder4.pinglun_s, gzWzBean.getIs_zan(), gzWzBean.getZanShu(), zwHolder4.dian_zan_text, zwHolder4.dian_zan_img);

                zhuanFaBean.setId(gzWzBean.getId());
                zhuanFaBean.setTitle(gzWzBean.getTitle());
                zhuanFaBean.setType("4");
                // The first image is read without a size check, so type-4 rows must carry at least
                // one image; an empty list throws IndexOutOfBoundsException here.
                zhuanFaBean.setImg(gzWzBean.getImgs().get(0));
                intent.setClass(getContext(), WzDeatilsActivity.class);
                intent.putExtra("content", gzWzBean.getContent());
                intent.putExtra("pId", gzWzBean.getId());
                intent.putExtra("leixing", gzWzBean.getLeixing());
                // fenLei is read at bind time, so a later setFenLei affects only rows bound after
                // it.
                intent.putExtra("fl", fenLei);
                intent.putExtra("position", String.valueOf(position));
                // Passing 4 sends a like on this row to dianZan's GzWzBean branch.
                intentToActivity(zwHolder4.zhuanfa, zhuanFaBean, zwHolder4.itemView, intent, zwHolder4.dian_zan, 4, gzWzBean);
                xinXi(zwHolder4.gz_img1, gzWzBean.getUserId(),gzWzBean.getName());
                break;
            case 5:
                GzWzBean bean5 = (GzWzBean) bean.getObject();
                ZwHolder5 zwHolder5 = (ZwHolder5) h;
                if (bean5.getIsRenZheng().equals("1")) {
                    zwHolder5.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder5.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean5.getHead(), zwHolder5.gz_img1);
                zwHolder5.gz_name.setText(bean5.getName());
                zwHolder5.gz_time.setText(bean5.getTime());
                zwHolder5.gz_contet_text.setText(bean5.getTitle());
                // Unlike types 4 and 6, the image here is optional. The view is hidden when the
                // list is empty, and the share bean then has no image.
                if (bean5.getImgs().size() < 1) {
                    zwHolder5.gz_img5.setVisibility(View.GONE);
                } else {
                    zwHolder5.gz_img5.setVisibility(View.VISIBLE);
                    GlideUtil.setImgTop(getContext(), bean5.getImgs().get(0), zwHolder5.gz_img5);
                    zhuanFaBean.setImg(bean5.getImgs().get(0));
                }
                setFoot(bean5.getPing_shu(), zwHolder5.pinglun_s, bean5.getIs_zan(), bean5.getZanShu(), zwHolder5.dian_zan_text, zwHolder5.dian_zan_img);

                zhuanFaBean.setId(bean5.getId());
                zhuanFaBean.setTitle(bean5.getTitle());
                zhuanFaBean.setType("4");
                intent.setClass(getContext(), WzDeatilsActivity.class);
                intent.putExtra("content", bean5.getContent());
                intent.putExtra("pId", bean5.getId());
                intent.putExtra("leixing", bean5.getLeixing());
                intent.putExtra("fl", fenLei);
                intent.putExtra("position", String.valueOf(position));
                intentToActivity(zwHolder5.zhuanfa, zhuanFaBean, zwHolder5.itemView, intent, zwHolder5.dian_zan, 5, bean5);
                xinXi(zwHolder5.gz_img1, bean5.getUserId(),bean5.getName());
                break;
            case 6:
                GzWzBean bean6 = (GzWzBean) bean.getObject();
                ZwHolder6 zwHolder6 = (ZwHolder6) h;
                if (bean6.getIsRenZheng().equals("1")) {
                    zwHolder6.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder6.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean6.getHead(), zwHolder6.gz_img1);
                zwHolder6.gz_name.setText(bean6.getName());
                zwHolder6.gz_time.setText(bean6.getTime());
                zwHolder6.gz_contet_text.setText(bean6.getTitle());
                zwHolder6.tp6Adapter.setList(bean6.getImgs());
                setFoot(bean6.getPing_shu(), zwHolder6.pinglun_s, bean6.getIs_zan(), bean6.getZanShu(), zwHolder6.dian_zan_text, zwHolder6.dian_zan_img);

                zhuanFaBean.setId(bean6.getId());
                zhuanFaBean.setTitle(bean6.getTitle());
                zhuanFaBean.setType("4");
                // As in type 4, this needs at least one image, since get(0) is called
                // unconditionally.
                zhuanFaBean.setImg(bean6.getImgs().get(0));
                intent.setClass(getContext(), WzDeatilsActivity.class);
                intent.putExtra("content", bean6.getContent());
                intent.putExtra("pId", bean6.getId());
                intent.putExtra("leixing", bean6.getLeixing());
                intent.putExtra("fl", fenLei);
                intent.putExtra("position", String.valueOf(position));
                intentToActivity(zwHolder6.zhuanfa, zhuanFaBean, zwHolder6.itemView, intent, zwHolder6.dian_zan, 6, bean6);
                xinXi(zwHolder6.gz_img1, bean6.getUserId(),bean6.getName());
                break;
            case 8:
                // Types 8, 12, 16 and 17 carry a GzShiPinBean. The cover from getImg goes into
                // gz_img5 and the share bean gets type "2".
                GzShiPinBean gzShiPinBean = (GzShiPinBean) bean.getObject();
                ZwHolder8 zwHolder8 = (ZwHolder8) h;
                if (gzShiPinBean.getIsRenZheng().equals("1")) {
                    zwHolder8.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder8.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), gzShiPinBean.getHead(), zwHolder8.gz_img1);
                zwHolder8.gz_img1.setShapeType(1);
                GlideUtil.setImgTop(getContext(), gzShiPinBean.getImg(), zwHolder8.gz_img5);
                zwHolder8.gz_name.setText(gzShiPinBean.getName());
                zwHolder8.gz_time.setText(gzShiPinBean.getTime());
                zwHolder8.gz_contet_text.setText(gzShiPinBean.getTitle());
                setFoot(gzShiPinBean.getPing_shu(), zwHolder8.pinglun_s, gzShiPinBean.getIs_zan(), gzShiPinBean.getZanShu(), zwHolder8.dian_zan_text, zwHolder8.dian_zan_img);

                zhuanFaBean.setId(gzShiPinBean.getId());
                zhuanFaBean.setTitle(gzShiPinBean.getTitle());
                zhuanFaBean.setType("2");
                zhuanFaBean.setImg(gzShiPinBean.getImg());
                intent.setClass(getContext(), VideoDetailsActivity.class);
                // Video detail screens get the title as their "content" extra, since the bean is
                // not asked for any other body text.
                intent.putExtra("content", gzShiPinBean.getTitle());
                intent.putExtra("pId", gzShiPinBean.getId());
                intent.putExtra("leixing", gzShiPinBean.getLeixing());
                intent.putExtra("fl", fenLei);
                intent.putExtra("position", String.valueOf(position));

                // Passing 8 sends likes to dianZan's GzShiPinBean branch.
                intentToActivity(zwHolder8.zhuanfa, zhuanFaBean, zwHolder8.itemView, intent, zwHolder8.dian_zan, 8, gzShiPinBean);
                xinXi(zwHolder8.gz_img1, gzShiPinBean.getUserId(),gzShiPinBean.getName());
                break;
            case 9:
                GzTwMb1Holder gzTwMb1Holder = (GzTwMb1Holder) h;
                GzTwBean bean9 = (GzTwBean) bean.getObject();
                if (bean9.getIsRenZheng().equals("1")) {
                    gzTwMb1Holder.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    gzTwMb1Holder.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean9.getHead(), gzTwMb1Holder.gz_img1);
                gzTwMb1Holder.gz_name.setText(bean9.getName());
                gzTwMb1Holder.gz_time.setText(bean9.getTime());
                gzTwMb1Holder.gz_content.setText(bean9.getTitle());
                if (bean9.getImgs().size() == 0) {
                    gzTwMb1Holder.gz_fb_img.setVisibility(View.GONE);
                } else {
                    gzTwMb1Holder.gz_fb_img.setVisibility(View.VISIBLE);
                    GlideUtil.setImgTop(getContext(), bean9.getImgs().get(0), gzTwMb1Holder.gz_fb_img);
                }
                intent.putExtra("position", String.valueOf(position));
                tuWenFoot(gzTwMb1Holder.pinglun_s, gzTwMb1Holder.dian_zan_text, gzTwMb1Holder.dian_zan_img, gzTwMb1Holder.zhuanfa, gzTwMb1Holder.itemView, gzTwMb1Holder.dian_zan, position, zhuanFaBean, intent);

                xinXi(gzTwMb1Holder.gz_img1, bean9.getUserId(),bean9.getName());
                break;
            case 10:
                GzTwMb2Holder gzTwMb2Holder = (GzTwMb2Holder) h;
                GzTwBean bean10 = (GzTwBean) bean.getObject();
                if (bean10.getIsRenZheng().equals("1")) {
                    gzTwMb2Holder.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    gzTwMb2Holder.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean10.getHead(), gzTwMb2Holder.gz_img1);
                gzTwMb2Holder.gz_name.setText(bean10.getName());
                gzTwMb2Holder.gz_time.setText(bean10.getTime());
                gzTwMb2Holder.gz_content.setText(bean10.getTitle());
                gzTwMb2Holder.tp6Adapter.setList(bean10.getImgs());
                gzTwMb2Holder.tp6Adapter.notifyDataSetChanged();
                intent.putExtra("position", String.valueOf(position));
                tuWenFoot(gzTwMb2Holder.pinglun_s, gzTwMb2Holder.dian_zan_text, gzTwMb2Holder.dian_zan_img, gzTwMb2Holder.zhuanfa, gzTwMb2Holder.itemView, gzTwMb2Holder.dian_zan, position, zhuanFaBean, intent);
                xinXi(gzTwMb2Holder.gz_img1, bean10.getUserId(),bean10.getName());
                break;
            case 11:
                GzTwMb3Holder gzTwMb3Holder = (GzTwMb3Holder) h;
                GzTwBean bean11 = (GzTwBean) bean.getObject();
                if (bean11.getIsRenZheng().equals("1")) {
                    gzTwMb3Holder.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    gzTwMb3Holder.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean11.getHead(), gzTwMb3Holder.gz_img1);
                gzTwMb3Holder.gz_name.setText(bean11.getName());
                gzTwMb3Holder.gz_time.setText(bean11.getTime());
                gzTwMb3Holder.gz_content.setText(bean11.getTitle());
                gzTwMb3Holder.tp6Adapter.setList(bean11.getImgs());
                gzTwMb3Holder.tp6Adapter.notifyDataSetChanged();
                intent.putExtra("position", String.valueOf(position));
                tuWenFoot(gzTwMb3Holder.pinglun_s, gzTwMb3Holder.dian_zan_text, gzTwMb3Holder.dian_zan_img, gzTwMb3Holder.zhuanfa, gzTwMb3Holder.itemView, gzTwMb3Holder.dian_zan, position, zhuanFaBean, intent);
                xinXi(gzTwMb3Holder.gz_img1, bean11.getUserId(),bean11.getName());
                break;
            case 12://视频转发
                GzShiPinBean gzShiPinBean12 = (GzShiPinBean) bean.getObject();
                GzVideoZFHolder zwHolder12 = (GzVideoZFHolder) h;
                if (gzShiPinBean12.getIsRenZheng().equals("1")) {
                    zwHolder12.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder12.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), gzShiPinBean12.getHead(), zwHolder12.gz_img1);
                zwHolder12.gz_img1.setShapeType(1);
                GlideUtil.setImgTop(getContext(), gzShiPinBean12.getImg(), zwHolder12.gz_img5);
                zwHolder12.gz_name.setText(gzShiPinBean12.getName());
                zwHolder12.gz_time.setText(gzShiPinBean12.getTime());
                zwHolder12.gz_contet_text.setText(gzShiPinBean12.getTitle());
                // The repost header uses the zhuanf* fields: the "@" name label and the quoted
                // text in gz_title, which setName then replaces with a spanned version.
                zwHolder12.gz_fabu.setText("@" + gzShiPinBean12.getZhuanfName());
                zwHolder12.gz_title.setText(gzShiPinBean12.getZhuanfa());
                String fbr12 = "@" + gzShiPinBean12.getZhuanfName() + "：";
                setName(fbr12 + gzShiPinBean12.getZhuanfa(), 0, fbr12.length(), gzShiPinBean12.getZhuanfId(), gzShiPinBean12.getZhuanfName(), zwHolder12.gz_title);
                setFoot(gzShiPinBean12.getPing_shu(), zwHolder12.pinglun_s, gzShiPinBean12.getIs_zan(), gzShiPinBean12.getZanShu(), zwHolder12.dian_zan_text, zwHolder12.dian_zan_img);

                zhuanFaBean.setId(gzShiPinBean12.getId());
                zhuanFaBean.setTitle(gzShiPinBean12.getTitle());
                zhuanFaBean.setType("2");
                zhuanFaBean.setImg(gzShiPinBean12.getImg());
                intent.setClass(getContext(), VideoDetailsActivity.class);
                intent.putExtra("content", gzShiPinBean12.getTitle());
                intent.putExtra("pId", gzShiPinBean12.getId());
                intent.putExtra("leixing", gzShiPinBean12.getLeixing());
                intent.putExtra("fl", fenLei);
                intent.putExtra("position", String.valueOf(position));

                // Type 12 passes 8 to intentToActivity; the two values share one branch in
                // dianZan, so the like behaves the same either way.
                intentToActivity(zwHolder12.zhuanfa, zhuanFaBean, zwHolder12.itemView, intent, zwHolder12.dian_zan, 8, gzShiPinBean12);
                xinXi(zwHolder12.gz_img1, gzShiPinBean12.getUserId(),gzShiPinBean12.getName());
                break;
            case 13:
                GzTwMb1Holder gzTwMb13Holder = (GzTwMb1Holder) h;
                // Types 13, 19 and 20 carry a GzWenDaBean in picture-text holders.
                GzWenDaBean bean13 = (GzWenDaBean) bean.getObject();
                if (bean13.getIsRenZheng().equals("1")) {
                    gzTwMb13Holder.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    gzTwMb13Holder.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean13.getHead(), gzTwMb13Holder.gz_img1);
                gzTwMb13Holder.gz_name.setText(bean13.getName());
                gzTwMb13Holder.gz_time.setText(bean13.getTime());
                gzTwMb13Holder.gz_content.setText(bean13.getTitle());
                List<String> list13 = bean13.getImgs();
                if(list13.size()>0){
                    gzTwMb13Holder.gz_fb_img.setVisibility(View.VISIBLE);
                    // This branch loads with GlideUtil.setImg, not setImgTop as the other branches
                    // do.
                    GlideUtil.setImg(getContext(),list13.get(0),gzTwMb13Holder.gz_fb_img);
                }else {
                    gzTwMb13Holder.gz_fb_img.setVisibility(View.GONE);
                }
                // These rows have no footer. It is hidden and intentToActivity is not called, so
                // the row click set below is the only row listener; the share and like views keep
                // no listener from this bind.
                gzTwMb13Holder.foot.setVisibility(View.GONE);
                xinXi(gzTwMb13Holder.gz_img1, bean13.getUserId(),bean13.getName());
                gzTwMb13Holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list bean's fields are copied into a new WenDaBean.InfoBean when the
                        // row is tapped, so the copy reflects the bean's state at that moment.
                        // HuiDaActivity receives it as the "bean" extra.
                        WenDaBean.InfoBean wdBean = new WenDaBean.InfoBean();
                        wdBean.setHui_img(bean13.getHead());
                        wdBean.setIs_renzheng(bean13.getIsRenZheng());
                        wdBean.setZhiwei(bean13.getZhiwei());
                        wdBean.setZuzhi(bean13.getZuzhi());
                        wdBean.setIs_guanzhu(bean13.getIs_guanzhu());
                        wdBean.setHui_name(bean13.getName());
                        wdBean.setTime(bean13.getTime());
                        wdBean.setTitle(bean13.getTitle());
                        wdBean.setHuida_shu(bean13.getHuidashu());
                        wdBean.setId(bean13.getId());
                        wdBean.setHui_id(bean13.getUserId());
                        wdBean.setImg(bean13.getImgs());
                        Intent intent = new Intent(getContext(), HuiDaActivity.class);
                        intent.putExtra("bean",wdBean);
                        getContext().startActivity(intent);
                    }
                });
                break;
            case 15://文章转发
                GzWzZfHolder gzWzZfHolder = (GzWzZfHolder) h;
                GzWzBean gzWzBean1 = (GzWzBean) bean.getObject();
                if (gzWzBean1.getIsRenZheng().equals("1")) {
                    gzWzZfHolder.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    gzWzZfHolder.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), gzWzBean1.getHead(), gzWzZfHolder.gz_img1);
                gzWzZfHolder.gz_name.setText(gzWzBean1.getName());
                gzWzZfHolder.gz_time.setText(gzWzBean1.getTime());
                gzWzZfHolder.gz_content.setText(gzWzBean1.getTitle());
                String fbr15 = "@" + gzWzBean1.getFaburen() + "：";
                // Same span setup as setName, done inline. The prefix is coloured and clickable,
                // and LinkMovementMethod must be on the TextView for the ClickableSpan to receive
                // taps.
                SpannableString spannableString = new SpannableString(fbr15 + gzWzBean1.getYuanwen());
                MyClickableSpan clickableSpan = new MyClickableSpan(gzWzBean1.getFaburenId(), gzWzBean1.getFaburen());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#406599"));
                spannableString.setSpan(colorSpan, 0, fbr15.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan, 0, fbr15.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                gzWzZfHolder.fa_bu_nei_rong.setMovementMethod(LinkMovementMethod.getInstance());
                gzWzZfHolder.fa_bu_nei_rong.setText(spannableString);
                if (gzWzBean1.getImgs().size() > 0) {
                    gzWzZfHolder.gz_wz_img.setVisibility(View.VISIBLE);
                    GlideUtil.setImgTop(getContext(), gzWzBean1.getImgs().get(0), gzWzZfHolder.gz_wz_img);
                } else {
                    gzWzZfHolder.gz_wz_img.setVisibility(View.GONE);
                }
                setFoot(gzWzBean1.getPing_shu(), gzWzZfHolder.pinglun_s, gzWzBean1.getIs_zan(), gzWzBean1.getZanShu(), gzWzZfHolder.dian_zan_text, gzWzZfHolder.dian_zan_img);
                zhuanFaBean.setId(gzWzBean1.getId());
                zhuanFaBean.setTitle(gzWzBean1.getTitle());
                zhuanFaBean.setType("4");
                // The share image is set only when one exists, matching the optional preview
                // above.
                if (gzWzBean1.getImgs().size() > 0) {
                    zhuanFaBean.setImg(gzWzBean1.getImgs().get(0));
                }
                intent.setClass(getContext(), WzDeatilsActivity.class);
                intent.putExtra("content", gzWzBean1.getContent());
                intent.putExtra("pId", gzWzBean1.getId());
                intent.putExtra("leixing", gzWzBean1.getLeixing());
                // Type 15 sends an empty "fl" extra instead of fenLei.
                intent.putExtra("fl", "");
                intent.putExtra("position", String.valueOf(position));
                intentToActivity(gzWzZfHolder.zhuanfa, zhuanFaBean, gzWzZfHolder.itemView, intent, gzWzZfHolder.dian_zan, 15, gzWzBean1);
                xinXi(gzWzZfHolder.gz_img1, gzWzBean1.getUserId(),gzWzBean1.getName());
                break;
            case 16:
                GzShiPinBean gzShiPinBean16 = (GzShiPinBean) bean.getObject();
                ZwHolder8 zwHolder16 = (ZwHolder8) h;
                GlideUtil.setImgTop(getContext(), gzShiPinBean16.getHead(), zwHolder16.gz_img1);
                zwHolder16.gz_img1.setShapeType(1);
                if (gzShiPinBean16.getIsRenZheng().equals("1")) {
                    zwHolder16.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder16.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), gzShiPinBean16.getImg(), zwHolder16.gz_img5);
                zwHolder16.gz_name.setText(gzShiPinBean16.getName());
                zwHolder16.gz_time.setText(gzShiPinBean16.getTime());
                zwHolder16.gz_contet_text.setText(gzShiPinBean16.getTitle());
                setFoot(gzShiPinBean16.getPing_shu(), zwHolder16.pinglun_s, gzShiPinBean16.getIs_zan(), gzShiPinBean16.getZanShu(), zwHolder16.dian_zan_text, zwHolder16.dian_zan_img);
                zhuanFaBean.setId(gzShiPinBean16.getId());
                zhuanFaBean.setTitle(gzShiPinBean16.getTitle());
                zhuanFaBean.setType("2");
                zhuanFaBean.setImg(gzShiPinBean16.getImg());
                // Types 16 and 17 open VideoActivity with only the id and position, without the
                // content, leixing and fl extras that types 8 and 12 send.
                intent.setClass(getContext(), VideoActivity.class);
                intent.putExtra("pId", gzShiPinBean16.getId());
                intent.putExtra("position", String.valueOf(position));
                intentToActivity(zwHolder16.zhuanfa, zhuanFaBean, zwHolder16.itemView, intent, zwHolder16.dian_zan, 16, gzShiPinBean16);
                // The avatar link for types 16 and 17 uses getZhuanfId rather than getUserId.
                xinXi(zwHolder16.gz_img1, gzShiPinBean16.getZhuanfId(),gzShiPinBean16.getName());
                break;
            case 17: //视频转发
                GzShiPinBean gzShiPinBean17 = (GzShiPinBean) bean.getObject();
                GzVideoZFHolder zwHolder17 = (GzVideoZFHolder) h;
                GlideUtil.setImgTop(getContext(), gzShiPinBean17.getHead(), zwHolder17.gz_img1);
                zwHolder17.gz_img1.setShapeType(1);
                if (gzShiPinBean17.getIsRenZheng().equals("1")) {
                    zwHolder17.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder17.gz_rezheng.setVisibility(View.GONE);
                }
                if (gzShiPinBean17.getIsRenZheng().equals("1")) {
                    zwHolder17.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    zwHolder17.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), gzShiPinBean17.getImg(), zwHolder17.gz_img5);
                zwHolder17.gz_name.setText(gzShiPinBean17.getName());
                zwHolder17.gz_time.setText(gzShiPinBean17.getTime());
                zwHolder17.gz_contet_text.setText(gzShiPinBean17.getTitle());
                // Same "@name：" prefix scheme as type 12, so the span again covers index 0 up to
                // the prefix length.
                String fbr = "@" + gzShiPinBean17.getZhuanfName() + "：";
                setName(fbr + gzShiPinBean17.getZhuanfa(), 0, fbr.length(), gzShiPinBean17.getZhuanfId(), gzShiPinBean17.getZhuanfName(), zwHolder17.gz_title);
                setFoot(gzShiPinBean17.getPing_shu(), zwHolder17.pinglun_s, gzShiPinBean17.getIs_zan(), gzShiPinBean17.getZanShu(), zwHolder17.dian_zan_text, zwHolder17.dian_zan_img);
                zhuanFaBean.setId(gzShiPinBean17.getId());
                zhuanFaBean.setTitle(gzShiPinBean17.getTitle());
                zhuanFaBean.setType("2");
                zhuanFaBean.setImg(gzShiPinBean17.getImg());
                intent.setClass(getContext(), VideoActivity.class);
                intent.putExtra("pId", gzShiPinBean17.getId());
                intent.putExtra("position", String.valueOf(position));
                intentToActivity(zwHolder17.zhuanfa, zhuanFaBean, zwHolder17.itemView, intent, zwHolder17.dian_zan, 17, gzShiPinBean17);
                xinXi(zwHolder17.gz_img1, gzShiPinBean17.getZhuanfId(),gzShiPinBean17.getName());
                break;
            case 18:
                GzWzZfHolder gzWzZfHolder18 = (GzWzZfHolder) h;
                GzWenDaBean bean18 = (GzWenDaBean) bean.getObject();
                GlideUtil.setImgTop(getContext(), bean18.getHead(), gzWzZfHolder18.gz_img1);
                gzWzZfHolder18.gz_name.setText(bean18.getName());
                gzWzZfHolder18.gz_time.setText(bean18.getTime());
                // Type 18 writes the publisher label and text as plain strings with no span, so
                // the "@" name here is not clickable. The article image is hidden, and
                // intentToActivity is not called for this type.
                gzWzZfHolder18.fa_bu_ren.setText("@" + bean18.getFaburen() + "：");
                gzWzZfHolder18.fa_bu_nei_rong.setText("@" + bean18.getFaburen() + "：" + bean18.getFabuneirong());
                gzWzZfHolder18.gz_wz_img.setVisibility(View.GONE);
                // A row tap goes straight to the share screen through zhuafa, with a type "4"
                // share bean and no login check. This differs from the share buttons that
                // intentToActivity wires.
                gzWzZfHolder18.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZhuanFaBean zhuanFaBean = new ZhuanFaBean();
                        zhuanFaBean.setId(bean18.getId());
                        zhuanFaBean.setTitle(bean18.getTitle());
                        zhuanFaBean.setType("4");
                        zhuafa(zhuanFaBean);
                    }
                });
                // The avatar link uses the publisher id from getFaburenid, but the row author's
                // name.
                xinXi(gzWzZfHolder18.gz_img1, bean18.getFaburenid(),bean18.getName());
                break;
            case 19:
                GzTwMb2Holder gzTwMb19Holder = (GzTwMb2Holder) h;
                GzWenDaBean bean19 = (GzWenDaBean) bean.getObject();
                if (bean19.getIsRenZheng().equals("1")) {
                    gzTwMb19Holder.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    gzTwMb19Holder.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean19.getHead(), gzTwMb19Holder.gz_img1);
                gzTwMb19Holder.gz_name.setText(bean19.getName());
                gzTwMb19Holder.gz_time.setText(bean19.getTime());
                gzTwMb19Holder.gz_content.setText(bean19.getTitle());
                gzTwMb19Holder.tp6Adapter.setList(bean19.getImgs());
                gzTwMb19Holder.tp6Adapter.notifyDataSetChanged();
                intent.putExtra("position", String.valueOf(position));
                // Type 19 follows the type-13 pattern, with the image grid in place of a single
                // image and the footer hidden.
                gzTwMb19Holder.foot.setVisibility(View.GONE);
                xinXi(gzTwMb19Holder.gz_img1, bean19.getUserId(), bean19.getName());
                gzTwMb19Holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WenDaBean.InfoBean wdBean = new WenDaBean.InfoBean();
                        wdBean.setHui_img(bean19.getHead());
                        wdBean.setIs_renzheng(bean19.getIsRenZheng());
                        wdBean.setZhiwei(bean19.getZhiwei());
                        wdBean.setZuzhi(bean19.getZuzhi());
                        wdBean.setIs_guanzhu(bean19.getIs_guanzhu());
                        wdBean.setHui_name(bean19.getName());
                        wdBean.setTime(bean19.getTime());
                        wdBean.setTitle(bean19.getTitle());
                        wdBean.setHuida_shu(bean19.getHuidashu());
                        wdBean.setId(bean19.getId());
                        wdBean.setHui_id(bean19.getUserId());
                        wdBean.setImg(bean19.getImgs());
                        Intent intent = new Intent(getContext(), HuiDaActivity.class);
                        intent.putExtra("bean", wdBean);
                        getContext().startActivity(intent);
                    }
                });
                break;
            case 20:
                // Type 20 repeats type 19 using the GzTwMb3Holder layout.
                GzTwMb3Holder gzTwMb20Holder = (GzTwMb3Holder) h;
                GzWenDaBean bean20 = (GzWenDaBean) bean.getObject();
                if (bean20.getIsRenZheng().equals("1")) {
                    gzTwMb20Holder.gz_rezheng.setVisibility(View.VISIBLE);
                } else {
                    gzTwMb20Holder.gz_rezheng.setVisibility(View.GONE);
                }
                GlideUtil.setImgTop(getContext(), bean20.getHead(), gzTwMb20Holder.gz_img1);
                gzTwMb20Holder.gz_name.setText(bean20.getName());
                gzTwMb20Holder.gz_time.setText(bean20.getTime());
                gzTwMb20Holder.gz_content.setText(bean20.getTitle());
                gzTwMb20Holder.tp6Adapter.setList(bean20.getImgs());
                gzTwMb20Holder.tp6Adapter.notifyDataSetChanged();
                gzTwMb20Holder.foot.setVisibility(View.GONE);
                xinXi(gzTwMb20Holder.gz_img1, bean20.getUserId(),bean20.getName());
                gzTwMb20Holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WenDaBean.InfoBean wdBean = new WenDaBean.InfoBean();
                        wdBean.setHui_img(bean20.getHead());
                        wdBean.setIs_renzheng(bean20.getIsRenZheng());
                        wdBean.setZhiwei(bean20.getZhiwei());
                        wdBean.setZuzhi(bean20.getZuzhi());
                        wdBean.setIs_guanzhu(bean20.getIs_guanzhu());
                        wdBean.setHui_name(bean20.getName());
                        wdBean.setTime(bean20.getTime());
                        wdBean.setTitle(bean20.getTitle());
                        wdBean.setHuida_shu(bean20.getHuidashu());
                        wdBean.setId(bean20.getId());
                        wdBean.setHui_id(bean20.getUserId());
                        wdBean.setImg(bean20.getImgs());
                        Intent intent = new Intent(getContext(), HuiDaActivity.class);
                        intent.putExtra("bean", wdBean);
                        getContext().startActivity(intent);
                    }
                });
                break;
                default:
                    break;
        }
    }

    /**
     * Span that opens a user page for a stored id and name; both are captured at construction, and
     * one span is made for each bound row.
     */
    class MyClickableSpan extends ClickableSpan {

        private String id;
        private String name;

        public MyClickableSpan(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Overriding without calling super skips ClickableSpan's default link colour and
         * underline. The colour therefore comes only from the ForegroundColorSpan set alongside
         * this span.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去掉超链接的下划线
        }

        /**
         * Opens TouTiaoActivity with the captured id and name. Unlike xinXi, it ignores tfClick
         * and does not skip the stored user id.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getContext(), TouTiaoActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            getContext().startActivity(intent);
        }
    }

    @Override
    public int getItemSize() {
        // The count comes straight from the backing list and is 0 until setList supplies items.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this to choose a holder, and onBindView calls it again, so it logs at
        // least twice per bound row.
        Log.e("sssssssssssssssssss", list.get(position).getType() + "----");
        return list.get(position).getType();
    }

    /**
     * Shows a popup built from the gz_video_gr layout at full width. The y offset of minus the
     * anchor's height moves it up from below the anchor so its top lines up with the anchor's top.
     */
    private void window(View view) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.gz_video_gr, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(v);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
    }

    /**
     * Opens ZhuanFaActivity with the share bean as the "bean" extra; callers decide whether a
     * login check comes first.
     */
    private void zhuafa(ZhuanFaBean zhuanFaBean) {
        Intent intent = new Intent(getContext(), ZhuanFaActivity.class);
        intent.putExtra("bean", zhuanFaBean);
        getContext().startActivity(intent);
    }

    /**
     * Holder for type 4's grid layout. It declares the footer views itself instead of extending
     * FootHolder, and onBindView reads the same field names either way.
     */
    public class ZwHolder4 extends BaseViewHolder {
        GridView tp6 = (GridView) findViewById(R.id.tp6);
        Tp6Adapter tp6Adapter = new Tp6Adapter(getContext());
        EaseImageView gz_img1 = (EaseImageView) findViewById(R.id.gz_img1);
        TextView gz_name = (TextView) findViewById(R.id.gz_name);
        TextView gz_time = (TextView) findViewById(R.id.gz_time);
        TextView gz_contet_text = (TextView) findViewById(R.id.gz_contet_text);
        protected LinearLayout zhuanfa = (LinearLayout) findViewById(R.id.zhuanfa);
        protected LinearLayout pinglun = (LinearLayout) findViewById(R.id.pinglun);
        protected LinearLayout dian_zan = (LinearLayout) findViewById(R.id.dian_zan);
        TextView dian_zan_text = (TextView) findViewById(R.id.dian_zan_text);
        ImageView dian_zan_img = (ImageView) findViewById(R.id.dian_zan_img);
        TextView pinglun_s = (TextView) findViewById(R.id.pinglun_s);
        ImageView gz_rezheng = (ImageView) findViewById(R.id.gz_rezheng);

        /**
         * Field initializers run after super(itemView) returns, so every lookup above is done
         * before this constructor body uses tp6 and gz_img1.
         */
        public ZwHolder4(View itemView) {
            super(itemView);
            // The thumbnail grid is made non-clickable, disabled and non-focusable, so it takes no
            // press state or focus of its own.
            tp6.setAdapter(tp6Adapter);
            tp6.setClickable(false);
            tp6.setPressed(false);
            tp6.setEnabled(false);
            tp6.setFocusable(false);
            tp6.setFocusableInTouchMode(false);
            gz_img1.setShapeType(1);
        }
    }

    /**
     * Holder for type 0: a horizontal RecyclerView whose GzAdapter is created once per holder and
     * given a new list on each bind.
     */
    public class ZwHolder0 extends BaseViewHolder {
        RecyclerView wz_list = (RecyclerView) findViewById(R.id.wz_list);
        GzAdapter gzAdapter;

        public ZwHolder0(View itemView) {
            super(itemView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            wz_list.setLayoutManager(linearLayoutManager);
            gzAdapter = new GzAdapter();
            wz_list.setAdapter(gzAdapter);
        }
    }

    /**
     * Holder for type 5, with a single optional image in gz_img5 and its own copy of the footer
     * fields.
     */
    public class ZwHolder5 extends BaseViewHolder {
        ImageView gz_img5 = (ImageView) findViewById(R.id.gz_img5);
        EaseImageView gz_img1 = (EaseImageView) findViewById(R.id.gz_img1);
        TextView gz_name = (TextView) findViewById(R.id.gz_name);
        TextView gz_time = (TextView) findViewById(R.id.gz_time);
        TextView gz_contet_text = (TextView) findViewById(R.id.gz_contet_text);
        protected LinearLayout zhuanfa = (LinearLayout) findViewById(R.id.zhuanfa);
        protected LinearLayout pinglun = (LinearLayout) findViewById(R.id.pinglun);
        protected LinearLayout dian_zan = (LinearLayout) findViewById(R.id.dian_zan);
        TextView dian_zan_text = (TextView) findViewById(R.id.dian_zan_text);
        ImageView dian_zan_img = (ImageView) findViewById(R.id.dian_zan_img);
        TextView pinglun_s = (TextView) findViewById(R.id.pinglun_s);
        ImageView gz_rezheng = (ImageView) findViewById(R.id.gz_rezheng);

        public ZwHolder5(View itemView) {
            super(itemView);
            gz_img1.setShapeType(1);
        }
    }

    /**
     * Holder for type 6. Unlike ZwHolder4, it gets its footer from FootHolder and looks up its
     * header views in the constructor body.
     */
    public class ZwHolder6 extends FootHolder {
        GridView tp6 = (GridView) findViewById(R.id.tp6);
        Tp6Adapter tp6Adapter = new Tp6Adapter(getContext());
        EaseImageView gz_img1;
        TextView gz_name;
        TextView gz_time;
        TextView gz_contet_text;

        public ZwHolder6(View itemView) {
            super(itemView);
            tp6.setAdapter(tp6Adapter);
            tp6.setFocusable(false);
            tp6.setFocusableInTouchMode(false);
            tp6.setFocusable(false);
            gz_img1 = (EaseImageView) findViewById(R.id.gz_img1);
            gz_img1.setShapeType(1);
            gz_name = (TextView) findViewById(R.id.gz_name);
            gz_time = (TextView) findViewById(R.id.gz_time);
            gz_contet_text = (TextView) findViewById(R.id.gz_contet_text);
        }
    }

    /**
     * Video holder for types 8 and 16, each with its own layout; the cover image goes in gz_img5.
     */
    public class ZwHolder8 extends FootHolder {
        ImageView gz_img5 = (ImageView) findViewById(R.id.gz_img5);
        EaseImageView gz_img1 = (EaseImageView) findViewById(R.id.gz_img1);
        TextView gz_name = (TextView) findViewById(R.id.gz_name);
        TextView gz_time = (TextView) findViewById(R.id.gz_time);
        TextView gz_contet_text = (TextView) findViewById(R.id.gz_contet_text);

        public ZwHolder8(View itemView) {
            super(itemView);
        }
    }

    /**
     * Video repost holder for types 12 and 17, adding the original poster label and the quoted
     * text to ZwHolder8.
     */
    public class GzVideoZFHolder extends ZwHolder8 {
        TextView gz_fabu = (TextView) findViewById(R.id.gz_fabu);
        TextView gz_title = (TextView) findViewById(R.id.gz_title);

        public GzVideoZFHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Single-image picture-text holder for types 9 and 13, and for type 1 through GzTwZf1Holder.
     * Its own foot field hides the GzTwMbHolder field of the same name, and both are looked up
     * with R.id.foot.
     */
    public class GzTwMb1Holder extends GzTwMbHolder {
        protected ImageView gz_fb_img = (ImageView) findViewById(R.id.gz_fb_img);
        protected LinearLayout foot = (LinearLayout) findViewById(R.id.foot);

        public GzTwMb1Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Grid picture-text holder for types 10 and 19, and for type 2 through GzTwZf2Holder.
     */
    public class GzTwMb2Holder extends GzTwMbHolder {
        protected MyGridView gz_grid2 = (MyGridView) findViewById(R.id.gz_grid2);
        Tp6Adapter tp6Adapter = new Tp6Adapter(getContext());

        public GzTwMb2Holder(View itemView) {
            super(itemView);
            gz_grid2.setAdapter(tp6Adapter);
            gz_grid2.setClickable(false);
            gz_grid2.setPressed(false);
            gz_grid2.setEnabled(false);
            gz_grid2.setFocusable(false);
            gz_grid2.setFocusableInTouchMode(false);
        }
    }

    /**
     * Shared base for picture-text holders, adding avatar, name, time, content and footer
     * container to FootHolder's views. gz_img1 is a field initializer, so it already exists when
     * the constructor body sets its shape.
     */
    public class GzTwMbHolder extends FootHolder {
        protected EaseImageView gz_img1 = (EaseImageView) findViewById(R.id.gz_img1);
        protected TextView gz_name;
        protected TextView gz_time;
        protected TextView gz_content;
        protected LinearLayout foot;

        public GzTwMbHolder(View itemView) {
            super(itemView);
            gz_img1.setShapeType(1);
            gz_name = (TextView) findViewById(R.id.gz_name);
            gz_time = (TextView) findViewById(R.id.gz_time);
            gz_content = (TextView) findViewById(R.id.gz_content);
            foot = (LinearLayout) findViewById(R.id.foot);
        }
    }

    /**
     * Repost variant for type 3 and for every type without a case, adding the poster label and
     * quoted text to GzTwMb3Holder. It is declared before its parent class, which Java allows for
     * member classes.
     */
    public class GzTwZf3Holder extends GzTwMb3Holder {
        TextView gz_fabu = (TextView) findViewById(R.id.gz_fabu);
        TextView gz_title = (TextView) findViewById(R.id.gz_title);

        public GzTwZf3Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Grid picture-text holder for types 11 and 20, and parent of GzTwZf3Holder.
     */
    public class GzTwMb3Holder extends GzTwMbHolder {
        protected MyGridView gz_grid2 = (MyGridView) findViewById(R.id.gz_grid2);
        Tp6Adapter tp6Adapter = new Tp6Adapter(getContext());

        public GzTwMb3Holder(View itemView) {
            super(itemView);
            gz_grid2.setAdapter(tp6Adapter);
            gz_grid2.setClickable(false);
            gz_grid2.setPressed(false);
            gz_grid2.setEnabled(false);
            gz_grid2.setFocusable(false);
            gz_grid2.setFocusableInTouchMode(false);
        }
    }

    /**
     * Repost variant for type 2, adding the poster label and quoted text to the grid holder.
     */
    public class GzTwZf2Holder extends GzTwMb2Holder {
        TextView gz_fabu = (TextView) findViewById(R.id.gz_fabu);
        TextView gz_title = (TextView) findViewById(R.id.gz_title);

        public GzTwZf2Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Repost variant for type 1, adding the poster label and quoted text to the single-image
     * holder.
     */
    public class GzTwZf1Holder extends GzTwMb1Holder {
        TextView gz_fabu = (TextView) findViewById(R.id.gz_fabu);
        TextView gz_title = (TextView) findViewById(R.id.gz_title);

        public GzTwZf1Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views shared by most holders: share, pinglun and like containers, the like text and icon,
     * the pinglun_s count, and gz_rezheng.
     */
    public class FootHolder extends BaseViewHolder {
        protected LinearLayout zhuanfa = (LinearLayout) findViewById(R.id.zhuanfa);
        protected LinearLayout pinglun = (LinearLayout) findViewById(R.id.pinglun);
        protected LinearLayout dian_zan = (LinearLayout) findViewById(R.id.dian_zan);
        TextView dian_zan_text = (TextView) findViewById(R.id.dian_zan_text);
        ImageView dian_zan_img = (ImageView) findViewById(R.id.dian_zan_img);
        TextView pinglun_s = (TextView) findViewById(R.id.pinglun_s);
        ImageView gz_rezheng = (ImageView) findViewById(R.id.gz_rezheng);

        public FootHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends a like toggle for one row, then applies the server reply to the bean. The type picks
     * the cast: 4, 5, 6 and 15 take GzWzBean, 8, 12, 16 and 17 take GzShiPinBean, and 10 takes
     * GzTwBean. That covers every type value intentToActivity receives in this adapter, and a
     * leixing of "3" is sent as "4".
     */
    private void dianZan(Context context, final int type, final Object object) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "article_point_praise");
            // uid is the stored "id" from App.share, the same key that xinXi compares against.
            jsonObject.put("uid", App.share.getToggleString("id"));
            switch (type) {
                case 4:
                case 5:
                case 6:
                case 15:
                    GzWzBean gzWzBean = (GzWzBean) object;
                    jsonObject.put("p_id", gzWzBean.getId());
                    if (gzWzBean.getLeixing().equals("3")) {
                        jsonObject.put("leixing", "4");
                    } else {
                        jsonObject.put("leixing", gzWzBean.getLeixing());
                    }
                    break;
                case 8:
                case 12:
                case 16:
                case 17:
                    GzShiPinBean gzShiPinBean17 = (GzShiPinBean) object;
                    jsonObject.put("p_id", gzShiPinBean17.getId());
                    if (gzShiPinBean17.getLeixing().equals("3")) {
                        jsonObject.put("leixing", "4");
                    } else {
                        jsonObject.put("leixing", gzShiPinBean17.getLeixing());
                    }
                    break;
                case 10:
                    GzTwBean bean10 = (GzTwBean) object;
                    jsonObject.put("p_id", bean10.getId());
                    if (bean10.getLeixing().equals("3")) {
                        jsonObject.put("leixing", "4");
                    } else {
                        jsonObject.put("leixing", bean10.getLeixing());
                    }
                    break;
            }
            Log.e("sssssssssss", "" + jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The request is still sent if building the JSON threw, carrying whatever fields were put
        // before the exception.
        NetworkRequest.animPost(context, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject json = new JSONObject(success);
                    App.toast.ToastMessageshort(json.getString("msg"));
                    // The server message is toasted whenever the reply parses. Only a "slay" of
                    // "1" changes the bean.
                    if (json.getString("slay").equals("1")) {
                        switch (type) {
                            case 4:
                            case 5:
                            case 6:
                            case 15:
                                GzWzBean gzWzBean = (GzWzBean) object;
                                // The like count must be an integer string, because
                                // Integer.parseInt is applied to it directly.
                                int zan = Integer.parseInt(gzWzBean.getZanShu());
                                // The message text decides the direction. The fixed success text
                                // marks the row liked and adds one; any other message under slay
                                // "1" marks it unliked and subtracts one. With a count of "9", a
                                // like stores "10" and an unlike stores "8".
                                if (json.getString("msg").equals("点赞成功")) {
                                    gzWzBean.setIs_zan("1");
                                    gzWzBean.setZanShu(String.valueOf(zan + 1));
                                    // The broadcast count is read after the setter, so it is the
                                    // new value.
                                    sendRefresh(gzWzBean.getId(), "-1", "1", "-1", gzWzBean.getZanShu());
                                } else {
                                    gzWzBean.setIs_zan("0");
                                    gzWzBean.setZanShu(String.valueOf(zan - 1));
                                    sendRefresh(gzWzBean.getId(), "-1", "0", "-1", gzWzBean.getZanShu());
                                }
                                // notifyDataSetChanged rebinds the rows, so setFoot redraws the
                                // icon, text colour and count from the updated bean values.
                                notifyDataSetChanged();
                                break;
                            case 8:
                            case 12:
                            case 16:
                            case 17:
                                GzShiPinBean gzShiPinBean17 = (GzShiPinBean) object;
                                if (json.getString("msg").equals("点赞成功")) {
                                    gzShiPinBean17.setIs_zan("1");
                                    gzShiPinBean17.setZanShu(String.valueOf(Integer.parseInt(gzShiPinBean17.getZanShu()) + 1));
                                    sendRefresh(gzShiPinBean17.getId(), "-1", "1", "-1", gzShiPinBean17.getZanShu());
                                } else {
                                    gzShiPinBean17.setIs_zan("0");
                                    gzShiPinBean17.setZanShu(String.valueOf(Integer.parseInt(gzShiPinBean17.getZanShu()) - 1));
                                    sendRefresh(gzShiPinBean17.getId(), "-1", "0", "-1", gzShiPinBean17.getZanShu());
                                }
                                notifyDataSetChanged();
                                break;
                            case 10:
                                GzTwBean bean10 = (GzTwBean) object;
                                if (json.getString("msg").equals("点赞成功")) {
                                    bean10.setIs_zan("1");
                                    bean10.setZanShu(String.valueOf(Integer.parseInt(bean10.getZanShu()) + 1));
                                    sendRefresh(bean10.getId(), "-1", "1", "-1", bean10.getZanShu());
                                } else {
                                    bean10.setIs_zan("0");
                                    bean10.setZanShu(String.valueOf(Integer.parseInt(bean10.getZanShu()) - 1));
                                    sendRefresh(bean10.getId(), "-1", "0", "-1", bean10.getZanShu());
                                }
                                notifyDataSetChanged();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored: no toast appears, and the bean and its counts stay as they
            // were.
            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Formats with one decimal in the default locale, rounding half up. 1.2345 gives "1.2" and
     * 1.9999 gives "2.0"; the decimal separator follows the device locale.
     */
    public String formatDouble(double d) {
        return String.format("%.1f", d);
    }

    /**
     * Fills a footer from string counts. A count shows as itself from 1 to 9999, as a one-decimal
     * value divided by 10000 from 10000 up (25000 shows "2.5", with no suffix added), and as a
     * fixed label at 0 or below. Both counts must parse as int.
     */
    private void setFoot(String ping, TextView pingText, String isZan, String zanShu, TextView zanText, ImageView dian_zan_img) {
        int pingshu = Integer.parseInt(ping);
        if (pingshu > 0) {
            if (pingshu >= 10000) {
                double p = pingshu / 10000.0;
                pingText.setText(formatDouble(p));
            } else {
                pingText.setText(ping);
            }
        } else {
            pingText.setText("评论");
        }
        // Only "0" picks the unliked icon and #707070 text. Any other value, including an empty
        // string, picks the liked icon and #E47602 text.
        if (isZan.equals("0")) {
            dian_zan_img.setBackgroundResource(R.mipmap.dz);
            zanText.setTextColor(Color.parseColor("#707070"));
        } else {
            dian_zan_img.setBackgroundResource(R.mipmap.dzpt);
            zanText.setTextColor(Color.parseColor("#E47602"));
        }
        int zanshu = Integer.parseInt(zanShu);
        if (zanshu > 0) {
            if (zanshu >= 10000) {
                double z = zanshu / 10000.0;
                zanText.setText(formatDouble(z));
            } else {
                zanText.setText(zanShu);
            }
        } else {
            zanText.setText("点赞");
        }
    }


    /**
     * zhuanfaView is the share button and dianZanView is the like button, and both require login.
     * itemView is the row itself, which opens the detail intent without a login check.
     */
    private void intentToActivity(View zhuanfaView, final ZhuanFaBean zhuanFaBean, View itemView, final Intent intent, View dianZanView, final int type, final Object object) {
        // Each bind replaces all three listeners, so a recycled holder's buttons act on the row it
        // now shows.
        zhuanfaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored "login" of "0" opens LoginActivity instead, and this click then does
                // nothing more.
                if (App.share.getToggleString("login").equals("0")) {
                    Intent i = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(i);
                } else {
                    zhuafa(zhuanFaBean);
                }
            }
        });
        // The intent is the caller's filled instance captured by reference, so the extras it holds
        // at click time are what the detail screen receives.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(intent);
            }
        });
        // Likes also need login. The type must match the object's class, because dianZan casts on
        // it.
        dianZanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.share.getToggleString("login").equals("0")) {
                    Intent i = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(i);
                } else {
                    dianZan(getContext(), type, object);
                }
            }
        });
    }

    /**
     * Footer and navigation setup for picture-text rows of types 1, 2, 3, 9, 10 and 11. The
     * payload is read again from list at position, so position must be the index of the bean being
     * bound. The share bean gets type "1" and the first image when one exists.
     */
    private void tuWenFoot(TextView pingText, TextView zanText, ImageView zanImg, View zhuanfa, View view, View dian_zan, int position, ZhuanFaBean zhuanFaBean, Intent intent) {
        ZhengWenBean bean = list.get(position);
        GzTwBean gzTwBean = (GzTwBean) bean.getObject();
        setFoot(gzTwBean.getPing_shu(), pingText, gzTwBean.getIs_zan(), gzTwBean.getZanShu(), zanText, zanImg);
        zhuanFaBean.setId(gzTwBean.getId());
        zhuanFaBean.setTitle(gzTwBean.getTitle());
        zhuanFaBean.setType("1");
        if (gzTwBean.getImgs().size() > 0) {
            zhuanFaBean.setImg(gzTwBean.getImgs().get(0));
        }
        // The intent targets TuWenDetailsActivity with the title as its "content" extra, added to
        // the position extra the caller already put on it.
        intent.setClass(getContext(), TuWenDetailsActivity.class);
        intent.putExtra("content", gzTwBean.getTitle());
        intent.putExtra("pId", gzTwBean.getId());
        intent.putExtra("leixing", gzTwBean.getLeixing());
        intent.putExtra("fl", fenLei);
        // Type 10 is always passed, so every picture-text like uses dianZan's GzTwBean branch
        // whatever the row's own type.
        intentToActivity(zhuanfa, zhuanFaBean, view, intent, dian_zan, 10, gzTwBean);
    }

    /**
     * Affects only rows bound afterwards, because "fl" is read at bind time; nothing is refreshed
     * here.
     */
    public void setFenLei(String fenLei) {
        this.fenLei = fenLei;
    }

    /**
     * Holder for types 15 and 18, adding the publisher label, quoted text and article image to the
     * picture-text base. Its private fields are still reachable from onBindView, because an
     * enclosing class may read a member class's private fields.
     */
    public class GzWzZfHolder extends GzTwMbHolder {
        public TextView fa_bu_ren = (TextView) findViewById(R.id.fa_bu_ren);
        private TextView fa_bu_nei_rong = (TextView) findViewById(R.id.fa_bu_nei_rong);
        private ImageView gz_wz_img = (ImageView) findViewById(R.id.gz_wz_img);

        public GzWzZfHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Colours and makes clickable the range from aTSLength up to, but not including, aTELength;
     * callers pass 0 and the prefix length. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the
     * start joins the span and text inserted at the end does not. Both indexes must fall within
     * content, or setSpan throws.
     */
    private void setName(String content, int aTSLength, int aTELength, String userId, String userName, TextView textView) {
        SpannableString spannableString = new SpannableString(content);
        MyClickableSpan clickableSpan = new MyClickableSpan(userId, userName);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#406599"));
        spannableString.setSpan(colorSpan, aTSLength, aTELength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, aTSLength, aTELength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the name
        // is coloured but does not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Broadcasts a row's new state as JSON in the "json" extra, with an outer "type" of "1". Like
     * callers pass "-1" for type and position, "1" or "0" for the new like state, and the updated
     * count as dz.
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
        // Receivers must register for this exact action string; sendBroadcast delivers to any
        // registered receiver.
        i.setAction("xyz.shiweixian.toutiao.tongzhi.refresh");
        i.putExtra("type", "1");
        i.putExtra("json", jsonObject.toString());
        getContext().sendBroadcast(i);
    }

    /**
     * Keeps navigation inside the WebView: each requested URL is loaded into the same view, and
     * returning true stops the system from handling it.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public class JavaScriptinterface {

        Context context;

        /** Instantiate the interface and set the context */
        public JavaScriptinterface(Context c) {
            context = c;
        }

        /**
         * Called from page script on a background thread, and it only logs the value it receives.
         */
        @JavascriptInterface
        public void showToast(String number) {
            Log.e("ssssssssssssss", number);
        }
    }

    /**
     * When set to false, the avatar listeners from xinXi do nothing. The flag is read at click
     * time, so it also affects rows that are already bound.
     */
    public void setToOclickBoolean(boolean tfClick) {
        this.tfClick = tfClick;
    }

    /**
     * Makes v open the user page for id and name. Nothing happens when tfClick is false or when id
     * equals the stored "id". A null id never equals the stored value, so it still navigates.
     */
    private void xinXi(View v, final String id, final String name) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tfClick) {
                    if (!App.share.getToggleString("id").equals(id)) {
                        Intent intent = new Intent(getContext(), TouTiaoActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("name", name);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }
}
