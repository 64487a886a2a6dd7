/*
 * Fills a ListView with the answers to one question, reusing rows through a ViewHolder. getView
 * shows the author, answer text, like and comment counts, and certification details. A delete
 * label appears only on the current user's own answers. Images are shown either as one picture or
 * as a 2- or 3-column grid backed by a per-row Tp6Adapter. Taps open WenDaPingLunActivity for the
 * answer or ImageLookActivity for its pictures. Taps on the delete label are passed to the
 * DeleteListener.
 */
package xyz.jallaria.tuzi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.ImageLookActivity;
import xyz.jallaria.tuzi.activity.WenDaPingLunActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.bean.HuiDaBean;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

/**
 * 回答问题Adapter
 */
public class HuiDaAdapter extends BaseAdapter {

    private Context context;
    private List<HuiDaBean.InfoBean.HuidaListBean> list = new ArrayList<>();
    /**
     * Defaults to an empty string and is sent as the "wenti" extra, so setWenTi must be called
     * before a row is tapped for the question to be carried.
     */
    private String wenTi="";

    public HuiDaAdapter(Context context, List<HuiDaBean.InfoBean.HuidaListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setWenTi(String wenTi) {
        this.wenTi = wenTi;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.huida_item, null);
            holder = new ViewHolder();
            holder.huida_head = view.findViewById(R.id.huida_head);
            // The round shape is set once at inflation because the holder and its view are reused
            // for later rows.
            holder.huida_head.setShapeType(1);
            holder.huida_content = view.findViewById(R.id.huida_content);
            holder.huida_name = view.findViewById(R.id.huida_name);
            holder.pinglun = view.findViewById(R.id.pinglun);
            holder.pinglun_s = view.findViewById(R.id.pinglun_s);
            holder.dian_zan = view.findViewById(R.id.dian_zan);
            holder.dian_zan_img = view.findViewById(R.id.dian_zan_img);
            holder.dian_zan_text = view.findViewById(R.id.dian_zan_text);
            holder.huida_rezheng = view.findViewById(R.id.huida_rezheng);
            holder.huida_zhi = view.findViewById(R.id.huida_zhi);
            holder.wd_img_view = view.findViewById(R.id.wd_img_view);
            holder.wd_img_content = view.findViewById(R.id.wd_img_content);
            holder.wd_grid = view.findViewById(R.id.wd_grid);
            // Each row owns one Tp6Adapter, created here; rebinding only hands it a new image
            // list.
            holder.tp6Adapter = new Tp6Adapter(context);
            holder.wd_grid.setAdapter(holder.tp6Adapter);
            holder.huidashanchu=view.findViewById(R.id.huidashanchu);
            // The grid is made non-clickable, disabled and non-focusable, so its cells are not tap
            // targets of their own; opening images is left to the listener on wd_img_view.
            holder.wd_grid.setClickable(false);
            holder.wd_grid.setPressed(false);
            holder.wd_grid.setEnabled(false);
            holder.wd_grid.setFocusable(false);
            holder.wd_grid.setFocusableInTouchMode(false);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HuiDaBean.InfoBean.HuidaListBean bean = list.get(i);
        // Compares the answer's uid with the user id stored in App.share; only a match shows the
        // delete label.
        if(bean.getUid().equals(App.share.getToggleString("id"))){
            holder.huidashanchu.setVisibility(View.VISIBLE);
        }else{
            holder.huidashanchu.setVisibility(View.GONE);
        }
        // The cast requires the adapter's context to be an Activity; any other Context throws
        // ClassCastException here.
        GlideUtil.head((Activity) context,bean.getImg(),holder.huida_head);

        holder.huida_name.setText(bean.getName());
        holder.huida_content.setText(bean.getContent());
        String zz="";
        int zan = bean.getZan_shu();
        // Like count over 9999 is shown in units of ten thousand with two decimals, for example
        // 12345 becomes "1.23万"; zero or less shows the label "赞" in the unliked style.
        if (zan > 0) {
            if (zan > 9999) {
                double z = zan / 10000.0;
                zz = formatDouble(z) + "万";
            } else {
                zz = String.valueOf(zan);
            }
            // The highlighted style is only reachable when zan is above zero, so an answer marked
            // as liked but with a count of 0 shows the plain "赞" style.
            if (bean.getIs_zan().equals("1")) {
                holder.dian_zan_img.setBackgroundResource(R.mipmap.dzpt);
                holder.dian_zan_text.setTextColor(Color.parseColor("#E47602"));
            } else {
                holder.dian_zan_img.setBackgroundResource(R.mipmap.dz);
                holder.dian_zan_text.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            zz = "赞";
            holder.dian_zan_img.setBackgroundResource(R.mipmap.dz);
            holder.dian_zan_text.setTextColor(Color.parseColor("#333333"));
        }
        // Shows the count when above zero, for example 3 shows "3"; otherwise it shows the label
        // "评论".
        if (bean.getPingshu() > 0) {
            holder.pinglun_s.setText(String.valueOf(bean.getPingshu()));
        } else {
            holder.pinglun_s.setText("评论");
        }
        if (bean.getIs_renzheng().equals("1")) {
            holder.huida_rezheng.setVisibility(View.VISIBLE);
            holder.huida_zhi.setVisibility(View.VISIBLE);
            holder.huida_zhi.setText(bean.getZuzhi() + "·" + bean.getZhiwei());
        } else {
            holder.huida_rezheng.setVisibility(View.GONE);
            holder.huida_zhi.setVisibility(View.GONE);
        }
        // Picks a layout from the image count: 0 hides the whole area, 1 shows a single picture, 2
        // gives a two-column grid, and 3 or more gives three columns.
        final List<String> imgs = bean.getHui_img();
        if (imgs.size() > 0) {
            holder.wd_img_view.setVisibility(View.VISIBLE);
            // The grid is hidden first so the single-image case leaves it hidden even on a
            // recycled row that last showed a grid.
            holder.wd_grid.setVisibility(View.GONE);
            if (imgs.size() == 1) {
                holder.wd_img_content.setVisibility(View.VISIBLE);
                GlideUtil.setImg(context, imgs.get(0), holder.wd_img_content);
            } else {
                holder.wd_img_content.setVisibility(View.GONE);
                holder.wd_grid.setVisibility(View.VISIBLE);
                if (imgs.size() == 2) {
                    holder.wd_grid.setNumColumns(2);
                } else {
                    holder.wd_grid.setNumColumns(3);
                }
                holder.tp6Adapter.setList(imgs);
                holder.tp6Adapter.notifyDataSetChanged();
            }
        } else {
            holder.wd_img_view.setVisibility(View.GONE);
        }
        // Set after the branches because zz is only known once the like count has been checked.
        holder.dian_zan_text.setText(zz);
        // Passes the question text and the whole answer bean; the listener is set on every call so
        // it always refers to the row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WenDaPingLunActivity.class);
                intent.putExtra("wenti",wenTi);
                intent.putExtra("bean", bean);
                context.startActivity(intent);
            }
        });
        // Sends the full image list, so a tap opens all of the answer's pictures whether one or a
        // grid is shown.
        holder.wd_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageLookActivity.class);
                intent.putExtra("list", (Serializable) bean.getHui_img());
                context.startActivity(intent);
            }
        });
        // Only the answer id is passed on; removing the row and refreshing are left to the
        // listener.
        holder.huidashanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deleteListener!=null){
                    deleteListener.onDeleteListener(bean.getId());
                }
            }
        });
        return view;
    }

    class ViewHolder {
        LinearLayout dian_zan, pinglun;
        ImageView dian_zan_img, huida_rezheng, wd_img_content;
        TextView huida_content, huida_name, pinglun_s, dian_zan_text, huida_zhi,huidashanchu;
        EaseImageView huida_head;
        RelativeLayout wd_img_view;
        GridView wd_grid;
        Tp6Adapter tp6Adapter;

    }

    /**
     * Rounds half-up to two decimals, so 19999 gives 1.9999 and is shown as "2.00万".
     */
    public String formatDouble(double d) {
        //保留两位小数
        return String.format("%.2f", d);
    }

    /**
     * Set through setDeleteListener; with none set, delete taps do nothing.
     */
    public interface DeleteListener{
         void onDeleteListener(String id);
    }
    private  DeleteListener deleteListener;
    public void setDeleteListener(DeleteListener deleteListener){
        this.deleteListener=deleteListener;
    }
}
