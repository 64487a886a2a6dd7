/*
 * Fills a ListView with followed users, one row each, from a caller-supplied list of
 * FenSiBean.GuanshuBean. getView reuses rows through a ViewHolder and sets up each row: avatar,
 * name, organisation and position for certified users, follower count, and one of three
 * follow-button labels. Tapping a row opens TouTiaoActivity for that user. Tapping the button
 * calls request, which posts a follow action. The reply rewrites the bean's guanzhu field, and
 * notifyDataSetChanged then makes getView redraw the button from that changed bean.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.activity.TouTiaoActivity;
import xyz.jallaria.tuzi.app.App;
import xyz.jallaria.tuzi.bean.FenSiBean;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

public class GuanZhuAdapter extends BaseAdapter {

    /**
     * Holds the list handed to the constructor, not a copy, so the caller's later edits and the
     * guanzhu changes made by request are both seen by getView.
     */
    private List<FenSiBean.GuanshuBean> list =new ArrayList<>();

    private Context context;
    public GuanZhuAdapter(Context context,List<FenSiBean.GuanshuBean> list){
        this.context=context;
        this.list=list;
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
        ViewHolder viewHolder;
        if(view==null){
            // Inflating with a null parent skips the root layout params; the holder caches every
            // lookup so recycled rows avoid findViewById.
            view = LayoutInflater.from(context).inflate(R.layout.fensi_item,null);
            viewHolder=new ViewHolder();
            viewHolder.fs_btn=view.findViewById(R.id.fs_btn);
            viewHolder.fs_btn_text=view.findViewById(R.id.fs_btn_text);
            viewHolder.fs_btn_text1=view.findViewById(R.id.fs_btn_text1);
            viewHolder.fs_btn_text2=view.findViewById(R.id.fs_btn_text2);
            viewHolder.fs_img=view.findViewById(R.id.fs_img);
            viewHolder.fs_text1=view.findViewById(R.id.fs_text1);
            viewHolder.fs_text2=view.findViewById(R.id.fs_text2);
            viewHolder.fs_text3=view.findViewById(R.id.fs_text3);
            viewHolder.wd_rezheng=view.findViewById(R.id.wd_rezheng);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) view.getTag();
        }
        // Final so the two click listeners below can capture this row's bean; they are set again
        // on every call, so a recycled view never keeps a previous row's target.
        final   FenSiBean.GuanshuBean bean=list.get(i);
        viewHolder.fs_img.setShapeType(1);
        GlideUtil.setImg(context, bean.getImg(),viewHolder.fs_img);
        viewHolder.fs_text1.setText(bean.getU_name());
        // The badge and the organisation line are set in both branches because a recycled view
        // keeps whatever visibility the last row left.
        if(bean.getIs_renzheng().equals("1")){
            viewHolder.wd_rezheng.setVisibility(View.VISIBLE);
            viewHolder.fs_text2.setVisibility(View.VISIBLE);
            viewHolder.fs_text2.setText(bean.getZuzhi()+"·"+bean.getZhiwei());
        }else{
            viewHolder.wd_rezheng.setVisibility(View.GONE);
            viewHolder.fs_text2.setVisibility(View.GONE);
        }
        viewHolder.fs_text3.setText("粉丝数："+bean.getFeisi_num());
        // Exactly one of the three labels is visible: fs_btn_text when guanzhu is not "1",
        // fs_btn_text2 when it is "1" and is_huzhu is 1, otherwise fs_btn_text1.
        if(bean.getGuanzhu().equals("1")){
            if(bean.getIs_huzhu()==1){
                viewHolder.fs_btn_text.setVisibility(View.GONE);
                viewHolder.fs_btn_text1.setVisibility(View.GONE);
                viewHolder.fs_btn_text2.setVisibility(View.VISIBLE);

            }else{
                viewHolder.fs_btn_text.setVisibility(View.GONE);
                viewHolder.fs_btn_text1.setVisibility(View.VISIBLE);
                viewHolder.fs_btn_text2.setVisibility(View.GONE);

            }
        }else{
            viewHolder.fs_btn_text.setVisibility(View.VISIBLE);
            viewHolder.fs_btn_text1.setVisibility(View.GONE);
            viewHolder.fs_btn_text2.setVisibility(View.GONE);
        }
        viewHolder.fs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request(bean);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, TouTiaoActivity.class);
                intent.putExtra("id",bean.getU_id());
                intent.putExtra("name",bean.getU_name());
                context.startActivity(intent);

            }
        });
        return view;
    }
    /**
     * Posts a members_concerned action with the stored current user id as uid and this row's user
     * as g_uid. A reply whose msg is "关注成功" sets guanzhu to "1"; any other msg sets it to "0".
     * is_huzhu is not changed here, so the label shown after following again still depends on its
     * earlier value.
     */
    private void request(final FenSiBean.GuanshuBean bean){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("action","members_concerned");
            jsonObject.put("uid", App.share.getToggleString("id"));
            jsonObject.put("g_uid",bean.getU_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkRequest.animPost(context,jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    JSONObject js=new JSONObject(success);
                    if(js.getString("msg").equals("关注成功")){
                        bean.setGuanzhu("1");
                    }else{
                        bean.setGuanzhu("0");
                    }
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {

            }
        });

    }

    class ViewHolder{
        ImageView wd_rezheng;
        TextView fs_text1,fs_text2,fs_text3,fs_btn_text1,fs_btn_text2,fs_btn_text;
        RelativeLayout fs_btn;
        EaseImageView fs_img;
    }
}
