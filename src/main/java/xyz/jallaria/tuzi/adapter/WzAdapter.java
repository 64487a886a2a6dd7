/*
 * Feeds a RecyclerView list of WzFBean rows, each carrying a numeric type from 1 to 12 and a
 * WzBean payload. getItemViewType hands that type to onCreate, which inflates one of five layouts
 * and wraps it in the holder class for that type. onBindView then switches on the same type to
 * cast both the holder and the payload object, and fills in text, images and the click action.
 * Types 1–3 open TuWenDetailsActivity, 4 and 5 open video screens, 6–8 get no click action, 9–11
 * open WzDeatilsActivity with the fl value, and 12 opens WebViewActivity. Both setters only store
 * values, which later binds and clicks read.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.TuWenDetailsActivity;
import xyz.jallaria.tuzi.activity.VideoActivity;
import xyz.jallaria.tuzi.activity.VideoDetailsActivity;
import xyz.jallaria.tuzi.activity.WebViewActivity;
import xyz.jallaria.tuzi.activity.WzDeatilsActivity;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.SuoLueBean;
import xyz.jallaria.tuzi.bean.WzBean;
import xyz.jallaria.tuzi.bean.WzFBean;
import xyz.jallaria.tuzi.bean.WzNBean;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class WzAdapter extends BaseRecyAdapter {


    /**
     * Rows shown by the adapter; it starts as an empty list, so getItemSize returns 0 until
     * setList is called.
     */
    private List<WzFBean> zwlist = new ArrayList<>();
    /**
     * Value sent as the "fl" extra when a type 9–11 row is clicked. It is read at click time, so
     * calling setFl after binding still changes what later clicks send.
     */
    private String fl = "";

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are seen by the
     * next size query or bind. A null list would make getItemSize throw.
     */
    public void setList(List<WzFBean> list) {
        zwlist = list;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    /**
     * Types 6 and 9 reuse text_item_1, 7 and 10 reuse text_item_2, and 8 and 11 reuse text_item_3,
     * as types 1, 2 and 3 do; only the holder class differs, so that each cast in onBindView
     * matches its type.
     */
    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // view type is the WzFBean type returned by getItemViewType
        switch (viewType) {
            case 1:
                return new Holder1(getView(parent, R.layout.text_item_1));
            case 2:
                return new Holder2(getView(parent, R.layout.text_item_2));
            case 3:
                return new Holder3(getView(parent, R.layout.text_item_3));
            case 4:
                return new Holder4(getView(parent, R.layout.video_item));
            case 5:
                return new Holder5(getView(parent, R.layout.video_item2));
            case 6:
                return new Holder6(getView(parent, R.layout.text_item_1));
            case 7:
                return new Holder7(getView(parent, R.layout.text_item_2));
            case 8:
                return new Holder8(getView(parent, R.layout.text_item_3));
            case 9:
                return new Holder9(getView(parent, R.layout.text_item_1));
            case 10:
                return new Holder10(getView(parent, R.layout.text_item_2));
            case 11:
                return new Holder11(getView(parent, R.layout.text_item_3));
            case 12:
                    return new Holder12(getView(parent, R.layout.guanggao_item));
            // Any other type falls back to a Holder11 on text_item_3. onBindView has no case for
            // such types, so that row keeps whatever the inflated layout shows.
            default:
                return new Holder11(getView(parent, R.layout.text_item_3));
        }
    }

    /**
     * The row type decides both the holder cast and how WzBean.getObject() is read, so a row whose
     * type and payload disagree throws ClassCastException. Each case binds its fields and returns.
     */
    @Override
    public void onBindView(BaseViewHolder holder, int position) {

        WzFBean bean = zwlist.get(position);
        WzBean wzBean = bean.getWzBean();

        switch (bean.getType()) {


            case 1:
                final Holder1 holder1 = (Holder1) holder;
                holder1.text_1.setText(wzBean.getName());
                holder1.text_name.setText(wzBean.getFabu());
                // The count is joined to a fixed suffix, so a getPinglun() of 12 shows as "12评论";
                // every case formats the count this way.
                holder1.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder1.text_time.setText(wzBean.getShijian());

                // The listener is set again on every bind because holders are recycled. It uses
                // the wzBean captured in this bind, so a click opens the row the view currently
                // shows.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), TuWenDetailsActivity.class);
                        intent.putExtra("pId", wzBean.getId());
                        getContext().startActivity(intent);
                    }
                });
                return;
            case 2:
                Holder2 holder2 = (Holder2) holder;
                holder2.text_2.setText(wzBean.getName());
                // For type 2 the payload object itself is the image URL, read through toString();
                // a null payload would throw here.
                GlideUtil.setImg(getContext(), wzBean.getObject().toString(), holder2.img_1);
                holder2.text_name.setText(wzBean.getFabu());
                holder2.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder2.text_time.setText(wzBean.getShijian());

                holder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), TuWenDetailsActivity.class);
                        intent.putExtra("pId", wzBean.getId());
                        getContext().startActivity(intent);
                    }
                });
                return;

            case 3:
                Holder3 holder3 = (Holder3) holder;
                holder3.text_1.setText(wzBean.getName());
                // The type 3 payload is a list of image URLs that must hold at least three
                // entries, or get(2) throws IndexOutOfBoundsException; any entries after the third
                // are ignored.
                List<String> list = (List<String>) wzBean.getObject();

                GlideUtil.setImg(getContext(), list.get(0), holder3.img_2);
                GlideUtil.setImg(getContext(), list.get(1), holder3.img_3);
                GlideUtil.setImg(getContext(), list.get(2), holder3.img_4);


                holder3.text_name.setText(wzBean.getFabu());
                holder3.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder3.text_time.setText(wzBean.getShijian());

                holder3.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), TuWenDetailsActivity.class);
                        intent.putExtra("pId", wzBean.getId());
                        getContext().startActivity(intent);
                    }
                });
                return;
            case 4:
                final Holder4 holder4 = (Holder4) holder;
                holder4.text_1.setText(wzBean.getName());
                // The type 4 payload is a SuoLueBean whose getSuolue() supplies the thumbnail URL.
                final SuoLueBean lueBean = (SuoLueBean) wzBean.getObject();

                GlideUtil.setImg(getContext(), lueBean.getSuolue(), holder4.img_5);
                holder4.text_name.setText(wzBean.getFabu());
                holder4.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder4.text_time.setText(wzBean.getShijian());

                holder4.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent takes its context from the item view but is started from the
                        // adapter's context. It sends an empty content extra together with the id
                        // and leixing.
                        Intent intent = new Intent(holder4.itemView.getContext(), VideoDetailsActivity.class);
                        intent.putExtra("content", "");
                        intent.putExtra("pId", wzBean.getId());
                        intent.putExtra("leixing", wzBean.getLeixing());
                        getContext().startActivity(intent);
                    }
                });
                return;
            case 5:
                Holder5 holder5 = (Holder5) holder;
                holder5.text_2.setText(wzBean.getName());
                SuoLueBean lueBean2 = (SuoLueBean) wzBean.getObject();
                GlideUtil.setImg(getContext(), lueBean2.getSuolue(), holder5.img_1);
                holder5.text_name.setText(wzBean.getFabu());
                holder5.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder5.text_time.setText(wzBean.getShijian());

                holder5.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Type 5 rows open VideoActivity with only the id, unlike type 4, which
                        // also sends leixing and content.
                        Intent intent = new Intent(getContext(), VideoActivity.class);
                        intent.putExtra("pId", wzBean.getId());
                        getContext().startActivity(intent);
                    }
                });
                return;
            case 6:
                // Types 6–8 match 1–3 in layout and payload but set no click listener. Only rows
                // of type 6–8 create these holder classes, so their views never carry a listener
                // left over from another type.
                Holder6 holder6 = (Holder6) holder;
                holder6.text_1.setText(wzBean.getName());
                holder6.text_name.setText(wzBean.getFabu());
                holder6.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder6.text_time.setText(wzBean.getShijian());
                return;

            case 7:
                Holder7 holder7 = (Holder7) holder;
                holder7.text_2.setText(wzBean.getName());
                GlideUtil.setImg(getContext(), wzBean.getObject().toString(), holder7.img_1);
                holder7.text_name.setText(wzBean.getFabu());
                holder7.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder7.text_time.setText(wzBean.getShijian());
                return;
            case 8:
                Holder8 holder8 = (Holder8) holder;
                holder8.text_1.setText(wzBean.getName());
                List<String> list1 = (List<String>) wzBean.getObject();

                GlideUtil.setImg(getContext(), list1.get(0), holder8.img_2);
                GlideUtil.setImg(getContext(), list1.get(1), holder8.img_3);
                GlideUtil.setImg(getContext(), list1.get(2), holder8.img_4);

                holder8.text_name.setText(wzBean.getFabu());
                holder8.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder8.text_time.setText(wzBean.getShijian());
                return;
            case 9:
                Holder9 holder9 = (Holder9) holder;
                // For types 9–12 the payload is a WzNBean. Its content goes into the click intent,
                // and for types 10–12 its own getObject() carries the image data.
                final WzNBean wzNBean9 = (WzNBean) wzBean.getObject();
                holder9.text_1.setText(wzBean.getName());
                holder9.text_name.setText(wzBean.getFabu());
                holder9.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder9.text_time.setText(wzBean.getShijian());
                // Shows or hides the tag view according to this row's tag; see setBiaoQian.
                setBiaoQian(wzBean.getBiaoqian(), holder9.biao_1);

                holder9.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Log.e("ssssssssssss", wzNBean9.getContent() + "===" + wzBean.getId() + "===" + wzBean.getLeixing());
                        intent.setClass(getContext(), WzDeatilsActivity.class);
                        // WzDeatilsActivity receives the content, the id, the leixing, and fl as
                        // it stands at click time.
                        intent.putExtra("content", wzNBean9.getContent());
                        intent.putExtra("pId", wzBean.getId());
                        intent.putExtra("leixing", wzBean.getLeixing());
                        intent.putExtra("fl", fl);
                        getContext().startActivity(intent);
                    }
                });
                return;
            case 10:
                Holder10 holder10 = (Holder10) holder;
                final WzNBean wzNBean = (WzNBean) wzBean.getObject();
                holder10.text_2.setText(wzBean.getName());
                // For type 10 the nested WzNBean object, not the WzBean one, is the image URL
                // string.
                GlideUtil.setImg(getContext(), wzNBean.getObject().toString(), holder10.img_1);
                holder10.text_name.setText(wzBean.getFabu());
                holder10.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder10.text_time.setText(wzBean.getShijian());
                setBiaoQian(wzBean.getBiaoqian(), holder10.biao_1);


                holder10.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Log.e("ssssssssssss", wzNBean.getContent() + "===" + wzBean.getId() + "===" + wzBean.getLeixing());
                        intent.setClass(getContext(), WzDeatilsActivity.class);
                        intent.putExtra("content", wzNBean.getContent());
                        intent.putExtra("pId", wzBean.getId());
                        intent.putExtra("leixing", wzBean.getLeixing());
                        intent.putExtra("fl", fl);
                        getContext().startActivity(intent);
                    }
                });
                return;
            case 11:
                Holder11 holder11 = (Holder11) holder;
                final WzNBean wzNBean11 = (WzNBean) wzBean.getObject();
                Log.e("ssssssssssss", fl + "--------->>>");
                holder11.text_1.setText(wzBean.getName());
                // Type 11 reads its three URLs from the nested WzNBean object; with fewer than
                // three entries, get(2) throws.
                List<String> list2 = (List<String>) wzNBean11.getObject();
                GlideUtil.setImg(getContext(), list2.get(0), holder11.img_2);
                GlideUtil.setImg(getContext(), list2.get(1), holder11.img_3);
                GlideUtil.setImg(getContext(), list2.get(2), holder11.img_4);
                holder11.text_name.setText(wzBean.getFabu());
                holder11.text_pinglun.setText(wzBean.getPinglun() + "评论");
                holder11.text_time.setText(wzBean.getShijian());
                setBiaoQian(wzBean.getBiaoqian(), holder11.biao_1);
                holder11.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WzDeatilsActivity.class);
                        intent.putExtra("content", wzNBean11.getContent());
                        intent.putExtra("pId", wzBean.getId());
                        intent.putExtra("leixing", wzBean.getLeixing());
                        intent.putExtra("fl", fl);
                        getContext().startActivity(intent);
                    }
                });
                return;
            case 12:
                    Holder12 holder12 = (Holder12) holder;
                    final WzNBean wzNBean12 = (WzNBean) wzBean.getObject();
                    holder12.text_2.setText(wzBean.getName());
                    GlideUtil.setImg(getContext(), wzNBean12.getObject().toString(), holder12.img_1);
                    holder12.text_name.setText(wzBean.getFabu());
                    holder12.text_pinglun.setText(wzBean.getPinglun() + "评论");
                    holder12.text_time.setText(wzBean.getShijian());
                    setBiaoQian(wzBean.getBiaoqian(), holder12.biao_1);


                    holder12.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // Type 12 opens WebViewActivity with a fixed title and the WzNBean
                            // content as the URL.
                            intent.putExtra("name", "广告");
                            intent.putExtra("url", wzNBean12.getContent());
                            intent.setClass(getContext(), WebViewActivity.class);
                            getContext().startActivity(intent);
                            intent.removeExtra("name");
                            intent.removeExtra("url");
                        }
                    });

                return;
        }


    }

    @Override
    public int getItemSize() {
        // Row count is the list size; no extra header or footer rows are added here.
        return zwlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type unchanged, so any value outside 1–12 reaches the default branch
        // in onCreate.
        WzFBean wzFBean = zwlist.get(position);
        return wzFBean.getType();
    }


    /**
     * Field initializers run after super(itemView) returns, so each view lookup happens once, when
     * the holder is created. biao_1 is looked up in every holder, but only types 9–12 bind it.
     */
    class Holder1 extends BaseViewHolder {

        TextView text_1 = findViewById(R.id.text_1);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);

        public Holder1(View itemView) {
            super(itemView);
        }
    }

    class Holder2 extends BaseViewHolder {

        TextView text_2 = findViewById(R.id.text_2);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_1 = findViewById(R.id.img_1);

        public Holder2(View itemView) {
            super(itemView);
        }
    }

    class Holder3 extends BaseViewHolder {

        TextView text_1 = findViewById(R.id.text_1);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_2 = findViewById(R.id.img_2);
        ImageView img_3 = findViewById(R.id.img_3);
        ImageView img_4 = findViewById(R.id.img_4);

        public Holder3(View itemView) {
            super(itemView);
        }
    }

    class Holder4 extends BaseViewHolder {

        TextView text_1 = findViewById(R.id.text_1);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_5 = findViewById(R.id.img_5);
        /**
         * video_btn and video_sc are looked up, but onBindView never reads or changes them.
         */
        RelativeLayout video_btn = findViewById(R.id.video_btn);
        TextView video_sc = findViewById(R.id.video_sc);

        public Holder4(View itemView) {
            super(itemView);
        }
    }

    class Holder5 extends BaseViewHolder {

        TextView text_2 = findViewById(R.id.text_2);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_1 = findViewById(R.id.img_1);

        public Holder5(View itemView) {
            super(itemView);
        }
    }

    class Holder6 extends BaseViewHolder {

        TextView text_1 = findViewById(R.id.text_1);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);

        public Holder6(View itemView) {
            super(itemView);
        }
    }

    class Holder7 extends BaseViewHolder {

        TextView text_2 = findViewById(R.id.text_2);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_1 = findViewById(R.id.img_1);

        public Holder7(View itemView) {
            super(itemView);
        }
    }

    class Holder8 extends BaseViewHolder {

        TextView text_1 = findViewById(R.id.text_1);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_2 = findViewById(R.id.img_2);
        ImageView img_3 = findViewById(R.id.img_3);
        ImageView img_4 = findViewById(R.id.img_4);

        public Holder8(View itemView) {
            super(itemView);
        }
    }

    class Holder9 extends BaseViewHolder {

        TextView text_1 = findViewById(R.id.text_1);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);

        public Holder9(View itemView) {
            super(itemView);
        }
    }

    class Holder10 extends BaseViewHolder {

        TextView text_2 = findViewById(R.id.text_2);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_1 = findViewById(R.id.img_1);


        public Holder10(View itemView) {
            super(itemView);
        }
    }

    class Holder11 extends BaseViewHolder {

        TextView text_1 = findViewById(R.id.text_1);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_2 = findViewById(R.id.img_2);
        ImageView img_3 = findViewById(R.id.img_3);
        ImageView img_4 = findViewById(R.id.img_4);


        public Holder11(View itemView) {
            super(itemView);
        }
    }

    class Holder12 extends BaseViewHolder {

        TextView text_2 = findViewById(R.id.text_2);
        TextView biao_1 = findViewById(R.id.biao_1);
        TextView text_name = findViewById(R.id.text_name);
        TextView text_pinglun = findViewById(R.id.text_pinglun);
        TextView text_time = findViewById(R.id.text_time);
        ImageView img_1 = findViewById(R.id.img_1);


        public Holder12(View itemView) {
            super(itemView);
        }
    }


    /**
     * Both branches set visibility explicitly, because a recycled view may still carry the
     * previous row's state. GONE also removes the view's space, so an empty tag leaves no gap. txt
     * must not be null, since equals is called on it.
     */
    private void setBiaoQian(String txt, TextView textView) {
        if (txt.equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(txt);
        }
    }



}
