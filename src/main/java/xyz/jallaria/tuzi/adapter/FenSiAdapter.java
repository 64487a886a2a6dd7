/*
 * Renders FenSiBean2.GuanshuBean rows with a round avatar, a name, an optional second line, a
 * count line and a button whose labels follow getIs_huzhu(). Tapping the button sends a
 * members_concerned action for the stored uid and the row's user through NetworkRequest.animPost.
 * The reply's msg decides the new is_huzhu value, which is written into the bean before the list
 * redraws. Tapping elsewhere on the row opens TouTiaoActivity with the row user's id and name as
 * extras. Because the beans belong to the caller's list object, these in-place updates are visible
 * to the caller too.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import xyz.jallaria.tuzi.bean.FenSiBean2;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;
import xyz.jallaria.tuzi.utils.GlideUtil;
import xyz.jallaria.tuzi.view.EaseImageView;

public class FenSiAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list; the list itself is never changed here,
     * only the beans inside it.
     */
    private List<FenSiBean2.GuanshuBean> list=new ArrayList<>();
    public FenSiAdapter(Context context,List<FenSiBean2.GuanshuBean> list){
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.fensi_item,null);
            viewHolder=new ViewHolder();
            viewHolder.fs_btn=(RelativeLayout)view.findViewById(R.id.fs_btn);
            viewHolder.fs_btn_text=(TextView)view.findViewById(R.id.fs_btn_text);
            viewHolder.fs_btn_text1=(TextView)view.findViewById(R.id.fs_btn_text1);
            viewHolder.fs_btn_text2=(TextView)view.findViewById(R.id.fs_btn_text2);
            viewHolder.fs_img=(EaseImageView)view.findViewById(R.id.fs_img);
            viewHolder.fs_text1=(TextView)view.findViewById(R.id.fs_text1);
            viewHolder.fs_text2=(TextView)view.findViewById(R.id.fs_text2);
            viewHolder.fs_text3=(TextView)view.findViewById(R.id.fs_text3);
            viewHolder.wd_rezheng=(ImageView)view.findViewById(R.id.wd_rezheng);

            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        final FenSiBean2.GuanshuBean bean=list.get(i);
        // The shape is set on every bind because the view may be recycled from another row.
        // GlideUtil then loads the avatar into it.
        viewHolder.fs_img.setShapeType(1);
        GlideUtil.setImg(context,bean.getImg(),viewHolder.fs_img);
        viewHolder.fs_text1.setText(bean.getU_name());
        // An empty string hides the line. equals is called on the value, so getRenzheng_xingqu
        // must not return null.
        if(bean.getRenzheng_xingqu().equals("")){
            viewHolder.fs_text2.setVisibility(View.GONE);
        }else {
            viewHolder.fs_text2.setText(bean.getRenzheng_xingqu());
            viewHolder.fs_text2.setVisibility(View.VISIBLE);
        }

        viewHolder.fs_text3.setText("粉丝数："+bean.getFeisi_num());

        // Only 1 shows fs_btn_text2; any other value shows fs_btn_text. Both branches hide
        // fs_btn_text1.
        if(bean.getIs_huzhu()==1){
            viewHolder.fs_btn_text.setVisibility(View.GONE);
            viewHolder.fs_btn_text1.setVisibility(View.GONE);
            viewHolder.fs_btn_text2.setVisibility(View.VISIBLE);
        }else{
            viewHolder.fs_btn_text.setVisibility(View.VISIBLE);
            viewHolder.fs_btn_text1.setVisibility(View.GONE);
            viewHolder.fs_btn_text2.setVisibility(View.GONE);
        }
        viewHolder.fs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is captured rather than the position, so the reply updates the right
                // item even if rows are redrawn before it arrives.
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

    class ViewHolder{
        RelativeLayout fs_btn;
        TextView fs_btn_text,fs_btn_text1,fs_btn_text2;
        EaseImageView fs_img;
        TextView fs_text1,fs_text2,fs_text3;
        ImageView wd_rezheng;
    }

    private void request(final FenSiBean2.GuanshuBean bean){
        // If a put fails, the exception is only printed and the partly filled object is still sent
        // below.
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("action","members_concerned");
            // uid is read from App.share's "id" entry at tap time; g_uid is the tapped row's user
            // id.
            jsonObject.put("uid",App.share.getToggleString("id"));
            jsonObject.put("g_uid",bean.getU_id());
            Log.e("sssssssssssssss",jsonObject+"");
        }catch (JSONException e1){
            e1.printStackTrace();
        }
        NetworkRequest.animPost(context, jsonObject, new Request() {
            @Override
            public void success(String success) {
                try{
                    // The reply must be a JSON object with a string msg. Otherwise the exception
                    // is only printed, and the bean and rows stay unchanged.
                    JSONObject jsonObject=new JSONObject(success);
                    // Only an exact match on this text sets 1. Any other msg sets 0, so
                    // fs_btn_text shows again after the redraw.
                    if(jsonObject.getString("msg").equals("关注成功")){
                        bean.setIs_huzhu(1);
                    }else{
                        bean.setIs_huzhu(0);
                    }
                    // This redraws every row so getView reapplies the button labels from the
                    // updated bean.
                    notifyDataSetChanged();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {

            }
        });
    }
}
