/*
 * Binds video items into list rows. Each row shows the first image, the title, a play count and a
 * like count. Counts of 10000 or more are shown in units of ten thousand with one decimal and the
 * 万 suffix. Rows are recycled through a ViewHolder kept in the view's tag, and tapping a row opens
 * VideoActivity with the item's id under "pId".
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.VideoActivity;
import xyz.jallaria.tuzi.bean.XiaoShiPinBean;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class XiaoShiPinAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list show after notifyDataSetChanged.
     */
    private List<XiaoShiPinBean.InfoBean> list = new ArrayList<>();

    public XiaoShiPinAdapter(Context context, List<XiaoShiPinBean.InfoBean> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder holder=null;
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.xiaoshipin_item,null);

            holder.sxp_img=(ImageView)view.findViewById(R.id.sxp_img);
            holder.xsp_title=(TextView)view.findViewById(R.id.xsp_title);
            holder.xsp_bf=(TextView)view.findViewById(R.id.xsp_bf);

            holder.xsp_zan=(TextView)view.findViewById(R.id.xsp_zan);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }

        final XiaoShiPinBean.InfoBean infoBean=list.get(i);


        // An item with no images passes an empty path to GlideUtil, so a recycled row does not
        // keep the previous item's picture.
        if (infoBean.getImg().size()>0) {
            GlideUtil.setImg(context, infoBean.getImg().get(0), holder.sxp_img);
        }else {
            GlideUtil.setImg(context, "",  holder.sxp_img);
        }
        holder.xsp_title.setText(infoBean.getTitle());

        // The play count arrives as a string; Integer.parseInt throws NumberFormatException unless
        // it is a plain integer. For example, "12345" gives 1.2345, shown as "1.2万次播放".
        int lan=Integer.parseInt(infoBean.getLiulan_shu());
        if (lan>=10000){
            double l=lan/10000.0;
            holder.xsp_bf.setText(formatDouble(l)+"万次播放");
        }else{
            holder.xsp_bf.setText(infoBean.getLiulan_shu()+"次播放");
        }

        int zan=infoBean.getZan_shu();
        // For example, 9999 shows "9999赞" and 25000 shows "2.5万赞".
        if (zan>=10000){
            double z=zan/10000.0;
            holder.xsp_zan.setText(formatDouble(z)+"万赞");
        }else{
            holder.xsp_zan.setText(infoBean.getZan_shu()+"赞");
        }

        // The listener is set again on every bind, so a recycled row opens the item it currently
        // shows, captured in infoBean.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoActivity.class);

                intent.putExtra("pId", infoBean.getId());

                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Uses one decimal place and the default locale, so the decimal mark follows the device
     * settings.
     */
    public String formatDouble(double d) {
        return String.format("%.1f", d);
    }



    class ViewHolder{
        ImageView sxp_img;
        TextView xsp_title;
        TextView xsp_bf;

        TextView xsp_zan;
    }
}
