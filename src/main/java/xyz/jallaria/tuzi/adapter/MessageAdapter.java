/*
 * Fills a ListView with message_item rows from a MessageBean list, reusing each recycled row's
 * views through a ViewHolder stored in its tag. Each row shows the message content and time; the
 * name field is set blank.
 */
package xyz.jallaria.tuzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.bean.MessageBean;
import xyz.jallaria.tuzi.view.EaseImageView;

public class MessageAdapter extends BaseAdapter {

    private Context  context;
    private List<MessageBean.InfoBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list by reference, so the caller's changes show up after
     * notifyDataSetChanged.
     */
    public MessageAdapter(Context context, List<MessageBean.InfoBean> list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; otherwise the holder saved in
        // its tag is reused, which avoids repeated findViewById calls.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.message_item,null);
            viewHolder = new ViewHolder();
            viewHolder.msg_img = view.findViewById(R.id.msg_img);
            viewHolder.msg_name = view.findViewById(R.id.msg_name);
            viewHolder.msg_content = view.findViewById(R.id.msg_content);
            viewHolder.msg_time = view.findViewById(R.id.msg_time);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        MessageBean.InfoBean infoBean = list.get(position);
        viewHolder.msg_img.setShapeType(1);
        viewHolder.msg_name.setText("");
        viewHolder.msg_content.setText(infoBean.getContent());
        viewHolder.msg_time.setText(infoBean.getTime());

        return view;

    }

    /**
     * Caches the row's child views so getView can reach them through the view's tag.
     */
    class ViewHolder{
        EaseImageView msg_img;
        TextView msg_name,msg_content,msg_time;

    }

}
